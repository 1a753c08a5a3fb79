/*
 * Thin wrappers around Base64Coder and UTF-8. encode and encodeToString return the same text,
 * decode reverses them, and the byte/string pairs use UTF-8 both ways, so
 * bytesToString(getBytes(s)) gives back s.
 */
package app.cache;

import java.nio.charset.StandardCharsets;

import codec.Base64Coder;

/**
 * Base64 and UTF-8 conversions of the cache's logs and preferences.
 */
public final class Base64Codec {

    public static String encodeToString(byte[] data) {
        return Base64Coder.encode(data);
    }

    public static String encode(byte[] data) {
        return Base64Coder.encode(data);
    }

    public static byte[] decode(String text) {
        return Base64Coder.decode(text);
    }

    /**
     * A null text throws NullPointerException; there is no fallback value.
     */
    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
