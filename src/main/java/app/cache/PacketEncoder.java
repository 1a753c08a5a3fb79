package app.cache;

public final class PacketEncoder extends BaseCodec {
    /**
     * Fields are written widest first (longs, ints, short, byte), not by slot number; the slot
     * index passed to each put call, not the write order, decides where a value lands.
     */
    public static int encodeLocation(RecordWriter recordWriter,
                                     long L0, long L1, int i2, int i3, int i4, int i5, int i6, short si7, byte b8) {
        // Opens a record sized for 10 slots; the writers below fill fixed slots 0 through 8.
        recordWriter.startRecord(10);
        writeLongField1(recordWriter, L1);
        writeLongField0(recordWriter, L0);
        writeIntField6(recordWriter, i6);
        writeIntField5(recordWriter, i5);
        writeIntField4(recordWriter, i4);
        writeIntField3(recordWriter, i3);
        writeIntField2(recordWriter, i2);
        writeShortField7(recordWriter, si7);
        writeByteField8(recordWriter, b8);
        // Returns whatever endRecord yields; callers use it to refer to the finished record.
        return getLength(recordWriter);
    }

    public static void writeLongField0(RecordWriter recordWriter, long l) {
        recordWriter.putLong(0, l);
    }

    public static void writeLongField1(RecordWriter recordWriter, long l) {
        recordWriter.putLong(1, l);
    }

    public static void writeIntField2(RecordWriter recordWriter, int i) {
        recordWriter.putInt(2, i);
    }

    public static void writeIntField3(RecordWriter recordWriter, int i) {
        recordWriter.putInt(3, i);
    }

    public static void writeIntField4(RecordWriter recordWriter, int i) {
        recordWriter.putInt(4, i);
    }

    public static void writeIntField5(RecordWriter recordWriter, int i) {
        recordWriter.putInt(5, i);
    }

    public static void writeIntField6(RecordWriter recordWriter, int i) {
        recordWriter.putInt(6, i);
    }

    public static void writeShortField7(RecordWriter recordWriter, short si) {
        recordWriter.putShort(7, si);
    }

    public static void writeByteField8(RecordWriter recordWriter, byte b) {
        recordWriter.putByte(8, b);
    }

    public static int getLength(RecordWriter recordWriter) {
        return recordWriter.endRecord();
    }
}
