/*
 * Reads and writes ints, longs and strings in one private SharedPreferences file, fetched from the
 * current app Context on every call. Each write commits synchronously.
 */
package cn.jiguang.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cache layer's own SharedPreferences file.
 */
public final class KeyValueStore {
    private static final KeyValueStore instance = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return instance;
    }

    /**
     * The preferences are looked up on each call rather than cached, so they follow whatever
     * Context AppContextProvider returns.
     */
    private SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("cn.jiguang.commons.cache", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // commit blocks until the value is written to disk, and its boolean result is dropped.
        prefs().edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
