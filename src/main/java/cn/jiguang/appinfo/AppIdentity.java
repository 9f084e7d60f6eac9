/*
 * Uses the package name from the given Context as the app's identifier.
 */
package cn.jiguang.appinfo;

import android.content.Context;

public final class AppIdentity {
    public static String getIdentifier(Context context) {
        return context.getPackageName();
    }
}
