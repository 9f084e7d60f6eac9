package util;

public final class TextHelper {
    public static void logThrowable(Throwable e, StringBuilder sb, String tag) {
        ExceptionLogger.log(e, sb, tag);
    }
}
