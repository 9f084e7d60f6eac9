/*
 * Forwards debug and warn messages to cn.jiguang.log.Logger, but sends warnings that carry a
 * Throwable straight to Android's Log.w.
 */
package cn.jiguang.commons.cache;

import android.util.Log;

public final class Logger {
    public static void logDebug(String tag, String message) {
        cn.jiguang.log.Logger.debug(tag, message);
    }

    public static void logWarn(String tag, String message) {
        cn.jiguang.log.Logger.warn(tag, message);
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable e) {
        Log.w(tag, message, e);
    }
}
