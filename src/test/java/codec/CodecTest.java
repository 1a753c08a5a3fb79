package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import org.junit.Test;

public class CodecTest {

    @Test
    public void gzipRoundTrip() throws Exception {
        byte[] data = new byte[10000];
        new Random(7).nextBytes(data);
        byte[] packed = GzipUtils.compress(data);
        assertArrayEquals(data, GzipUtils.decompress(packed));
        // what the JDK packs, GzipUtils unpacks: the stream is complete
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(out)) {
            gz.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("hello", new String(GzipUtils.decompress(out.toByteArray()), StandardCharsets.UTF_8));
        assertArrayEquals(new byte[0], GzipUtils.decompress(GzipUtils.compress(new byte[0])));
    }

    @Test
    public void base64RoundTripMatchesTheStandardAlphabet() {
        for (int len = 0; len < 8; len++) {
            byte[] data = new byte[len];
            new Random(len).nextBytes(data);
            String encoded = Base642.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base642.decode(encoded));
        }
        assertArrayEquals("any carnal pleas".getBytes(StandardCharsets.UTF_8),
                Base642.decode("YW55IGNhcm5h\r\nbCBwbGVh cw=="));
    }

    @Test
    public void base64RejectsMalformedInput() {
        assertNull(Base642.decode("abc"));
        assertNull(Base642.decode("ab$d"));
        assertNull(Base642.decode("a=bc"));
        assertNull(Base642.decode(null));
    }
}
