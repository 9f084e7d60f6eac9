/*
 * Reacts to an app launch intent caused by a notification press. Only a MAIN action with the
 * LAUNCHER category, extra "intentData" equal to "onNotificationPressed", and a background task
 * that exists and is not closed leads to invoking that method name on the task's channel with no
 * arguments.
 */
package app.foregroundtask;

import android.content.Intent;
import android.util.Log;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.util.Set;

public abstract class NotificationPressHandler {
  public static void handleLaunchIntent(Intent intent) {
    shared.BackgroundTask task;
    try {
      if (intent != null) {
        if (checks.Checks.areEqual(intent.getAction(), "android.intent.action.MAIN")) {
          Set<String> categories = intent.getCategories();
          if (categories != null && categories.contains("android.intent.category.LAUNCHER")) {
            String stringExtra = intent.getStringExtra("intentData");
            if (checks.Checks.areEqual(stringExtra, "onNotificationPressed") && (task = ForegroundService.backgroundTask) != null) {
              checks.Checks.checkParameter(stringExtra, "method");
              if (!task.closed) {
                ((messaging.PlatformChannel) task.channel).invoke(stringExtra, null, null);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // Any exception is logged and swallowed, so handling the launch intent never fails from this
      // path.
      Log.e("ForegroundService", e.getMessage(), e);
    }
  }
}
