package cn.jiguang.prefs;

/**
 * One value in a SharedPreferences file: the file, the key, and the value to read when none is
 * stored (or, after withValue, the value to write).
 */
public final class PrefKey<T> {
    final String file;
    final String key;
    final T value;

    public PrefKey(String file, String key, T defaultValue) {
        this.file = file;
        this.key = key;
        this.value = defaultValue;
    }

    public PrefKey<T> withValue(T value) {
        return new PrefKey<T>(file, key, value);
    }
}
