package app.foregroundtask;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public abstract class TaskOptionsReader {
  public static models.TaskOptions readOptions(Context context) {
    try {
      // Mode 0 is MODE_PRIVATE.
      SharedPreferences sharedPreferences = context.getSharedPreferences("com.pravera.flutter_foreground_task.prefs.FOREGROUND_TASK_OPTIONS", 0);
      // A stored taskEventAction JSON takes precedence. Without it, the older isOnceEvent and
      // interval keys are read.
      String string = sharedPreferences.getString("taskEventAction", null);
      models.TaskEventAction eventAction;
      if (string != null) {
        JSONObject jSONObject2 = new JSONObject(string);
        models.TaskEventType eventType;
        // A null or unmatched event type falls back to NOTHING.
        if (jSONObject2.isNull("taskEventType")) {
          eventType = models.TaskEventType.NOTHING;
        } else {
          int value = jSONObject2.getInt("taskEventType");
          eventType = null;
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
        // A null interval defaults to 5000. A present one is read with getInt, so it must fit in
        // an int.
        eventAction = new models.TaskEventAction(eventType,
            jSONObject2.isNull("taskEventInterval") ? 5000L : jSONObject2.getInt("taskEventInterval"));
      } else {
        boolean isOnceEvent = sharedPreferences.getBoolean("isOnceEvent", false);
        long interval = sharedPreferences.getLong("interval", 5000L);
        eventAction = isOnceEvent
            ? new models.TaskEventAction(models.TaskEventType.ONCE, interval)
            : new models.TaskEventAction(models.TaskEventType.REPEAT, interval);
      }
      boolean z7 = sharedPreferences.getBoolean("autoRunOnBoot", false);
      boolean z8 = sharedPreferences.getBoolean("autoRunOnMyPackageReplaced", false);
      // Wake lock is allowed by default, and the other flags default to off.
      boolean z9 = sharedPreferences.getBoolean("allowWakeLock", true);
      boolean z10 = sharedPreferences.getBoolean("allowWifiLock", false);
      boolean z11 = sharedPreferences.getBoolean("allowAutoRestart", false);
      // Null when the key was never written, so "unset" stays distinct from false.
      Boolean boolValueOf = sharedPreferences.contains("stopWithTask") ? Boolean.valueOf(sharedPreferences.getBoolean("stopWithTask", false)) : null;
      return new models.TaskOptions(eventAction, z7, z8, z9, z10, z11, boolValueOf);
    } catch (Throwable th) {
      // Any failure, such as malformed JSON or a non-numeric field, is rethrown unchanged.
      throw sneakyThrow(th);
    }
  }

  // Rethrows checked exceptions (such as JSONException) without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
