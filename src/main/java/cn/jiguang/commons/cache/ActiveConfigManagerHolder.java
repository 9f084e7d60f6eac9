/*
 * Lazily creates one shared ActiveConfigManager under double-checked locking. The volatile field
 * makes the fully built instance visible to threads that skip the lock.
 */
package cn.jiguang.commons.cache;

public final class ActiveConfigManagerHolder {
    private static volatile ActiveConfigManager instance;

    public static ActiveConfigManager getInstance() {
        if (instance == null) {
            synchronized (ActiveConfigManagerHolder.class) {
                if (instance == null) {
                    instance = new ActiveConfigManager((byte) 0);
                }
            }
        }
        return instance;
    }
}
