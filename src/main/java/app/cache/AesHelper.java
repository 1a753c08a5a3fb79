/*
 * Runs AES in CBC mode with PKCS5 padding in one doFinal call; encrypt and decrypt differ only in
 * the mode passed to run. A key of 16, 24 or 32 bytes picks the AES strength, and the IV must be
 * 16 bytes or init throws to the caller.
 */
package app.cache;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a given key and IV.
 */
public final class AesHelper {

    public static byte[] encrypt(byte[] key, byte[] data, byte[] iv) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, data, iv);
    }

    public static byte[] decrypt(byte[] key, byte[] data, byte[] iv) throws Exception {
        return run(Cipher.DECRYPT_MODE, key, data, iv);
    }

    private static byte[] run(int mode, byte[] key, byte[] data, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
