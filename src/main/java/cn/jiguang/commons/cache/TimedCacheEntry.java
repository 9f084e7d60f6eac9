/*
 * Wraps one cached value with a start time and a lifetime in milliseconds, guards all three with
 * the instance lock, and converts them to and from JSON; the SharedPreferences form keeps only the
 * two times.
 */
package cn.jiguang.commons.cache;

import org.json.JSONObject;

/**
 * A cached value with its lifetime: valid while now is within expire ms of time.
 */
public final class TimedCacheEntry {
    private Object value;
    public long expire;
    public long time;

    public TimedCacheEntry(Object value, long expire, long time) {
        update(value, expire, time);
    }

    public synchronized void update(Object value, long expire, long time) {
        this.value = value;
        this.expire = expire;
        this.time = time;
    }

    public synchronized Object getValue() {
        return value;
    }

    public synchronized boolean isValid() {
        long now = System.currentTimeMillis();
        // Valid from time up to time + expire, both ends included, and a clock earlier than time
        // counts as invalid. For example, with time 1000 and expire 500, the entry is valid for
        // now 1000 through 1500.
        return now >= time && now - time <= expire;
    }

    public synchronized String serialize() {
        return toJson(value).toString();
    }

    public synchronized String serializeForSp() {
        // Leaves out the value, so fromSpString then yields an entry whose value is null.
        return toJson(null).toString();
    }

    private JSONObject toJson(Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put("expire", expire);
            json.put("time", time);
            if (value != null) {
                json.put("value", value);
            }
        } catch (Exception e) {
        }
        return json;
    }

    public static TimedCacheEntry fromSpString(String data) {
        try {
            JSONObject json = new JSONObject(data);
            return new TimedCacheEntry(json.has("value") ? json.opt("value") : null, json.getLong("expire"), json.getLong("time"));
        } catch (Exception e) {
            return null;
        }
    }
}
