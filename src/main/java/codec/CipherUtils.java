/*
 * AES in CBC mode: encrypt prefixes the cipher text with the IV from IvGenerator, and decrypt
 * splits that IV back off the front. Both build the same key from the session key and an optional
 * user key. Any exception is logged through ErrorLog and turns into a null result.
 */
package codec;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.ErrorLog;

/**
 * AES/CBC with a key made from the session key and the user's key. The random IV goes in front
 * of the cipher text. Failures are logged and give null.
 */
public final class CipherUtils {
    /**
     * Shared by encrypt and decrypt, so the padding and mode always match.
     */
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(String key, byte[] data, String userKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            byte[] iv = IvGenerator.generateIv(cipher, key);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key, userKey), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(data);
            // The output is the IV followed by the cipher text. For example, 5 bytes of data pad
            // to 16, so a 16-byte IV gives 32 bytes.
            byte[] result = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, result, iv.length, sealed.length);
            return result;
        } catch (Exception e) {
            ErrorLog.log(e);
            return null;
        }
    }

    public static byte[] decrypt(String key, byte[] data, String userKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is taken as the first block-size bytes, which is 16 for AES. Input shorter
            // than that fails and returns null.
            int ivLength = cipher.getBlockSize();
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key, userKey), new IvParameterSpec(data, 0, ivLength));
            return cipher.doFinal(data, ivLength, data.length - ivLength);
        } catch (Exception e) {
            ErrorLog.log(e);
            return null;
        }
    }

    public static SecretKeySpec secretKey(String key, String userKey) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(key.getBytes("UTF-8"));
        if (userKey != null) {
            digest.update(userKey.getBytes("UTF-8"));
        }
        // The SHA-256 digest is cut to 24 bytes, which makes an AES-192 key. With a null userKey,
        // only the session key is hashed.
        return new SecretKeySpec(Arrays.copyOf(digest.digest(), 24), "AES");
    }
}
