package crypto;

import java.security.SecureRandom;

/**
 * Makes the random session key with which the face verification's login answer is encrypted.
 */
public class KeyGenerator {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * A new 16-character key (128 bits for AES) from letters and digits.
     */
    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
