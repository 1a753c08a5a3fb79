package app.cache;

public final class ByteIntRecordEncoder extends BaseCodec {

    /**
     * Slot 1 is written with addOffset, before the byte in slot 0.
     */
    public static int encodeByteInt(RecordWriter w, byte b1, int i1) {
        w.startRecord(2);
        writeInt1(w, i1);
        writeByte0(w, b1);
        return finish(w);
    }

    public static void writeInt1(RecordWriter w, int v) {
        w.addOffset(1, v);
    }

    public static void writeByte0(RecordWriter w, byte v) {
        w.addByte(0, v);
    }

    public static int finish(RecordWriter w) {
        return w.endRecord();
    }
}
