package cn.jiguang.commons.cache;

public final class CacheModeResolver {
    /**
     * 2: a list cache, written by the bulk task; 3: a value that is not text, kept in memory only;
     * 0: memory and SharedPreferences.
     */
    public static int resolve(int cid) {
        switch (cid) {
            case 1100:
            case 1110:
                return 2;
            case 1602:
            case 1615:
                return 3;
            default:
                return 0;
        }
    }
}
