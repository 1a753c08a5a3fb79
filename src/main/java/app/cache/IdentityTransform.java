/*
 * A ChainedTransform that returns the very array passed in, neither copied nor changed.
 */
package app.cache;

public final class IdentityTransform extends ChainedTransform {
    @Override
    public final byte[] transform(byte[] data) {
        return data;
    }
}
