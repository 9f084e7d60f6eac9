/*
 * Checks that NotificationPressHandler forwards a press to the running task's channel for a MAIN
 * launcher intent whose intentData is onNotificationPressed. It checks that the other intents
 * tried, a closed task and a destroyed service each produce no call.
 */
package app.foregroundtask;

import static org.junit.Assert.*;

import android.content.Intent;
import com.pravera.flutter_foreground_task.service.ForegroundService;
import java.util.ArrayList;
import java.util.List;
import messaging.PlatformChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationPressHandlerTest {
  private static Intent launch(String data) {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .putExtra("intentData", data);
  }

  @Test
  public void pressReachesTheRunningTask() {
    ServiceController<ForegroundService> controller =
        Robolectric.buildService(ForegroundService.class).create();
    // Creating the service sets the static task that the handler reads.
    shared.BackgroundTask task = ForegroundService.backgroundTask;
    List<String> calls = new ArrayList<>();
    ((PlatformChannel) task.channel).setHandler((method, args, callback) -> calls.add(method));

    NotificationPressHandler.handleLaunchIntent(launch("onNotificationPressed"));
    assertEquals(List.of("onNotificationPressed"), calls);

    // Wrong data, a missing launcher category, a wrong action, a null intent and a closed task
    // must each be ignored, so exactly one call remains.
    NotificationPressHandler.handleLaunchIntent(launch("other"));
    NotificationPressHandler.handleLaunchIntent(new Intent(Intent.ACTION_MAIN)
        .putExtra("intentData", "onNotificationPressed"));
    NotificationPressHandler.handleLaunchIntent(new Intent(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_LAUNCHER).putExtra("intentData", "onNotificationPressed"));
    NotificationPressHandler.handleLaunchIntent(null);
    task.closed = true;
    NotificationPressHandler.handleLaunchIntent(launch("onNotificationPressed"));
    assertEquals(1, calls.size());

    // closed is reset so that the marking done by destroy itself can be checked.
    task.closed = false;
    controller.destroy();
    assertNull(ForegroundService.backgroundTask);
    assertTrue(task.closed);
    // With the service gone the static task is null, so the press reaches no handler.
    NotificationPressHandler.handleLaunchIntent(launch("onNotificationPressed"));
    assertEquals(1, calls.size());
  }
}
