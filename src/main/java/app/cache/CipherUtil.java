/*
 * Encrypts to a single array laid out as the IV followed by the ciphertext, and decrypts by
 * splitting that array again. Any exception is logged and yields an empty array, so an empty
 * result cannot be told apart from an empty plaintext.
 */
package app.cache;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import codec.IvGenerator;

/**
 * AES (CBC, PKCS5) with a key hashed from a text key; a fresh IV leads each encrypted block.
 * A failure gives an empty array.
 */
public final class CipherUtil {

    public static byte[] encrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV comes from IvGenerator for each call and is written in front of the body so
            // that decrypt can recover it.
            byte[] iv = IvGenerator.generateIv(cipher, key);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return new byte[0];
        }
    }

    public static byte[] decrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Decrypt treats the first block-size bytes, 16 for AES, as the IV; input shorter than
            // that fails and returns an empty array.
            int ivLength = cipher.getBlockSize();
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, ivLength));
            return cipher.doFinal(data, ivLength, data.length - ivLength);
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return new byte[0];
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        // MD5 always yields 16 bytes, so any text key, even a long one, becomes a 128-bit AES key.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }
}
