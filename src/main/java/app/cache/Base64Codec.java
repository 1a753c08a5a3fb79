package app.cache;

import java.nio.charset.StandardCharsets;

import codec.Base642;

/**
 * Base64 and UTF-8 conversions of the cache's logs and preferences.
 */
public final class Base64Codec {

    public static String encodeToString(byte[] data) {
        return Base642.encode(data);
    }

    public static String encode(byte[] data) {
        return Base642.encode(data);
    }

    public static byte[] decode(String text) {
        return Base642.decode(text);
    }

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
