package cn.jiguang.commons.cache;

import java.util.List;

/**
 * Typed reads of CacheManager's entries; with anySource set, a miss in memory is looked up in
 * SharedPreferences and the cache files too.
 */
public final class ListConfigCache {
    private static final ListConfigCache instance = new ListConfigCache();

    public static ListConfigCache getInstance() {
        return instance;
    }

    private static Object read(int cid, boolean anySource) {
        CacheManager manager = CacheManager.getInstance();
        Object value = manager.getCache(cid);
        if (value == null && anySource) {
            value = manager.loadFromSp(cid);
            if (value == null) {
                value = manager.getFromAnySource(cid);
            }
        }
        return value;
    }

    public List getList(int cid, boolean anySource) {
        Object value = read(cid, anySource);
        return value instanceof List ? (List) value : null;
    }

    public <T> T getValue(Class<T> type, int cid, boolean anySource) {
        Object value = read(cid, anySource);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
