package cn.jiguang.commons.cache;

import android.os.Build;
import android.os.Bundle;

/**
 * What the init, register, login and sync events told about the app; each event's Bundle is kept
 * on top of the earlier ones.
 */
public final class AppInfo {
    private static final AppInfo instance = new AppInfo();
    private final Bundle state = new Bundle();

    public static AppInfo getInstance() {
        return instance;
    }

    public synchronized void putAll(Bundle data) {
        if (data != null) {
            state.putAll(data);
        }
    }

    public synchronized String getAppKey() {
        return state.getString("appKey");
    }

    public synchronized long getUid() {
        return state.getLong("uid", 0);
    }

    public synchronized boolean isForeground() {
        return state.getBoolean("isForeground", false);
    }

    public synchronized String getPlatformInfo() {
        return "Android/" + Build.VERSION.RELEASE + " " + state.getString("jversion_name", "");
    }
}
