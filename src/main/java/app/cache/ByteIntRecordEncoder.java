/*
 * Writes a two-slot FlatBuffers table: slot 0 holds a byte, and slot 1 holds an offset to an
 * object finished before the table starts. Values equal to 0 match the defaults and are left out.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteIntRecordEncoder extends Table {

    public static int encodeByteInt(FlatBufferBuilder w, byte b1, int i1) {
        w.startTable(2);
        writeInt1(w, i1);
        writeByte0(w, b1);
        return finish(w);
    }

    public static void writeInt1(FlatBufferBuilder w, int v) {
        w.addOffset(1, v, 0);
    }

    public static void writeByte0(FlatBufferBuilder w, byte v) {
        w.addByte(0, v, 0);
    }

    public static int finish(FlatBufferBuilder w) {
        return w.endTable();
    }
}
