package cn.jiguang.commons.cache;

public final class ConfigCache {
    private static final ConfigCache instance = new ConfigCache();

    public static ConfigCache getInstance() {
        return instance;
    }

    /**
     * Whether CacheManager holds a valid entry for the cid; with anySource set, one kept in
     * SharedPreferences or a cache file counts too.
     */
    public boolean hasValidCache(int cid, boolean anySource) {
        TimedCacheEntry entry = CacheManager.getInstance().getEntry(cid);
        if (entry != null && entry.isValid()) {
            return true;
        }
        return anySource && ListConfigCache.getInstance().getValue(Object.class, cid, true) != null;
    }
}
