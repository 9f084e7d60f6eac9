/*
 * Checks how task options are read back from the shared preferences file the reader opens. A
 * stored JSON event action takes precedence over the older separate keys for event type and
 * interval. Unknown type codes and missing fields fall back to defaults, and with nothing stored
 * every option takes its default.
 */
package app.foregroundtask;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import models.TaskEventType;
import models.TaskOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskOptionsReaderTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Same file name and mode the reader uses, so values written here look like ones saved earlier;
   * Robolectric gives each test a fresh application, so each test starts from an empty file.
   */
  private final SharedPreferences prefs = context.getSharedPreferences(
      "com.pravera.flutter_foreground_task.prefs.FOREGROUND_TASK_OPTIONS", Context.MODE_PRIVATE);

  @Test
  public void readsStoredEventAction() {
    // Type code 2 maps to ONCE even though isOnceEvent is false, which shows the JSON action wins
    // over the older flag.
    prefs.edit().putString("taskEventAction", "{\"taskEventType\":2,\"taskEventInterval\":1500}")
        .putBoolean("isOnceEvent", false).putBoolean("stopWithTask", false).commit();
    TaskOptions options = TaskOptionsReader.readOptions(context);
    assertEquals(TaskEventType.ONCE, options.eventAction.type);
    assertEquals(1500L, options.eventAction.interval);
    assertEquals(Boolean.FALSE, options.stopWithTask);

    // Unrecognised code 99 gives NOTHING, and a null interval falls back to 5000 ms.
    prefs.edit().putString("taskEventAction", "{\"taskEventType\":99,\"taskEventInterval\":null}").commit();
    options = TaskOptionsReader.readOptions(context);
    assertEquals(TaskEventType.NOTHING, options.eventAction.type);
    assertEquals(5000L, options.eventAction.interval);
    // A JSON action without an interval key is still read; code 3 maps to REPEAT.
    prefs.edit().putString("taskEventAction", "{\"taskEventType\":3}").commit();
    assertEquals(TaskEventType.REPEAT, TaskOptionsReader.readOptions(context).eventAction.type);
  }

  @Test
  public void olderKeysAndDefaults() {
    // With no keys stored, the event is REPEAT every 5000 ms and wake lock is on while the other
    // flags are off; stopWithTask stays null, meaning unset rather than false.
    TaskOptions options = TaskOptionsReader.readOptions(context);
    assertEquals(TaskEventType.REPEAT, options.eventAction.type);
    assertEquals(5000L, options.eventAction.interval);
    assertFalse(options.autoRunOnBoot || options.autoRunOnMyPackageReplaced
        || options.allowWifiLock || options.allowAutoRestart);
    assertTrue(options.allowWakeLock);
    assertNull(options.stopWithTask);

    // Older layout: isOnceEvent true plus interval 700 become a ONCE action every 700 ms, because
    // no taskEventAction is stored in this test.
    prefs.edit().putBoolean("isOnceEvent", true).putLong("interval", 700L)
        .putBoolean("allowWakeLock", false).putBoolean("autoRunOnBoot", true)
        .putBoolean("stopWithTask", true).commit();
    options = TaskOptionsReader.readOptions(context);
    assertEquals(TaskEventType.ONCE, options.eventAction.type);
    assertEquals(700L, options.eventAction.interval);
    assertFalse(options.allowWakeLock);
    assertTrue(options.autoRunOnBoot);
    assertEquals(Boolean.TRUE, options.stopWithTask);
  }
}
