/*
 * Packs eight int values into one FlatBuffers table. packEightSlots opens an eight-slot table,
 * writes each value through its writeSlotN helper, then closes the table with readSlot and returns
 * the table's offset. The helpers only work between startTable and endTable on the same builder.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class DateFieldPacker extends Table {

    /**
     * Ends the table that is currently open and returns its offset, so a table must have been
     * started first.
     */
    public static int readSlot(FlatBufferBuilder writer) {
        return writer.endTable();
    }

    public static void writeSlot3(FlatBufferBuilder writer, int value) {
        // With a default of 0, FlatBuffers omits a zero value unless the builder forces defaults,
        // and readers still see 0.
        writer.addInt(3, value, 0);
    }

    public static void writeSlot7(FlatBufferBuilder writer, int value) {
        writer.addInt(7, value, 0);
    }

    public static void writeSlot4(FlatBufferBuilder writer, int value) {
        writer.addInt(4, value, 0);
    }

    public static void writeSlot0(FlatBufferBuilder writer, int value) {
        writer.addInt(0, value, 0);
    }

    public static int packEightSlots(FlatBufferBuilder writer, int value0, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
        // Reserves slots 0 to 7, which are the only indices the helpers may write.
        writer.startTable(8);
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

    public static void writeSlot1(FlatBufferBuilder writer, int value) {
        writer.addInt(1, value, 0);
    }

    public static void writeSlot2(FlatBufferBuilder writer, int value) {
        writer.addInt(2, value, 0);
    }

    public static void writeSlot5(FlatBufferBuilder writer, int value) {
        writer.addInt(5, value, 0);
    }

    public static void writeSlot6(FlatBufferBuilder writer, int value) {
        writer.addInt(6, value, 0);
    }
}
