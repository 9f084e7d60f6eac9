package cn.jiguang.commons.cache;

public final class ConfigRefreshCallback {
    private final ActiveConfigManager manager;

    public ConfigRefreshCallback(ActiveConfigManager manager) {
        this.manager = manager;
    }

    public boolean isRequestSkipped() {
        return !ActiveConfigManager.needActiveRequest();
    }
}
