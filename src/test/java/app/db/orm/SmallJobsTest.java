/*
 * Checks three small helpers. The first is the scrambled eight-digit code, whose own offset and
 * seed let the test rebuild the scrambler and re-encode the plain digits. The second is timestamp
 * correction, which moves a far-off time to the reference day while keeping its time of day. The
 * third is the conversion of text options into a marker anchored by the text's alignment.
 */
package app.db.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.cache.DateUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SmallJobsTest {

    @Test
    public void scrambledCodeCarriesItsOffsetAndSeed() {
        // As the test reads it, digits 0..3 are the scrambled text, digit 5 is the offset and
        // digits 6..7 are the seed.
        String code = ScrambledCodeGenerator.generateCode();
        assertTrue(code.matches("[0-9]{8}"));
        int offset = code.charAt(5) - '0';
        int seed = Integer.parseInt(code.substring(6));
        ScrambledCodeGenerator.AlphabetScrambler scrambler =
                new ScrambledCodeGenerator.AlphabetScrambler(ScrambledCodeGenerator.digits, seed);
        // the first four plain digits are zeros
        assertEquals(scrambler.encode(offset, "0000"), code.substring(0, 4));
        // A non-digit character makes encode return null.
        assertNull(scrambler.encode(0, "12a"));
    }

    @Test
    public void farOffTimestampTakesTheReferenceDayAndKeepsItsTime() {
        // A fixed "now" keeps the test repeatable.
        long now = 1700000000000L;
        // This is about ten years earlier, ignoring leap days, plus 12345 ms, so the correction
        // has to move it.
        long tenYearsAgo = now - 10L * 365 * 24 * 3600 * 1000 + 12345;
        long corrected = DateUtils.correctTimestamp(tenYearsAgo, now, 2);
        assertTrue(Math.abs(corrected - now) < 24L * 3600 * 1000);
        assertEquals(DateUtils.millisSinceMidnight(tenYearsAgo), DateUtils.millisSinceMidnight(corrected));
        // A time one second before now is returned unchanged.
        assertEquals(now - 1000, DateUtils.correctTimestamp(now - 1000, now, 2));
    }

    @Test
    public void textOptionsBecomeAMarkerAnchoredByTheirAlignment() {
        TextOptions text = new TextOptions().text("hi").position(new LatLng(30, 120)).align(2, 8);
        MarkerOptions marker = TextMarkerUtil.toMarkerOptions(text);
        assertEquals(30, marker.getPosition().latitude, 0);
        // Alignment (2, 8) comes out as anchor (1, 0).
        assertEquals(1f, marker.getAnchorU(), 0);
        assertEquals(0f, marker.getAnchorV(), 0);
    }
}
