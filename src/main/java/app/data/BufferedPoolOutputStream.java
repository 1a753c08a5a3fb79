/*
 * Buffers writes to another OutputStream in a byte array borrowed from a Glide ArrayPool. Small
 * writes collect in the array and go out when it fills or on flush. When the array is empty, a
 * remainder at least as large as the array goes straight to the wrapped stream. close flushes,
 * closes the wrapped stream and then returns the array to the pool.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.io.OutputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class BufferedPoolOutputStream extends OutputStream {

    @NonNull
    public final OutputStream out;
    public byte[] buffer;
    public int count;
    public ArrayPool pool;

    public BufferedPoolOutputStream(@NonNull OutputStream out, @NonNull ArrayPool pool) {
        this(out, pool, 65536);
    }

    @VisibleForTesting
    public BufferedPoolOutputStream(@NonNull OutputStream out, ArrayPool pool, int bufferSize) {
        this.out = out;
        this.pool = pool;
        // All later limits use buffer.length, not bufferSize, so they follow whatever array the
        // pool hands out.
        buffer = pool.get(bufferSize, byte[].class);
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            out.close();
        }
        releaseBuffer();
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        out.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Flushing as soon as the array fills keeps count below buffer.length, so the next store
        // has room.
        buffer[count++] = (byte) oneByte;
        flushIfFull();
    }

    @Override
    public void write(@NonNull byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int size) throws IOException {
        int currentOffset = 0;
        int currentLength;
        int remaining;
        do {
            remaining = size - currentOffset;
            currentLength = offset + currentOffset;
            // Example with a 65536-byte array: 100000 bytes on an empty buffer go straight out;
            // with count 65500, 100 bytes copy 36, flush, then copy the other 64.
            if (count != 0 || remaining < this.buffer.length) {
                int writeLength = Math.min(remaining, this.buffer.length - count);
                System.arraycopy(buffer, currentLength, this.buffer, count, writeLength);
                count += writeLength;
                currentOffset += writeLength;
                flushIfFull();
            } else {
                out.write(buffer, currentLength, remaining);
                return;
            }
        } while (currentOffset < size);
    }

    public final void flushIfFull() throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
    }

    public final void flushBuffer() throws IOException {
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }

    /**
     * Nulling the field keeps a second call from returning the same array to the pool; no write
     * may follow, as the buffer is then null.
     */
    public final void releaseBuffer() {
        if (buffer != null) {
            pool.put(buffer);
            buffer = null;
        }
    }
}
