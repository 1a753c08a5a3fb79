package app.cache;

public final class DateFieldPacker extends BaseCodec {

    /**
     * Closes the open record and returns what endRecord gives. Call it only after startRecord.
     */
    public static int readSlot(RecordWriter writer) {
        return writer.endRecord();
    }

    /**
     * Each writeSlotN writes to the fixed index N and belongs between startRecord and endRecord.
     */
    public static void writeSlot3(RecordWriter writer, int value) {
        writer.putInt(3, value);
    }

    public static void writeSlot7(RecordWriter writer, int value) {
        writer.putInt(7, value);
    }

    public static void writeSlot4(RecordWriter writer, int value) {
        writer.putInt(4, value);
    }

    public static void writeSlot0(RecordWriter writer, int value) {
        writer.putInt(0, value);
    }

    public static int packEightSlots(RecordWriter writer, int value0, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
        // Opens a record of eight fields. All slots are then filled from 7 down to 0 before the
        // record is closed.
        writer.startRecord(8);
        writeSlot7(writer, value7);
        writeSlot6(writer, value6);
        writeSlot5(writer, value5);
        writeSlot4(writer, value4);
        writeSlot3(writer, value3);
        writeSlot2(writer, value2);
        writeSlot1(writer, value1);
        writeSlot0(writer, value0);
        return readSlot(writer);
    }

    public static void writeSlot1(RecordWriter writer, int value) {
        writer.putInt(1, value);
    }

    public static void writeSlot2(RecordWriter writer, int value) {
        writer.putInt(2, value);
    }

    public static void writeSlot5(RecordWriter writer, int value) {
        writer.putInt(5, value);
    }

    public static void writeSlot6(RecordWriter writer, int value) {
        writer.putInt(6, value);
    }
}
