/*
 * Builds FlatBuffers data: encodeTriple writes a three-slot table whose slots hold offsets, and
 * the vector helpers produce such offsets. Vectors must be finished before startTable, since the
 * builder cannot build another object while a table is open.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ArrayRecordEncoder extends Table {

    /**
     * An argument of 0 equals the default passed to addOffset, so that slot is left out of the
     * table.
     */
    public static int encodeTriple(FlatBufferBuilder w, int a, int b, int c) {
        w.startTable(3);
        writeSlot2(w, c);
        writeSlot1(w, b);
        writeSlot0(w, a);
        return finish(w);
    }

    public static void writeSlot2(FlatBufferBuilder w, int v) {
        w.addOffset(2, v, 0);
    }

    public static void writeSlot1(FlatBufferBuilder w, int v) {
        w.addOffset(1, v, 0);
    }

    public static void writeSlot0(FlatBufferBuilder w, int v) {
        w.addOffset(0, v, 0);
    }

    public static int finish(FlatBufferBuilder w) {
        return w.endTable();
    }

    public static int writeByteArray(FlatBufferBuilder w, byte[] data) {
        w.startVector(1, data.length, 1);
        // The builder fills its buffer from the end backward, so pushing the last element first
        // leaves {1,2,3} stored in the order 1,2,3.
        for (int i = data.length - 1; i >= 0; i--) {
            w.putByte(data[i]);
        }
        return w.endVector();
    }

    public static int writeByteArrayCopy(FlatBufferBuilder w, byte[] data) {
        w.startVector(1, data.length, 1);
        for (int i = data.length - 1; i >= 0; i--) {
            w.putByte(data[i]);
        }
        return w.endVector();
    }

    public static int writeInts(FlatBufferBuilder w, int[] values) {
        // For ints, the element size and the alignment are both 4 bytes.
        w.startVector(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            w.putInt(values[i]);
        }
        return w.endVector();
    }
}
