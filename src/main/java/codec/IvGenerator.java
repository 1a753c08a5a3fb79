/*
 * Returns a new array, one cipher block long, filled by SecureRandom for use as an initialization
 * vector.
 */
package codec;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class IvGenerator {
    public static byte[] generateIv(Cipher cipher, String key) {

        SecureRandom random = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        byte iv[] = new byte[blockSize];
        random.nextBytes(iv);
        return iv;
    }
}
