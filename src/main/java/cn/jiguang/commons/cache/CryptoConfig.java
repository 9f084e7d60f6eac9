package cn.jiguang.commons.cache;

public final class CryptoConfig {
    /**
     * The key of the cache files' encryption.
     */
    public static final String key = "cache-file-key";
}
