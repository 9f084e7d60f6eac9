/*
 * Reports whether the active network is connected and is Wi-Fi or mobile, using
 * ConnectivityManager's active NetworkInfo.
 */
package cn.jiguang.commons.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatus {
    public static boolean isWifiConnected() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(int type) {
        try {
            ConnectivityManager manager = (ConnectivityManager) AppContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Only the active network is checked, so while Wi-Fi is active a connected mobile
            // network still reports false.
            return info != null && info.isConnected() && info.getType() == type;
        } catch (Throwable e) {
            Logger.logWarnWithThrowable("NetworkStatus", "state err", e);
            return false;
        }
    }
}
