/*
 * Decodes a command reply carried in a Bundle into JSON, keeping its sequence number in lastSeq.
 */
package cn.jiguang.commons.cache;

import util.ExceptionLogger;

import android.os.Bundle;

import java.nio.ByteBuffer;

import org.json.JSONObject;

public final class JCmdUtils {
    private static long nextSeq = 1;
    private static long lastSeq = 0;

    public static JSONObject parseBundleToJson(Bundle bundle) {
        try {
            // The layout is read in ByteBuffer's default big-endian order: an 8-byte sequence, a
            // 2-byte signed length, then that many UTF-8 bytes. A missing array, a short buffer or
            // a length above 32767 throws and yields null, though lastSeq may already be set.
            ByteBuffer buffer = ByteBuffer.wrap(bundle.getByteArray("RESPONSE_BODY"));
            lastSeq = buffer.getLong();
            int len = buffer.getShort();
            byte[] bytes = new byte[len];
            buffer.get(bytes);
            String content = new String(bytes, "UTF-8");
            Logger.logDebug("JCmdUtils", "parseBundle2Json content: " + content);
            return new JSONObject(content);
        } catch (Throwable e) {
            ExceptionLogger.log(e, new StringBuilder("parseBundle2Json exception:"), "JCmdUtils");
            return null;
        }
    }
}
