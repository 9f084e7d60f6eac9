package cn.jiguang.commons.cache;

/**
 * Counts each event code in KeyValueStore, under "stat_" and the code.
 */
public final class EventStatistics {
    private static final EventStatistics instance = new EventStatistics();

    public static EventStatistics getInstance() {
        return instance;
    }

    public synchronized void recordCode(int code) {
        KeyValueStore store = KeyValueStore.getInstance();
        String key = "stat_" + code;
        store.putInt(key, store.getInt(key, 0) + 1);
    }
}
