/*
 * Writes a FlatBuffers table of seven int slots into a FlatBufferBuilder that the caller supplies.
 * writeAllSlots and writeSixSlots each open a table sized for seven fields, add the values through
 * the setSlot methods and close it with readResult. They return the table's offset, which the
 * caller can reference from a parent object or use to finish the buffer.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ParamWriter extends Table {
    /**
     * Must follow startTable and the slot additions; endTable returns the offset of the finished
     * table within the builder.
     */
    public static int readResult(FlatBufferBuilder writer) {
        return writer.endTable();
    }

    public static void setSlot0(FlatBufferBuilder recordWriter, int i) {
        // With a default of 0, a zero value is left out of the table unless the builder forces
        // defaults, and readers get 0 either way.
        recordWriter.addInt(0, i, 0);
    }

    public static void setSlot1(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(1, i, 0);
    }

    public static void setSlot2(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(2, i, 0);
    }

    public static void setSlot3(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(3, i, 0);
    }

    public static void setSlot4(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(4, i, 0);
    }

    public static void setSlot5(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(5, i, 0);
    }

    public static void setSlot6(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(6, i, 0);
    }

    public static int writeAllSlots(FlatBufferBuilder recordWriter, int value0, int value1, int value2, int value3, int value4, int value5, int value6) {
        recordWriter.startTable(7);
        setSlot6(recordWriter, value6);
        setSlot5(recordWriter, value5);
        setSlot4(recordWriter, value4);
        setSlot3(recordWriter, value3);
        setSlot2(recordWriter, value2);
        setSlot1(recordWriter, value1);
        setSlot0(recordWriter, value0);
        return readResult(recordWriter);
    }

    public static int writeSixSlots(FlatBufferBuilder recordWriter, int value0, int value1, int value2, int value3, int value4, int value5) {
        // Slot 6 is never added here, so readers of that slot get its default.
        recordWriter.startTable(7);
        setSlot5(recordWriter, value5);
        setSlot4(recordWriter, value4);
        setSlot3(recordWriter, value3);
        setSlot2(recordWriter, value2);
        setSlot1(recordWriter, value1);
        setSlot0(recordWriter, value0);
        return readResult(recordWriter);
    }
}
