/*
 * A chain step that passes its input through FieldCipher.encode.
 */
package app.cache;

public final class EncodeTransform extends ChainedTransform {
    @Override
    public final byte[] transform(byte[] data) {
        return FieldCipher.encode(data);
    }
}
