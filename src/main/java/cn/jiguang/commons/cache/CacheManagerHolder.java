/*
 * Lazily builds one shared CacheManager under double-checked locking, with a volatile field so
 * other threads see the finished object.
 */
package cn.jiguang.commons.cache;

public final class CacheManagerHolder {
    private static volatile CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManagerHolder.class) {
                if (instance == null) {
                    instance = new CacheManager((byte) 0);
                }
            }
        }
        return instance;
    }
}
