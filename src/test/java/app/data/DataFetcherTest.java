/*
 * Tests Glide-style fetchers and streams. ContentParcelFetcher and AssetParcelFetcher report
 * through DataFetcher.DataCallback, captured by Result. ExifOrientationStream inserts an EXIF
 * orientation block after the JPEG start marker. BufferedPoolOutputStream writes through a buffer
 * taken from an LruArrayPool and hands it back on close.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataFetcherTest {

    /**
     * Keeps the last data or error so a test can tell which callback ran; both stay null if
     * neither ran.
     */
    static class Result<T> implements DataFetcher.DataCallback<T> {
        T data;
        Exception error;

        @Override
        public void onDataReady(T data) {
            this.data = data;
        }

        @Override
        public void onLoadFailed(Exception exception) {
            error = exception;
        }
    }

    @Test
    public void contentFetcherOpensTheUri() throws Exception {
        File file = File.createTempFile("fetch", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        ContentParcelFetcher fetcher = new ContentParcelFetcher(
                RuntimeEnvironment.getApplication().getContentResolver(), Uri.fromFile(file));
        Result<ParcelFileDescriptor> result = new Result<>();
        // A file Uri opened through the ContentResolver yields a descriptor whose stat size equals
        // the three bytes written.
        fetcher.loadData(new Options(), result);
        assertNull(result.error);
        assertEquals(3, result.data.getStatSize());
        // Releases whatever loadData opened.
        fetcher.cleanup();
    }

    @Test
    public void missingAssetReportsFailure() {
        AssetParcelFetcher fetcher = new AssetParcelFetcher(
                RuntimeEnvironment.getApplication().getAssets(), "no/such/asset.bin");
        Result<ParcelFileDescriptor> result = new Result<>();
        fetcher.loadData(new Options(), result);
        assertNull(result.data);
        assertTrue(result.error instanceof IOException);
    }

    @Test
    public void exifStreamInsertsOrientationAfterTheJpegMarker() throws IOException {
        // Only the start marker FF D8 followed by three data bytes.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9};
        ExifOrientationStream in = new ExifOrientationStream(new ByteArrayInputStream(jpeg), 6);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64];
        // The first byte is read singly and the rest in bulk, covering both read paths.
        out.write(in.read());
        for (int n; (n = in.read(buf, 0, buf.length)) != -1; ) {
            out.write(buf, 0, n);
        }
        byte[] all = out.toByteArray();
        // Marker and EXIF prefix fill positions up to ORIENTATION_POS, followed by the orientation
        // byte and then the original 7, 8, 9, giving ORIENTATION_POS + 4 bytes.
        assertEquals(ExifOrientationStream.ORIENTATION_POS + 4, all.length);
        assertEquals((byte) 0xD8, all[1]);
        assertArrayEquals(ExifOrientationStream.EXIF_PREFIX,
                Arrays.copyOfRange(all, 2, ExifOrientationStream.ORIENTATION_POS));
        assertEquals(6, all[ExifOrientationStream.ORIENTATION_POS]);
        assertEquals(7, all[ExifOrientationStream.ORIENTATION_POS + 1]);
    }

    @Test
    public void pooledStreamWritesEverythingInOrderAndGivesBackItsBuffer() throws IOException {
        LruArrayPool pool = new LruArrayPool(1024);
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        // A 16-byte buffer, smaller than most of the writes below.
        BufferedPoolOutputStream out = new BufferedPoolOutputStream(target, pool, 16);
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // Writes of 5, 1, 40 and 54 bytes mix sizes that fit the buffer with sizes longer than it;
        // all 100 bytes must arrive in order.
        out.write(data, 0, 5);
        out.write(data[5]);
        out.write(data, 6, 40);
        out.write(data, 46, 54);
        out.close();
        assertArrayEquals(data, target.toByteArray());
        // After close the stream holds no buffer, and a 16-byte array is available from the pool.
        assertNull(out.buffer);
        assertEquals(16, pool.get(16, byte[].class).length);
    }
}
