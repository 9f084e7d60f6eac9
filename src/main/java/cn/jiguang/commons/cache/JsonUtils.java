/*
 * Small text helpers: optional Base64 encoding and decoding of UTF-8 text for request bodies, a
 * test for whether a value is valid, and removal of one pair of surrounding quotes.
 */
package cn.jiguang.commons.cache;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public final class JsonUtils {
    /**
     * The request body encoding: Base64 of the UTF-8 text when base64 is set, else the text.
     */
    public static String encode(String text, boolean base64) {
        if (!base64 || text == null) {
            return text;
        }
        // NO_WRAP keeps the encoded text on one line with no line breaks.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text, boolean base64) {
        if (!base64 || text == null) {
            return text;
        }
        // DEFAULT accepts line-wrapped input; malformed Base64 throws IllegalArgumentException.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * An empty string, an empty collection, an empty map and null are invalid; any other value,
     * including 0 or false, is valid.
     */
    public static boolean isValid(Object value) {
        if (value instanceof String) {
            return !TextUtils.isEmpty((String) value);
        }
        if (value instanceof Collection) {
            return !((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map) value).isEmpty();
        }
        return value != null;
    }

    public static String unquote(String text) {
        // Only a matching pair of quotes at both ends is removed: "\"a\"" becomes a, while a
        // single "\"" has length 1 and stays unchanged.
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
