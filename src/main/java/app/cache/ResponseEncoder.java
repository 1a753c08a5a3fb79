package app.cache;

public final class ResponseEncoder extends BaseCodec {
    /**
     * Four-slot record: slot 0 is always 1, i goes to slot 1, i2 to slot 2 and si3 to slot 3.
     */
    public static int encodeResponse(RecordWriter recordWriter,
                                     int i, int i2, short si3) {
        recordWriter.startRecord(4);
        writeIntField2(recordWriter, i2);
        writeIntField1(recordWriter, i);
        writeShortField3(recordWriter, si3);
        writeFlagTrue0(recordWriter);
        return getResultLength(recordWriter);
    }

    public static void writeIntField2(RecordWriter recordWriter, int i) {
        recordWriter.putInt(2, i);
    }

    public static void writeIntField1(RecordWriter recordWriter, int i) {
        recordWriter.putInt(1, i);
    }

    public static void writeShortField3(RecordWriter recordWriter, short si) {
        recordWriter.putShort(3, si);
    }

    /**
     * Constant flag; no path here writes 0 into slot 0.
     */
    public static void writeFlagTrue0(RecordWriter recordWriter) {
        recordWriter.putByte(0, (byte) 1);
    }

    public static int getResultLength(RecordWriter recordWriter) {
        return recordWriter.endRecord();
    }
}
