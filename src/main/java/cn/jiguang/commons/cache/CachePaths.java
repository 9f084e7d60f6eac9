package cn.jiguang.commons.cache;

public final class CachePaths {
    /**
     * The encrypted package-list cache, relative to the app's files dir.
     */
    public static final String afmCachePath = "afm.cache";
}
