package protocol;

import buffer.BufferedSource;

import java.io.IOException;
import java.util.List;

public interface FrameHandler {

    boolean requestHeaders(int streamId, List<Header> headers);

    boolean headers(int streamId, List<Header> headers, boolean last);

    void rstStream(int streamId, AppLogger appLogger);
    boolean data(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException;
    FrameHandler DEFAULT = new NoOpFrameHandler();

}
