/*
 * Splices bytes into a wrapped stream by tracking in position how many bytes it has handed out;
 * that count decides whether each read comes from the wrapped stream, from EXIF_PREFIX, or is the
 * orientation byte. mark and reset are refused because position cannot be rolled back.
 */
package app.data;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * After the first two bytes of the wrapped stream, inserts a fixed EXIF segment
 * whose last byte is the given orientation.
 */
public final class ExifOrientationStream extends FilterInputStream {
    public static final byte[] EXIF_PREFIX = new byte[] { -1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0 };
    public static final int EXIF_PREFIX_LENGTH = ExifOrientationStream.EXIF_PREFIX.length;
    /**
     * Output index of the orientation byte; indexes 2 to ORIENTATION_POS - 1 map to
     * EXIF_PREFIX[position - 2].
     */
    public static final int ORIENTATION_POS = ExifOrientationStream.EXIF_PREFIX_LENGTH + 2;
    public final byte orientation;
    public int position;

    public ExifOrientationStream(InputStream in, int orientation) {
        super(in);
        // Only -1 through 8 are accepted; anything else fails here, before any byte is read.
        if (orientation < -1 || orientation > 8) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
        }
        this.orientation = (byte) orientation;
    }

    @Override
    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        int result = -1;
        if (position >= 2 && position <= ExifOrientationStream.ORIENTATION_POS) {
            if (position == ExifOrientationStream.ORIENTATION_POS) {
                result = orientation;
            } else {
                result = ExifOrientationStream.EXIF_PREFIX[position - 2] & 0xFF;
            }
        } else {
            result = super.read();
        }
        // End of stream leaves position unchanged, so a later read stays at the same slot.
        if (result != -1) {
            ++position;
        }
        return result;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result;
        if (position > ExifOrientationStream.ORIENTATION_POS) {
            result = super.read(buffer, byteOffset, byteCount);
        } else if (position == ExifOrientationStream.ORIENTATION_POS) {
            // The orientation slot is always returned alone, as a one-byte read.
            buffer[byteOffset] = orientation;
            result = 1;
        } else if (position < 2) {
            // Reads at most up to the insertion point so the splice starts on a read boundary; the
            // wrapped stream may return fewer.
            result = super.read(buffer, byteOffset, 2 - position);
        } else {
            // Copies prefix bytes only up to the orientation slot; at position 2 with byteCount 8,
            // for example, the first eight prefix bytes are returned.
            result = Math.min(ExifOrientationStream.ORIENTATION_POS - position, byteCount);
            System.arraycopy(ExifOrientationStream.EXIF_PREFIX, position - 2, buffer, byteOffset, result);
        }
        if (result > 0) {
            position += result;
        }
        return result;
    }

    @Override
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        final long skipped = super.skip(byteCount);
        if (skipped > 0L) {
            position = (int) (position + skipped);
        }
        return skipped;
    }
}
