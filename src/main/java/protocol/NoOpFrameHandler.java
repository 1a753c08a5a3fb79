/*
 * Each callback accepts its frame by returning true, and data bytes are read and thrown away.
 */
package protocol;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

/**
 * Refuses every pushed stream: asks to cancel it and drops its data.
 */
public final class NoOpFrameHandler implements FrameHandler {

    @Override
    public boolean requestHeaders(int streamId, List<Header> headers) {
        return true;
    }

    @Override
    public boolean headers(int streamId, List<Header> headers, boolean last) {
        return true;
    }

    /**
     * Nothing is kept per stream, so a reset needs no work.
     */
    @Override
    public void rstStream(int streamId, ErrorCode errorCode) {
    }

    @Override
    public boolean data(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException {
        // Skipping consumes exactly byteCount bytes, which leaves the source at the start of the
        // next frame.
        source.skip(byteCount);
        return true;
    }
}
