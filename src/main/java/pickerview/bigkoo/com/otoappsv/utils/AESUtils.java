/*
 * Encrypts a string with AES/ECB/PKCS5Padding under the class's fixed key and returns the
 * ciphertext as Base64 with no line breaks. With ECB and a fixed key, equal inputs always give
 * equal outputs.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Passwords are sent AES-encoded; the server compares the same encoding.
 */
public class AESUtils {
    private static final String KEY = "0tOappSvKey#2016";

    public static String encode(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly, so their count must be a valid AES key
            // length of 16, 24 or 32.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including a null plain that fails at getBytes, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
