/*
 * Holds one expiry value read from CacheDatabase; only code in this package can construct it.
 */
package cn.jiguang.commons.cache;

public final class CacheEntry {
    private final long expiry;

    CacheEntry(long expiry) {
        this.expiry = expiry;
    }

    public long getExpiry() {
        return expiry;
    }
}
