package app.cache;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import codec.Base642;

/**
 * Encodes the values the SDK settings keep and the bytes a transform chain passes on: Base64 over
 * UTF-8; copy hands back a copy.
 */
public final class FieldCipher {

    public static byte[] encode(byte[] data) {
        return Base642.encode(data).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] copy(byte[] data) {
        return data == null ? null : Arrays.copyOf(data, data.length);
    }

    public static String encrypt(String value) {
        return value == null ? null : Base642.encode(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String value) {
        return value == null ? null : new String(Base642.decode(value), StandardCharsets.UTF_8);
    }
}
