package app.cache;

public final class ByteRecordEncoder extends BaseCodec {

    /**
     * Values are added largest type first (int, short, then bytes), and startRecord(5) covers
     * slots 0 to 4.
     */
    public static int encodeMixed(RecordWriter w, byte a, byte b, short c, byte d, int e) {
        w.startRecord(5);
        writeInt4(w, e);
        writeShort2(w, c);
        writeByte3(w, d);
        writeByte1(w, b);
        writeByte0(w, a);
        return finish(w);
    }

    public static void writeInt4(RecordWriter w, int v) {
        // Slot 4 goes through addOffset, not addInt.
        w.addOffset(4, v);
    }

    public static void writeShort2(RecordWriter w, short v) {
        w.addShort(2, v);
    }

    public static void writeByte3(RecordWriter w, byte v) {
        w.addByte(3, v);
    }

    public static void writeByte1(RecordWriter w, byte v) {
        w.addByte(1, v);
    }

    public static void writeByte0(RecordWriter w, byte v) {
        w.addByte(0, v);
    }

    public static int finish(RecordWriter w) {
        return w.endRecord();
    }
}
