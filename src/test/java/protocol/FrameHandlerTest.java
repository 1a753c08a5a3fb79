/*
 * Tests the default FrameHandler, which refuses pushed streams and throws away their data, and the
 * merging of Http2Settings, where only the ids set in the peer's settings replace local values.
 */
package protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okio.Buffer;

import org.junit.Test;

public class FrameHandlerTest {

    @Test
    public void defaultHandlerCancelsPushesAndDropsTheirData() throws Exception {
        Buffer source = new Buffer().writeUtf8("abcdef");
        assertTrue(FrameHandler.DEFAULT.requestHeaders(2, null));
        // The handler consumes exactly the given 4 bytes, "abcd", and leaves "ef" in the source.
        assertTrue(FrameHandler.DEFAULT.data(2, source, 4, false));
        assertEquals("ef", source.readUtf8());
    }

    @Test
    public void settingsMergeOnlyWhatIsSet() {
        Http2Settings mine = new Http2Settings().set(7, 1000).set(5, 16384);
        Http2Settings peer = new Http2Settings().set(7, 2000).set(12, 1);
        // Id 7 takes the peer's 2000, id 5 keeps 16384, and the peer's id 12 adds no entry, so the
        // size stays 2.
        mine.merge(peer);
        assertEquals(2000, mine.getRemoteWindowSize());
        assertEquals(16384, mine.getMaxFrameSize(0));
        assertEquals(2, mine.size());
        // With id 7 unset, the remote window size reads 65535.
        assertEquals(65535, new Http2Settings().getRemoteWindowSize());
    }
}
