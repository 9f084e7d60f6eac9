package cn.jiguang.commons.cache;

public final class ConfigStore {
    /**
     * How long a cached value stays valid when CacheDatabase holds no expiry for its cid, in ms.
     */
    public long defaultExpiry = 24 * 60 * 60 * 1000L;
}
