/*
 * Each character is drawn on its own from the 62-symbol alphabet by one shared SecureRandom, so a
 * 16-character key is one of 62^16 possibilities.
 */
package util;

import java.security.SecureRandom;

/**
 * Makes random keys of letters and digits.
 */
public final class NullChecks {
    public static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    public static final SecureRandom RANDOM = new SecureRandom();

    public static String createKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }
}
