/*
 * A service that cannot be bound and that owns the static BackgroundTask: it creates the task with
 * a new platform channel in onCreate, then marks it closed and clears it in onDestroy.
 */
package com.pravera.flutter_foreground_task.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ForegroundService extends Service {
  // The running task, or null when the service is not running.
  public static shared.BackgroundTask backgroundTask;

  @Override
  public void onCreate() {
    super.onCreate();
    backgroundTask = new shared.BackgroundTask(new messaging.PlatformChannel());
  }

  @Override
  public void onDestroy() {
    // The field is copied to a local so that the null check and the close act on the same task.
    shared.BackgroundTask task = backgroundTask;
    if (task != null) {
      task.closed = true;
      backgroundTask = null;
    }
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
