package app.cache;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import codec.Base64Coder;

/**
 * Encodes the values the SDK settings keep and the bytes a transform chain passes on: Base64 over
 * UTF-8; copy hands back a copy.
 */
public final class FieldCipher {

    public static byte[] encode(byte[] data) {
        return Base64Coder.encode(data).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] copy(byte[] data) {
        return data == null ? null : Arrays.copyOf(data, data.length);
    }

    public static String encrypt(String value) {
        return value == null ? null : Base64Coder.encode(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String value) {
        return value == null ? null : new String(Base64Coder.decode(value), StandardCharsets.UTF_8);
    }
}
