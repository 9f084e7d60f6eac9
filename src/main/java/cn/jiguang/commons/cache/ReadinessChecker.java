/*
 * Answers two yes-or-no checks for the cache layer: whether the app holds a runtime permission,
 * and whether both the app context and the app key are set.
 */
package cn.jiguang.commons.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class ReadinessChecker {
    public static boolean hasPermission(String permission) {
        return isPermissionGranted(permission);
    }

    public static boolean isPermissionGranted(String permission) {
        Context context = AppContextProvider.getContext();
        // A missing context counts as not granted, so calls made before setup get false.
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The app context and the app key are known.
     */
    public static boolean isReady() {
        return AppContextProvider.getContext() != null && !TextUtils.isEmpty(AppInfo.getInstance().getAppKey());
    }
}
