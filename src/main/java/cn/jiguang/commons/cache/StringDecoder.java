package cn.jiguang.commons.cache;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    /**
     * Gives the bytes back as text, as they are: no decoding is done here.
     */
    public static String decode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
