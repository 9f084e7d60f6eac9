package cn.jiguang.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppKeyReader {
    /**
     * The app key that the app declares as APP_KEY meta-data in its manifest, or null.
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
