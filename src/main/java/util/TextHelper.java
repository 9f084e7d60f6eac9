package util;

public final class TextHelper {
    public static String join(int i, String prefix, String suffix) {
        return outline.Outlines.concat(i, prefix, suffix);
    }

    public static void logThrowable(Throwable e, StringBuilder sb, String tag) {
        ExceptionLogger.log(e, sb, tag);
    }
}
