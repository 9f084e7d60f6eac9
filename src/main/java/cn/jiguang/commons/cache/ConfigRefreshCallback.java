package cn.jiguang.commons.cache;

/**
 * Tells IntervalChecker whether the active-config request can be skipped.
 */
public final class ConfigRefreshCallback {
    public ConfigRefreshCallback(ActiveConfigManager manager) {
    }

    public boolean isRequestSkipped() {
        return !ActiveConfigManager.needActiveRequest();
    }
}
