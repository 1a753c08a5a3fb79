/*
 * Checks LetterCodec. Sealing and then opening gives back the header and body, both without
 * encryption and with a per-user key. The encrypted body never appears as plain text and does not
 * open with another user's key. The packet format writes each part after a five-digit length.
 */
package app.letter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterCodecTest {

    @Test
    public void sealThenOpenGivesTheLetterBack() {
        // Built with false, and the letter opens back without a key segment being checked.
        LetterCodec codec = new LetterCodec(false);
        Packet packet = codec.seal(new Letter("{\"cmd\":1}", "{\"a\":\"b\"}"), true, "user");
        Letter letter = codec.open(packet, "user");
        assertEquals("{\"cmd\":1}", letter.getHeader());
        assertEquals("b", letter.bodyAsJson().optString("a"));
    }

    @Test
    public void encryptedLetterCarriesTheKeySegmentAndOpensWithTheSameKey() {
        LetterCodec codec = new LetterCodec(true);
        Packet packet = codec.seal(new Letter("head", "secret body"), true, "user");
        // header, then the sealed key, then the body: the body never shows in plain text
        assertEquals("00004head", new String(packet.getData(), 0, 9));
        assertEquals(-1, new String(packet.getData()).indexOf("secret"));
        Letter letter = codec.open(packet, "user");
        assertEquals("head", letter.getHeader());
        assertEquals("secret body", letter.getBody());
        // another user's key does not open the body
        assertNull(codec.open(packet, "other").getBody());
    }

    @Test
    public void packWritesFiveDigitLengths() {
        // Each part is written after its length: "ab" gives 00002ab, and an empty part gives
        // 00000.
        assertArrayEquals("00002ab00000".getBytes(), LetterCodec.pack("ab".getBytes(), new byte[0]));
        // No parts gives null.
        assertNull(LetterCodec.pack());
        // A packet too short to hold a length prefix opens to null.
        assertNull(new LetterCodec(false).open(new Packet(false, "xx".getBytes()), null));
    }
}
