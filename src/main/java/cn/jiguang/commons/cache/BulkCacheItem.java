package cn.jiguang.commons.cache;

import java.util.List;

/**
 * Writes one value off the caller's thread: a list cid through ListCacheStore, any other cid to
 * its cache file with its expiry record, where getFromAnySource finds it.
 */
public final class BulkCacheItem implements Runnable {
    private int cid;
    private Object value;
    private long expire;
    private long time;

    public BulkCacheItem(byte unused) {
    }

    public void set(int cid, Object value, long expire, long time) {
        this.cid = cid;
        this.value = value;
        this.expire = expire;
        this.time = time;
    }

    @Override
    public void run() {
        if (cid == 1100 || cid == 1110) {
            ListCacheStore.putList(cid, (List<?>) value);
            return;
        }
        FileUtils.writeFile(FileUtils.getCacheFilePath(cid), String.valueOf(value));
        KeyValueStore.getInstance().putString(String.valueOf(cid), new TimedCacheEntry(null, expire, time).serializeForSp());
    }
}
