package app.cache;

public final class ParamWriter extends BaseCodec {
    public static int readResult(RecordWriter writer) {
        return writer.read();
    }

    public static void setSlot0(RecordWriter recordWriter, int i) {
        recordWriter.write(0, i);
    }

    public static void setSlot1(RecordWriter recordWriter, int i) {
        recordWriter.write(1, i);
    }

    public static void setSlot2(RecordWriter recordWriter, int i) {
        recordWriter.write(2, i);
    }

    public static void setSlot3(RecordWriter recordWriter, int i) {
        recordWriter.write(3, i);
    }

    public static void setSlot4(RecordWriter recordWriter, int i) {
        recordWriter.write(4, i);
    }

    public static void setSlot5(RecordWriter recordWriter, int i) {
        recordWriter.write(5, i);
    }

    public static void setSlot6(RecordWriter recordWriter, int i) {
        recordWriter.write(6, i);
    }

    public static int writeAllSlots(RecordWriter recordWriter, int value0, int value1, int value2, int value3, int value4, int value5, int value6) {
        // beginWrite must come first. Slots are then written from 6 down to 0, and the result is
        // read last.
        recordWriter.beginWrite(7);
        setSlot6(recordWriter, value6);
        setSlot5(recordWriter, value5);
        setSlot4(recordWriter, value4);
        setSlot3(recordWriter, value3);
        setSlot2(recordWriter, value2);
        setSlot1(recordWriter, value1);
        setSlot0(recordWriter, value0);
        return readResult(recordWriter);
    }

    public static int writeSixSlots(RecordWriter recordWriter, int value0, int value1, int value2, int value3, int value4, int value5) {
        // Uses the same seven-slot begin, writes slots 5 down to 0, then reads the result.
        recordWriter.beginWrite(7);
        setSlot5(recordWriter, value5);
        setSlot4(recordWriter, value4);
        setSlot3(recordWriter, value3);
        setSlot2(recordWriter, value2);
        setSlot1(recordWriter, value1);
        setSlot0(recordWriter, value0);
        return readResult(recordWriter);
    }
}
