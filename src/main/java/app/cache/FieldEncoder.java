package app.cache;

public final class FieldEncoder extends BaseCodec {
    public static int finish(RecordWriter recordWriter) {
        return recordWriter.endObject();
    }

    /**
     * The 4 passed to startObject covers the four field ids, 0 to 3, written below.
     */
    public static int writeHeader(RecordWriter recordWriter, int i, byte b, int i2, int i3) {
        recordWriter.startObject(4);
        writeFieldThree(recordWriter, i3);
        writeFieldTwo(recordWriter, i2);
        writeFieldZero(recordWriter, i);
        writeByteField(recordWriter, b);
        return finish(recordWriter);
    }

    public static void writeByteField(RecordWriter recordWriter, byte b) {
        recordWriter.addByte(1, b);
    }

    public static void writeFieldThree(RecordWriter recordWriter, int i) {
        recordWriter.addInt(3, i);
    }

    public static void writeFieldTwo(RecordWriter recordWriter, int i) {
        recordWriter.addInt(2, i);
    }

    public static void writeFieldZero(RecordWriter recordWriter, int i) {
        recordWriter.addInt(0, i);
    }

    public static int writeReversedInts(RecordWriter recordWriter, int[] iArr) {
        // For {1, 2, 3} the puts run 3, 2, 1. An empty array still gives a started and ended
        // vector of length zero.
        recordWriter.startVector(4, iArr.length, 4);
        // elements are written back to front
        for (int length = iArr.length - 1; length >= 0; length--) {
            recordWriter.putInt(iArr[length]);
        }
        return recordWriter.endVector();
    }

    public static int writeReversedIntsCopy(RecordWriter recordWriter, int[] iArr) {
        // This produces the same layout as writeReversedInts.
        recordWriter.startVector(4, iArr.length, 4);
        // elements are written back to front
        for (int length = iArr.length - 1; length >= 0; length--) {
            recordWriter.putInt(iArr[length]);
        }
        return recordWriter.endVector();
    }
}
