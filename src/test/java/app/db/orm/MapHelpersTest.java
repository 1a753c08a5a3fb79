/*
 * Exercises map-support helpers with Robolectric: it builds a nine-patch chunk from a bitmap's
 * one-pixel marker border, decodes a nine-patch PNG, and round-trips the chunk's int fields. It
 * also tests a cache that times how long a point keeps its type, a per-track line cache that posts
 * segments to a Handler, a filter that picks between location fixes, and an adapter that converts
 * AMap locations and forwards them. Each test builds its own inputs. The line-cache test drains
 * the main looper so that posted messages reach the handler before the checks run.
 */
package app.db.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics mode makes bitmaps hold real pixels, so setPixel marks and PNG compression
 * behave as on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MapHelpersTest {

    @Test
    public void ninePatchChunkIsBuiltFromTheMarkerBorder() throws Exception {
        // 12 x 9 with a one-pixel marker border: stretch at x 2..5 (top) and y 3..4 (left), content at
        // x 1..7 of 10 (bottom) and y 2..4 of 7 (right)
        Bitmap bitmap = Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888);
        // A transparent background means only the pixels set black below form border marks.
        bitmap.eraseColor(Color.TRANSPARENT);
        // Top row x 3..6 in bitmap coordinates: minus the one-pixel border, this is x 2..5 of the
        // 10-wide content, the horizontal stretch span.
        for (int x = 3; x <= 6; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
        }
        // Left column y 4..5 is content y 3..4, the vertical stretch span.
        for (int y = 4; y <= 5; y++) {
            bitmap.setPixel(0, y, Color.BLACK);
        }
        // Bottom row x 2..8 is content x 1..7. Padding is left 1 and right 10 - 1 - 7 = 2.
        for (int x = 2; x <= 8; x++) {
            bitmap.setPixel(x, 8, Color.BLACK);
        }
        // Right column y 3..5 is content y 2..4. Padding is top 2 and bottom 7 - 1 - 4 = 2.
        for (int y = 3; y <= 5; y++) {
            bitmap.setPixel(11, y, Color.BLACK);
        }
        byte[] chunk = NinePatchHelper.buildNinePatchChunk(bitmap);
        // These checks follow the Android serialized nine-patch layout: two x divs and two y divs
        // (the start and end of one span each), and nine colour regions (3 columns times 3 rows).
        assertEquals(2, chunk[1]);
        assertEquals(2, chunk[2]);
        assertEquals(9, chunk[3]);
        // The x divs begin at offset 32 and are 2 and 6, with an exclusive end, which covers
        // content x 2..5.
        assertEquals(2, NinePatchHelper.getInt(chunk, 32));
        assertEquals(6, NinePatchHelper.getInt(chunk, 36));
        Rect padding = new Rect();
        NinePatchHelper.readPadding(chunk, padding);
        // The Rect constructor order is left, top, right, bottom, which gives the padding worked
        // out above: 1, 2, 2, 2.
        assertEquals(new Rect(1, 2, 2, 2), padding);
    }

    @Test
    public void decodedNinePatchLosesItsBorderAndCarriesTheChunk() throws Exception {
        // The bitmap is 6 by 6 with one top mark and one left mark, and it is compressed to PNG so
        // that decodeNinePatch reads it from a stream.
        Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmap.setPixel(2, 0, Color.BLACK);
        bitmap.setPixel(0, 2, Color.BLACK);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = NinePatchHelper.decodeNinePatch(new java.io.ByteArrayInputStream(png.toByteArray()));
        // The border is stripped from each side: 6 - 2 = 4.
        assertEquals(4, decoded.getWidth());
        assertNotNull(decoded.getNinePatchChunk());
    }

    @Test
    public void chunkIntsRoundTripWithHighBytes() {
        byte[] chunk = new byte[4];
        // Bytes 0x80, 0xC0 and 0xFF have their high bit set, so a read that sign-extends any byte
        // would not give back the same int.
        NinePatchHelper.putInt(chunk, 0, 0x0080C0FF);
        assertEquals(0x0080C0FF, NinePatchHelper.getInt(chunk, 0));
        NinePatchHelper.putInt(chunk, 0, 200);
        Rect rect = new Rect();
        // A 32-byte header is enough for readPadding, which takes the left padding from offset 12.
        byte[] header = new byte[32];
        NinePatchHelper.putInt(header, 12, 200);
        NinePatchHelper.readPadding(header, rect);
        assertEquals(200, rect.left);
    }

    @Test
    public void pointCacheReportsHowLongAPointKeptItsType() {
        // The first touch of a point returns 0.
        PointTimeCache cache = new PointTimeCache();
        PointSample first = new PointSample("a", 1);
        assertEquals(0, cache.touchPoint(first));
        // The cache still holds the first sample: moving its firstSeenTime back 5000 ms makes the
        // next touch of the same id and type return 5, a count in seconds.
        first.firstSeenTime -= 5000;
        assertEquals(5, cache.touchPoint(new PointSample("a", 1)));
        // a new type starts over
        assertEquals(0, cache.touchPoint(new PointSample("a", 2)));
        // updateAll with only "b" leaves one entry, so "a" is dropped.
        cache.updateAll(new ArrayList<>(Arrays.asList(new PointSample("b", 1))));
        assertEquals(1, cache.entries.size());
    }

    @Test
    public void lineCacheSendsSegmentsInOrderThenTheWholeTrack() {
        final List<Message> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles each message once handleMessage
                // returns.
                sent.add(Message.obtain(msg));
            }
        };
        LineCache cache = new LineCache();
        cache.addLine("t", 7, 1, Color.RED);
        // Points arrive for segment 1 only. With segment 0 still missing, nothing is sent (checked
        // just below).
        cache.addPoints("t", 1, Arrays.asList(new LatLng(30.001, 120), new LatLng(30.002, 120)));
        cache.getLine("t").sendSegments(handler);
        ShadowLooper.idleMainLooper();
        assertEquals(0, sent.size());
        // Once segment 0 arrives, both segments go out in order and then the whole track, which
        // makes three messages.
        cache.addPoints("t", 0, Arrays.asList(new LatLng(30.0, 120), new LatLng(30.001, 120)));
        cache.getLine("t").sendSegments(handler);
        ShadowLooper.idleMainLooper();
        assertEquals(3, sent.size());
        assertEquals(101, sent.get(2).what);
        // 222 matches the track's length in metres: 0.002 degrees of latitude at about 111 km per
        // degree.
        assertEquals(222, sent.get(2).arg1, 3);
    }

    /**
     * Fixes differ only in provider, latitude, accuracy and time; longitude is always 120.
     */
    static Inner_3dMap_location fix(String provider, double lat, float accuracy, long time) {
        Inner_3dMap_location l = new Inner_3dMap_location(provider);
        l.setLatitude(lat);
        l.setLongitude(120);
        l.setAccuracy(accuracy);
        l.setTime(time);
        return l;
    }

    @Test
    public void locationFilterKeepsAGoodFixAgainstAPoorOne() {
        LocationFilter filter = new LocationFilter();
        Inner_3dMap_location good = fix("lbs", 30, 50, 1);
        // The first fix is accepted, and giving the same fix again returns that same object.
        assertSame(good, filter.filterLocation(good));
        assertSame(good, filter.filterLocation(good));
        // a much worse fix right after is ignored
        assertSame(good, filter.filterLocation(fix("lbs", 30.1, 500, 2)));
        // gps always wins
        Inner_3dMap_location gps = fix("gps", 30.1, 500, 3);
        // A gps fix is returned even with accuracy 500, the same accuracy that was rejected for
        // lbs.
        assertSame(gps, filter.filterLocation(gps));
    }

    @Test
    public void listenerAdapterConvertsAndForwards() {
        final List<Inner_3dMap_location> seen = new ArrayList<>();
        LocationListenerAdapter adapter = new LocationListenerAdapter();
        adapter.setListener(seen::add);
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(30);
        location.setLongitude(120);
        // One call converts the AMap location and forwards it once, keeping its latitude.
        adapter.onLocationChanged(location);
        assertEquals(1, seen.size());
        assertNotNull(seen.get(0));
        assertEquals(30, seen.get(0).getLatitude(), 0);
    }
}
