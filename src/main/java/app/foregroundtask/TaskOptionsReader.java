/*
 * Rebuilds the foreground task options from the private options preferences. The event action
 * comes from the JSON string under "taskEventAction" when present, otherwise from the separate
 * "isOnceEvent" and "interval" keys; the remaining flags are read with fixed defaults. Any
 * throwable, including JSONException from bad JSON, is rethrown unchanged.
 */
package app.foregroundtask;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public abstract class TaskOptionsReader {
  public static models.TaskOptions readOptions(Context context) {
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences("com.pravera.flutter_foreground_task.prefs.FOREGROUND_TASK_OPTIONS", Context.MODE_PRIVATE);
      String eventActionJson = sharedPreferences.getString("taskEventAction", null);
      models.TaskEventAction eventAction;
      if (eventActionJson != null) {
        JSONObject json = new JSONObject(eventActionJson);
        models.TaskEventType eventType;
        // isNull is true both for a missing key and for a JSON null, and either gives NOTHING.
        if (json.isNull("taskEventType")) {
          eventType = models.TaskEventType.NOTHING;
        } else {
          int value = json.getInt("taskEventType");
          eventType = null;
          // Takes the first constant whose getValue equals the stored int; if none matches, for
          // example a stored 7 with no such constant, NOTHING is used.
          for (models.TaskEventType candidate : models.TaskEventType.values()) {
            if (candidate.getValue() == value) {
              eventType = candidate;
              break;
            }
          }
          if (eventType == null) {
            eventType = models.TaskEventType.NOTHING;
          }
        }
        // A missing or null interval becomes 5000; a present one is read as an int and widened to
        // long.
        eventAction = new models.TaskEventAction(eventType,
            json.isNull("taskEventInterval") ? 5000L : json.getInt("taskEventInterval"));
      } else {
        // Without the JSON string, isOnceEvent true gives ONCE and anything else REPEAT, with the
        // interval defaulting to 5000.
        boolean isOnceEvent = sharedPreferences.getBoolean("isOnceEvent", false);
        long interval = sharedPreferences.getLong("interval", 5000L);
        eventAction = isOnceEvent
            ? new models.TaskEventAction(models.TaskEventType.ONCE, interval)
            : new models.TaskEventAction(models.TaskEventType.REPEAT, interval);
      }
      boolean autoRunOnBoot = sharedPreferences.getBoolean("autoRunOnBoot", false);
      boolean autoRunOnMyPackageReplaced = sharedPreferences.getBoolean("autoRunOnMyPackageReplaced", false);
      // allowWakeLock is the only flag that defaults to true when unset.
      boolean allowWakeLock = sharedPreferences.getBoolean("allowWakeLock", true);
      boolean allowWifiLock = sharedPreferences.getBoolean("allowWifiLock", false);
      boolean allowAutoRestart = sharedPreferences.getBoolean("allowAutoRestart", false);
      // An absent key leaves stopWithTask null, so callers can tell "never set" apart from false.
      Boolean stopWithTask = sharedPreferences.contains("stopWithTask") ? Boolean.valueOf(sharedPreferences.getBoolean("stopWithTask", false)) : null;
      return new models.TaskOptions(eventAction, autoRunOnBoot, autoRunOnMyPackageReplaced, allowWakeLock, allowWifiLock, allowAutoRestart, stopWithTask);
    } catch (Throwable th) {
      // sneakyThrow never returns; its RuntimeException return type only lets this line be written
      // as a throw.
      throw sneakyThrow(th);
    }
  }

  // Rethrows checked exceptions (such as JSONException) without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
