/*
 * Callback interface for per-stream frame events: request headers, headers, stream resets and data
 * read from a BufferedSource, with a shared DEFAULT instance.
 */
package protocol;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

import java.io.IOException;
import java.util.List;

public interface FrameHandler {

    boolean requestHeaders(int streamId, List<Header> headers);

    boolean headers(int streamId, List<Header> headers, boolean last);

    void rstStream(int streamId, ErrorCode appLogger);
    boolean data(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException;
    FrameHandler DEFAULT = new NoOpFrameHandler();

}
