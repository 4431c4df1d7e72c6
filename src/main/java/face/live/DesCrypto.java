/*
 * Encrypts a UTF-8 string with DES in ECB mode with PKCS5 padding and returns Base64; any crypto
 * failure surfaces as IllegalStateException.
 */
package face.live;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {
    public static final String SECRET_KEY = "HSFaceLv";

    public static String base64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static String encryptToBase64(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses the first 8 key bytes and rejects shorter keys, which surfaces as
            // that exception.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            // Padding rounds up to whole 8-byte blocks: 5 bytes of text give 8 bytes, which is 12
            // Base64 characters.
            return base64Encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
