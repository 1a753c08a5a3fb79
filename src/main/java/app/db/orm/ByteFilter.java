/*
 * Passes raw bytes to StringCodec.transformBytes and returns its result as is.
 */
package app.db.orm;

public final class ByteFilter extends ByteFilterBase {
    @Override
    public final byte[] transform(byte[] raw) {
        return StringCodec.transformBytes(raw);
    }
}
