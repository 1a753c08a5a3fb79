/*
 * Writes a FlatBuffers table of eight int slots, each holding a plain value rather than an offset,
 * and returns the table's offset from endTable.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IntRecordEncoder extends Table {

    public static int encodeRecord(FlatBufferBuilder w, int a, int b, int c, int d, int e, int f, int g, int h) {
        w.startTable(8);
        // Slots are added from 7 down to 0, but the vtable maps each slot to its position, so a
        // reader still finds a in slot 0 and h in slot 7.
        writeSlot7(w, h);
        writeSlot6(w, g);
        writeSlot5(w, f);
        writeSlot4(w, e);
        writeSlot3(w, d);
        writeSlot2(w, c);
        writeSlot1(w, b);
        writeSlot0(w, a);
        return finish(w);
    }

    public static void writeSlot7(FlatBufferBuilder w, int v) {
        // A value of 0 matches the default and is skipped, so reading that slot back yields 0
        // either way.
        w.addInt(7, v, 0);
    }

    public static void writeSlot6(FlatBufferBuilder w, int v) {
        w.addInt(6, v, 0);
    }

    public static void writeSlot5(FlatBufferBuilder w, int v) {
        w.addInt(5, v, 0);
    }

    public static void writeSlot4(FlatBufferBuilder w, int v) {
        w.addInt(4, v, 0);
    }

    public static void writeSlot3(FlatBufferBuilder w, int v) {
        w.addInt(3, v, 0);
    }

    public static void writeSlot2(FlatBufferBuilder w, int v) {
        w.addInt(2, v, 0);
    }

    public static void writeSlot1(FlatBufferBuilder w, int v) {
        w.addInt(1, v, 0);
    }

    public static void writeSlot0(FlatBufferBuilder w, int v) {
        w.addInt(0, v, 0);
    }

    public static int finish(FlatBufferBuilder w) {
        return w.endTable();
    }
}
