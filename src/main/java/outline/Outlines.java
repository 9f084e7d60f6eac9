package outline;

public final class Outlines {
    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String appendIntAndBuild(StringBuilder sb, int i, char c) {
        return sb.append(i).append(c).toString();
    }

    public static String concat(int i, String prefix, String suffix) {
        return prefix + i + suffix;
    }

    public static void logError(Throwable e, StringBuilder sb, String tag) {
        util.ExceptionLogger.log(e, sb, tag);
    }
}
