/*
 * Writes a five-slot FlatBuffers table with bytes in slots 0, 1 and 3, a short in slot 2 and an
 * offset in slot 4. encodeMixed opens, fills and closes the table in one call.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteRecordEncoder extends Table {

    public static int encodeMixed(FlatBufferBuilder w, byte a, byte b, short c, byte d, int e) {
        w.startTable(5);
        // Fields go in largest-first order (offset, short, then bytes), so the builder needs less
        // alignment padding between them. Slot numbers, not the write order, fix where readers
        // look.
        writeInt4(w, e);
        writeShort2(w, c);
        writeByte3(w, d);
        writeByte1(w, b);
        writeByte0(w, a);
        return finish(w);
    }

    public static void writeInt4(FlatBufferBuilder w, int v) {
        w.addOffset(4, v, 0);
    }

    public static void writeShort2(FlatBufferBuilder w, short v) {
        w.addShort(2, v, 0);
    }

    public static void writeByte3(FlatBufferBuilder w, byte v) {
        w.addByte(3, v, 0);
    }

    public static void writeByte1(FlatBufferBuilder w, byte v) {
        w.addByte(1, v, 0);
    }

    public static void writeByte0(FlatBufferBuilder w, byte v) {
        w.addByte(0, v, 0);
    }

    public static int finish(FlatBufferBuilder w) {
        return w.endTable();
    }
}
