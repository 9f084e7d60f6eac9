package cn.jiguang.commons.cache;

public final class IntervalChecker {
    public static boolean checkInterval(String tag, long last, long interval) {
        boolean due = System.currentTimeMillis() - last >= interval;
        Logger.logDebug(tag, "interval due:" + due);
        return due;
    }

    /**
     * When the interval is due, asks the callback: true when it says no request is needed.
     */
    public static boolean checkInterval(String tag, long last, long interval, ConfigRefreshCallback callback) {
        return checkInterval(tag, last, interval) && callback.isRequestSkipped();
    }
}
