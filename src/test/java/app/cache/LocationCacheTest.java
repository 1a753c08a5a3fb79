/*
 * Exercises LocationHistoryCache: adding records, selecting recent ones by age and by the wifi and
 * cell lists passed in, saving and reloading, and dropping GPS fixes close to the previous one. It
 * also checks two distance helpers in metres. Finally it checks that PacketEncoder.encodeLocation
 * writes nine values into consecutive FlatBuffers table slots, read back through a minimal Table
 * subclass.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationCacheTest {

    /**
     * Every test record has accuracy 10f; only type, position and time vary.
     */
    static LocationHistoryRecord record(int type, double lat, double lng, long time) {
        LocationHistoryRecord r = new LocationHistoryRecord();
        r.type = type;
        r.latitude = lat;
        r.longitude = lng;
        r.accuracy = 10f;
        r.time = time;
        return r;
    }

    @Test
    public void historyKeepsRecordsAndReadsThemBackAfterASave() {
        Context context = RuntimeEnvironment.getApplication();
        LocationHistoryCache cache = new LocationHistoryCache(context, null);
        long now = System.currentTimeMillis();
        // the very first record goes in
        cache.addRecord(record(5, 30.0, 120.0, now));
        // An identical type-5 record at the same time and place is not stored again, so three adds
        // leave two records.
        cache.addRecord(record(5, 30.0, 120.0, now));
        cache.addRecord(record(2, 31.0, 121.0, now));
        assertEquals(2, cache.getRecentRecords(null, null).size());
        cache.saveRecords();

        LocationHistoryCache reloaded = new LocationHistoryCache(context, null);
        // A new cache instance reloads the two saved records in insertion order, with the type-2
        // record at latitude 31 last.
        List<LocationHistoryRecord> recent = reloaded.getRecentRecords(new ArrayList<>(), null);
        assertEquals(2, recent.size());
        assertEquals(31.0, recent.get(1).latitude, 0);
        // too many cells next to a wifi list: no answer
        ArrayList<android.net.wifi.ScanResult> wifis = new ArrayList<>(Collections.nCopies(1, null));
        ArrayList<CellInfo> cells = new ArrayList<>(Collections.nCopies(20, null));
        assertNull(reloaded.getRecentRecords(wifis, cells));
    }

    @Test
    public void recordsOlderThanSixHoursAreNotRecent() {
        LocationHistoryCache cache = new LocationHistoryCache(RuntimeEnvironment.getApplication(), null);
        long now = System.currentTimeMillis();
        // Seven hours old is excluded and five hours old is kept, which is consistent with the
        // six-hour cutoff.
        cache.addRecord(record(2, 30.0, 120.0, now - 7 * 3600 * 1000L));
        cache.addRecord(record(2, 31.0, 121.0, now - 5 * 3600 * 1000L));
        List<LocationHistoryRecord> recent = cache.getRecentRecords(null, null);
        assertEquals(1, recent.size());
        assertEquals(31.0, recent.get(0).latitude, 0);
    }

    @Test
    public void gpsFixCloseInTimeAndPlaceIsDropped() {
        LocationHistoryCache cache = new LocationHistoryCache(RuntimeEnvironment.getApplication(), null);
        // The second fix is 5 s later and about 1 m away (0.00001 degrees of latitude), so it is
        // dropped. The third is about 1.1 km away (0.01 degrees), so it is kept, leaving 2
        // records.
        cache.addLocation(record(1, 30.0, 120.0, 0));
        cache.addLocation(record(1, 30.00001, 120.0, 5000));
        cache.addLocation(record(1, 30.01, 120.0, 6000));
        assertEquals(2, cache.records.size());
    }

    @Test
    public void distanceBetweenCoordinatesIsInMetres() {
        // one degree of latitude is about 111 km
        assertEquals(111000, CommonUtil.distance(new double[] {30, 120, 31, 120}), 1500);
        // The same point passed twice must give exactly zero.
        assertEquals(0, GeoDistance.geoDistance(120, 30, 120, 30), 0);
    }

    static class Record extends Table {
        Record(ByteBuffer bb) {
            // A FlatBuffers root offset is stored at the buffer's start relative to that start, so
            // adding the position gives the table's own position.
            __reset(bb.getInt(bb.position()) + bb.position(), bb);
        }

        /** Where a slot's value lies in the buffer. */
        int at(int slot) {
            // Vtable field entries start at byte 4 and take two bytes each, so slot n is at 4 +
            // 2n; the offset found there is added to the table position.
            return bb_pos + __offset(4 + 2 * slot);
        }
    }

    @Test
    public void packetEncoderPutsEachValueInItsSlot() {
        FlatBufferBuilder builder = new FlatBufferBuilder(64);
        builder.finish(PacketEncoder.encodeLocation(builder, 11L, 22L, 2, 3, 4, 5, 6, (short) 7, (byte) 8));
        // FlatBuffers data is little-endian, so the buffer must be read in that order.
        ByteBuffer bb = ByteBuffer.wrap(builder.sizedByteArray()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        Record r = new Record(bb);
        assertEquals(11L, bb.getLong(r.at(0)));
        assertEquals(22L, bb.getLong(r.at(1)));
        // Slots 2 to 6 were given the values 2 to 6, so each slot must hold its own number.
        for (int slot = 2; slot <= 6; slot++) {
            assertEquals(slot, bb.getInt(r.at(slot)));
        }
        assertEquals(7, bb.getShort(r.at(7)));
        assertEquals(8, bb.get(r.at(8)));
    }
}
