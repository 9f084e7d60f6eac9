/*
 * Caches values per integer id across three tiers: the memCache map, timed records in
 * KeyValueStore keyed by the id as a string, and per-id cache files, while ids 1100 and 1110 keep
 * their data in ListCacheStore with only timing in memory and the record. setCache resolves a mode
 * and an expiry for the id, then writes memory, memory plus record, or hands the value to a bulk
 * task. getCache reads memory alone; loadFromSp and getFromAnySource fall back to the record or
 * file and refill memory when the record is valid. Reads that find stale data delete the stale
 * copy they checked.
 */
package cn.jiguang.commons.cache;

import util.ExceptionLogger;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheManager {

    private static final String TAG = "CacheManager";
    
    /**
     * Supplies defaultExpiry, the fallback when CacheDatabase has no usable expiry.
     */
    private ConfigStore store = new ConfigStore();
    /**
     * Concurrent so threads can share entries; entries are changed in place through update, so a
     * held reference sees later writes.
     */
    private final ConcurrentHashMap<Integer, TimedCacheEntry> memCache = new ConcurrentHashMap<Integer, TimedCacheEntry>();

    private CacheManager() {
    }

    public CacheManager(byte b) {
        this();
    }

    public static CacheManager getInstance() {
        return CacheManagerHolder.getInstance();
    }

    /**
     * The file alone does not decide freshness: its timing comes from the KeyValueStore record
     * with the same id, and only a valid record lets the file data into memCache.
     */
    private Object loadFromFile(int cid) {
        try {
            String path = FileUtils.getCacheFilePath(cid);
            String data = FileUtils.readFile(path);
            if (TextUtils.isEmpty(data)) {
                Logger.logDebug(TAG, "file empty:" + cid);
                return null;
            }

            TimedCacheEntry entry = readEntryFromSp(String.valueOf(cid));
            if (entry != null && entry.isValid()) {
                TimedCacheEntry mem = memCache.get(cid);
                if (mem != null) {
                    mem.update(data, entry.expire, entry.time);
                } else {
                    memCache.put(cid, new TimedCacheEntry(data, entry.expire, entry.time));
                }
                Logger.logDebug(TAG, "file valid:" + cid);
                return data;
            } else {
                // A missing or invalid record removes both the file and the record, so the next
                // read misses early.
                FileUtils.deleteFile(path);
                KeyValueStore.getInstance().remove(String.valueOf(cid));
                Logger.logDebug(TAG, "file expired:" + cid);
                return null;
            }
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("file cache err:").append(cid).append(":"), TAG);
            return null;
        }
    }

    /**
     * Reads memory only and never consults the record or files, so a miss returns null even when a
     * valid copy exists elsewhere.
     */
    public final Object getCache(int cid) {
        try {
            TimedCacheEntry entry = memCache.get(cid);
            if (entry != null && entry.isValid()) {
                Object data;
                // Ordinary ids return the entry's own value; for 1100 and 1110 the entry carries
                // only timing and the list comes from ListCacheStore. A value failing
                // JsonUtils.isValid returns null but leaves the entry in place.
                if (1100 != cid && 1110 != cid) {
                    data = entry.getValue();
                    if (JsonUtils.isValid(data)) {
                        Logger.logDebug(TAG, "get:" + cid + "");
                        return data;
                    }
                } else {
                    data = ListCacheStore.getList(cid);
                    if (JsonUtils.isValid(data)) {
                        Logger.logDebug(TAG, "get:" + cid + "");
                        return data;
                    }
                }
                return null;
            } else if (entry != null && !entry.isValid()) {
                // An expired entry is evicted, and for the list ids the stored list is dropped as
                // well.
                memCache.remove(cid);
                if (1100 == cid || 1110 == cid) {
                    ListCacheStore.removeList(String.valueOf(cid));
                }
                return null;
            } else {
                return null;
            }
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("").append(cid).append(":"), TAG);
            return null;
        }
    }

    /**
     * Moves a valid record into memCache when its value passes JsonUtils.isValid; a missing or
     * expired record is removed from the store.
     */
    public final Object loadFromSp(int cid) {
        try {
            TimedCacheEntry entry = readEntryFromSp(String.valueOf(cid));
            if (entry == null || !entry.isValid()) {
                KeyValueStore.getInstance().remove(String.valueOf(cid));
                return null;
            }
            Object data = entry.getValue();
            if (JsonUtils.isValid(data)) {
                memCache.put(cid, entry);
                Logger.logDebug(TAG, "get:" + cid + "");
                return data;
            }
            return null;
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("sp err:").append(cid).append(":"), TAG);
            return null;
        }
    }

    public final Object getFromAnySource(int cid) {
        try {
            Object result;
            if (cid == 1100 || cid == 1110) {
                // For list ids validity comes from the record and data from ListCacheStore; memory
                // gets a null-valued entry with the record's expire and time, which is the shape
                // getCache expects.
                TimedCacheEntry entry = readEntryFromSp(String.valueOf(cid));
                if (entry != null && entry.isValid()) {
                    List list = ListCacheStore.getList(cid);
                    if (list != null && !list.isEmpty()) {
                        TimedCacheEntry existing = memCache.get(cid);
                        if (existing != null) {
                            existing.update(null, entry.expire, entry.time);
                        } else {
                            memCache.put(cid, new TimedCacheEntry(null, entry.expire, entry.time));
                        }
                        Logger.logDebug(TAG, "al valid:" + cid + ":" + list.size());
                        result = list;
                    } else {
                        Logger.logWarn(TAG, "" + cid + "" + (list == null ? "null" : "empty"));
                        result = null;
                    }
                } else {
                    Logger.logWarn(TAG, "al expired:" + cid);
                    // An expired or missing record drops the stored list.
                    ListCacheStore.removeList(String.valueOf(cid));
                    result = null;
                }
            } else {
                result = loadFromFile(cid);
            }
            if (result != null) {
                Logger.logDebug(TAG, "get:" + cid + ":file");
            } else {
                Logger.logDebug(TAG, "miss:" + cid + ":file");
            }
            return result;
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("file err:").append(cid).append(":"), TAG);
            return null;
        }
    }

    public final TimedCacheEntry getEntry(int cid) {
        return memCache.get(cid);
    }

    /**
     * Hands out the live map rather than a copy, so changes through it affect the manager.
     */
    public static ConcurrentHashMap getMemCache(CacheManager manager) {
        return manager.memCache;
    }

    private static TimedCacheEntry readEntryFromSp(String key) {
        try {
            String data = KeyValueStore.getInstance().getString(key, null);
            if (!TextUtils.isEmpty(data)) {
                return TimedCacheEntry.fromSpString(data);
            }
            return null;
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("read sp err:").append(key).append(":"), TAG);
            return null;
        }
    }

    /**
     * Example: a database expiry of 0 replaces the fallback, while -1, a missing entry or a thrown
     * error keeps it.
     */
    private static long getCacheExpiry(int cid, long fallback) {
        long expiry = fallback;
        try {
            CacheEntry entry = CacheDatabase.getInstance().getEntry(cid);
            if (entry != null) {
                long expire = entry.getExpiry();
                if (expire >= 0) {
                    expiry = expire;
                }
            }
        } catch (Throwable th) {
            Logger.logWarnWithThrowable(TAG, "exp err:" + cid, th);
        }
        return expiry;
    }

    /**
     * Memory is updated first and the record is serialized from that same entry, so both tiers
     * hold the same value, expire and time.
     */
    private void updateMemAndSp(int cid, Object value, long expire, long time) {
        try {
            TimedCacheEntry entry = memCache.get(cid);
            if (entry != null) {
                entry.update(value, expire, time);
            } else {
                entry = new TimedCacheEntry(value, expire, time);
                memCache.put(cid, entry);
            }
            KeyValueStore.getInstance().putString(String.valueOf(cid), entry.serialize());
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("sp+mem update err:").append(cid).append(":"), TAG);
        }
    }

    /**
     * Same as updateMemAndSp without the KeyValueStore write, so the value lasts only as long as
     * memCache.
     */
    private void updateMemory(int cid, Object value, long expire, long time) {
        try {
            TimedCacheEntry entry = memCache.get(cid);
            if (entry != null) {
                entry.update(value, expire, time);
            } else {
                memCache.put(cid, new TimedCacheEntry(value, expire, time));
            }
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("mem update err:").append(cid).append(":"), TAG);
        }
    }

    public final void setCache(int cid, Object value) {
        try {
            // Taken once so every tier written in this call records the same time.
            long now = System.currentTimeMillis();
            int mode = CacheModeResolver.resolve(cid);
            long expire = getCacheExpiry(cid, store.defaultExpiry);
            // Mode 0 returns here; mode 1 skips every later branch and reaches the same write at
            // the end.
            if (mode == 0) {
                updateMemAndSp(cid, value, expire, now);
                return;
            }
            // list caches only keep their expiry record here; the value still goes to the bulk task below
            if ((cid == 1100 || cid == 1110) && mode == 2) {
                TimedCacheEntry entry = memCache.get(cid);
                if (entry != null) {
                    entry.update(null, expire, now);
                } else {
                    memCache.put(cid, new TimedCacheEntry(null, expire, now));
                }
                // The record is built from a fresh entry with the same null value and timing,
                // using serializeForSp rather than serialize.
                KeyValueStore.getInstance().putString(String.valueOf(cid), new TimedCacheEntry(null, expire, now).serializeForSp());
            }
            // mode 2: bulk task, 3/4: memory only, any other mode: memory and sp
            if (mode != 1) {
                if (mode == 2) {
                    try {
                        BulkCacheItem item = new BulkCacheItem((byte) 0);
                        item.set(cid, value, expire, now);
                        // A rejected submission is only logged and the value is written nowhere
                        // else, though for list ids the expiry record above is already stored.
                        if (!TaskScheduler.getInstance().submit(item, TaskType.DEVICE_INFO)) {
                            Logger.logWarn(TAG, "set bulk submit failed: cid=" + cid);
                        }
                    } catch (Throwable th) {
                        Logger.logWarn(TAG, "set bulk err: cid=" + cid + ":" + th.getMessage());
                    }
                    return;
                }
                if (mode == 3 || mode == 4) {
                    updateMemory(cid, value, expire, now);
                    return;
                }
            }
            updateMemAndSp(cid, value, expire, now);
        } catch (Throwable th) {
            ExceptionLogger.log(th, new StringBuilder("update cache err:").append(cid).append(":"), TAG);
        }
    }
}
