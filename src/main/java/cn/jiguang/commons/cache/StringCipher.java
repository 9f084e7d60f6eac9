/*
 * Encrypts and decrypts text with AES in CBC mode and carries the ciphertext as Base64. Both
 * directions build their Cipher through one helper that turns the key text into a key and an IV.
 * On any failure they log the error and return null.
 */
package cn.jiguang.commons.cache;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cache files' encryption: AES/CBC with a key and IV derived from the key text, as Base64.
 */
public final class StringCipher {
    public static String encrypt(String text, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line, and the DEFAULT flag in decrypt reads it back.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logWarnWithThrowable("StringCipher", "encrypt err", e);
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.logWarnWithThrowable("StringCipher", "decrypt err", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The 32-byte SHA-256 digest is split in two: bytes 0-15 form the AES-128 key and bytes
        // 16-31 the IV, so the same key text always gives the same IV.
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(digest, 16, 16));
        return cipher;
    }
}
