/*
 * Helpers that write a four-slot FlatBuffers table and int vectors into a caller's
 * FlatBufferBuilder, returning the offsets the builder reports.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FieldEncoder extends Table {
    public static int finish(FlatBufferBuilder recordWriter) {
        return recordWriter.endTable();
    }

    public static int writeHeader(FlatBufferBuilder recordWriter, int i, byte b, int i2, int i3) {
        // The ints go in before the byte, larger fields first. Each add passes default 0, so
        // FlatBuffers leaves out a field equal to 0 unless the builder forces defaults.
        recordWriter.startTable(4);
        writeFieldThree(recordWriter, i3);
        writeFieldTwo(recordWriter, i2);
        writeFieldZero(recordWriter, i);
        writeByteField(recordWriter, b);
        return finish(recordWriter);
    }

    public static void writeByteField(FlatBufferBuilder recordWriter, byte b) {
        recordWriter.addByte(1, b, 0);
    }

    public static void writeFieldThree(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(3, i, 0);
    }

    public static void writeFieldTwo(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(2, i, 0);
    }

    public static void writeFieldZero(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(0, i, 0);
    }

    public static int writeReversedInts(FlatBufferBuilder recordWriter, int[] iArr) {
        // Element size 4, count, alignment 4. Since FlatBuffers builds from the end, pushing the
        // last element first leaves the vector in the array's original order, e.g. {1,2,3} reads
        // back as 1,2,3.
        recordWriter.startVector(4, iArr.length, 4);
        // elements are written back to front
        for (int length = iArr.length - 1; length >= 0; length--) {
            recordWriter.putInt(iArr[length]);
        }
        return recordWriter.endVector();
    }

    public static int writeReversedIntsCopy(FlatBufferBuilder recordWriter, int[] iArr) {
        recordWriter.startVector(4, iArr.length, 4);
        // elements are written back to front
        for (int length = iArr.length - 1; length >= 0; length--) {
            recordWriter.putInt(iArr[length]);
        }
        return recordWriter.endVector();
    }
}
