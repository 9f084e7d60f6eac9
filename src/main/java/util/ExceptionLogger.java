package util;

import android.util.Log;

public final class ExceptionLogger {
    /**
     * Logs the message begun in sb, followed by the throwable's own message, under tag.
     */
    public static void log(Throwable e, StringBuilder sb, String tag) {
        Log.w(tag, sb.append(e.getMessage()).toString(), e);
    }
}
