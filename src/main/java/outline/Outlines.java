package outline;

public final class Outlines {
    public static void logError(Throwable e, StringBuilder sb, String tag) {
        util.ExceptionLogger.log(e, sb, tag);
    }
}
