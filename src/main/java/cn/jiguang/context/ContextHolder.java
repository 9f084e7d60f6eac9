package cn.jiguang.context;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Keeps the application context, so that no Activity is held.
     */
    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
