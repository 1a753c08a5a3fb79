/*
 * Hashes the UTF-8 bytes of a text with MD5; if anything fails, including a null text, it logs the
 * exception and returns "".
 */
package app.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits.
 */
public final class Md5Utils {

    public static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking the byte gives 0..255 and %02x pads to two digits, so byte -1 becomes
                // "ff" and byte 5 becomes "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return "";
        }
    }
}
