/*
 * Reads and writes SharedPreferences values described by PrefKey: get falls back to the key's
 * value when nothing is stored, and put writes each value with a setter that matches its type.
 */
package cn.jiguang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStore {
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, PrefKey<T> entry) {
        Object stored = context.getSharedPreferences(entry.file, Context.MODE_PRIVATE).getAll().get(entry.key);
        // The stored type is not checked here; a mismatch shows up as ClassCastException where the
        // caller uses the result.
        return stored == null ? entry.value : (T) stored;
    }

    public static void put(Context context, PrefKey[] entries) {
        for (PrefKey entry : entries) {
            SharedPreferences.Editor editor = context.getSharedPreferences(entry.file, Context.MODE_PRIVATE).edit();
            Object value = entry.value;
            if (value instanceof Boolean) {
                editor.putBoolean(entry.key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.key, (Long) value);
            } else {
                // Any other type, Float included, is written as its string form, and a null value
                // removes the key.
                editor.putString(entry.key, value == null ? null : String.valueOf(value));
            }
            editor.commit();
        }
    }
}
