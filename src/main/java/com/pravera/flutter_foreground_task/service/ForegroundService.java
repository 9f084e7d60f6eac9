package com.pravera.flutter_foreground_task.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ForegroundService extends Service {
  public static final service.ServiceCompanion n = new service.ServiceCompanion();
  // The running task, or null when the service is not running.
  public static shared.BackgroundTask p;

  @Override
  public void onCreate() {
    super.onCreate();
    p = new shared.BackgroundTask(new messaging.PlatformChannel());
  }

  @Override
  public void onDestroy() {
    shared.BackgroundTask task = p;
    if (task != null) {
      task.closed = true;
      p = null;
    }
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
