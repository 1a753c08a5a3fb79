/*
 * A chain step whose transform returns FieldCipher.copy of its input, optionally after an inner
 * transform.
 */
package app.cache;

public final class PlainTransform extends ChainedTransform {
    public PlainTransform() {
    }

    public PlainTransform(ChainedTransform chainedTransform) {
        super(chainedTransform);
    }

    @Override
    public final byte[] transform(byte[] data) {
        return FieldCipher.copy(data);
    }
}
