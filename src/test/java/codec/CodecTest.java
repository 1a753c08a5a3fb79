/*
 * Checks GzipUtils and Base64Coder with plain-Java round trips. Gzip output unpacks back, JDK-made
 * gzip unpacks, and empty input survives. Base64 matches the JDK's standard encoder for every
 * padding case, decoding skips line breaks and spaces, and malformed input gives null.
 */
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
        // A fixed seed keeps the 10000 random bytes the same from run to run.
        new Random(7).nextBytes(data);
        byte[] packed = GzipUtils.compress(data);
        assertArrayEquals(data, GzipUtils.decompress(packed));
        // what the JDK packs, GzipUtils unpacks: the stream is complete
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Try-with-resources closes the stream, which writes the gzip trailer before the bytes are
        // read.
        try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(out)) {
            gz.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("hello", new String(GzipUtils.decompress(out.toByteArray()), StandardCharsets.UTF_8));
        // An empty array survives compress and decompress.
        assertArrayEquals(new byte[0], GzipUtils.decompress(GzipUtils.compress(new byte[0])));
    }

    @Test
    public void base64RoundTripMatchesTheStandardAlphabet() {
        // Lengths 0..7 cover each remainder mod 3, so every padding case (none, one "=", two "=")
        // is met.
        for (int len = 0; len < 8; len++) {
            byte[] data = new byte[len];
            new Random(len).nextBytes(data);
            String encoded = Base64Coder.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64Coder.decode(encoded));
        }
        // Decoding skips the CR LF and the space inside the text.
        assertArrayEquals("any carnal pleas".getBytes(StandardCharsets.UTF_8),
                Base64Coder.decode("YW55IGNhcm5h\r\nbCBwbGVh cw=="));
    }

    @Test
    public void base64RejectsMalformedInput() {
        // A length that is not a multiple of 4, a character outside the alphabet, "=" before the
        // end, and null each give null.
        assertNull(Base64Coder.decode("abc"));
        assertNull(Base64Coder.decode("ab$d"));
        assertNull(Base64Coder.decode("a=bc"));
        assertNull(Base64Coder.decode(null));
    }
}
