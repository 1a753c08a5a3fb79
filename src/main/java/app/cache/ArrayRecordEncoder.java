package app.cache;

public final class ArrayRecordEncoder extends BaseCodec {

    /**
     * All three slots are written as offsets, highest slot first.
     */
    public static int encodeTriple(RecordWriter w, int a, int b, int c) {
        w.startRecord(3);
        writeSlot2(w, c);
        writeSlot1(w, b);
        writeSlot0(w, a);
        return finish(w);
    }

    public static void writeSlot2(RecordWriter w, int v) {
        w.addOffset(2, v);
    }

    public static void writeSlot1(RecordWriter w, int v) {
        w.addOffset(1, v);
    }

    public static void writeSlot0(RecordWriter w, int v) {
        w.addOffset(0, v);
    }

    public static int finish(RecordWriter w) {
        return w.endRecord();
    }

    public static int writeByteArray(RecordWriter w, byte[] data) {
        w.startVector(1, data.length, 1);
        // Bytes are put from the last index down to 0. An empty array still starts and ends a
        // zero-length vector.
        for (int i = data.length - 1; i >= 0; i--) {
            w.putByte(data[i]);
        }
        return w.endVector();
    }

    public static int writeByteArrayCopy(RecordWriter w, byte[] data) {
        w.startVector(1, data.length, 1);
        for (int i = data.length - 1; i >= 0; i--) {
            w.putByte(data[i]);
        }
        return w.endVector();
    }

    public static int writeInts(RecordWriter w, int[] values) {
        // Same pattern with 4-byte ints: put from the last index to the first.
        w.startVector(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            w.putInt(values[i]);
        }
        return w.endVector();
    }
}
