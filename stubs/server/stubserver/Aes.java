// Stand-in for the app's backend, for runs and tests: the password encoding the app uses, and its inverse.
package stubserver;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** AES/ECB/PKCS5Padding with the app's fixed key, Base64 output (same as the app's encoder). */
public final class Aes {
    private static final byte[] KEY = "0tOappSvKey#2016".getBytes(StandardCharsets.UTF_8);

    private Aes() {
    }

    public static String encode(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of a password the app sent encoded, or null when it is not such a text. */
    public static String decode(String sent) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(sent.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
