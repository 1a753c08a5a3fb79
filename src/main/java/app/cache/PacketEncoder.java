/*
 * Writes one FlatBuffers table of nine scalar fields into the caller's builder. encodeLocation
 * opens a ten-slot table, adds each value through a per-slot helper and closes the table. It
 * returns the table's offset, which the caller can reference or finish. The helpers work only
 * between startTable and endTable on the same builder.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class PacketEncoder extends Table {
    public static int encodeLocation(FlatBufferBuilder recordWriter,
                                     long L0, long L1, int i2, int i3, int i4, int i5, int i6, short si7, byte b8) {
        // Fields are added largest first (the two longs, then the ints, the short and the byte),
        // which keeps alignment padding small. A field's slot does not depend on the order in
        // which it is written.
        recordWriter.startTable(10);
        writeLongField1(recordWriter, L1);
        writeLongField0(recordWriter, L0);
        writeIntField6(recordWriter, i6);
        writeIntField5(recordWriter, i5);
        writeIntField4(recordWriter, i4);
        writeIntField3(recordWriter, i3);
        writeIntField2(recordWriter, i2);
        writeShortField7(recordWriter, si7);
        writeByteField8(recordWriter, b8);
        return getLength(recordWriter);
    }

    public static void writeLongField0(FlatBufferBuilder recordWriter, long l) {
        // A value equal to the default 0 is left out of the buffer unless the builder forces
        // defaults, and a reader then sees 0 anyway.
        recordWriter.addLong(0, l, 0L);
    }

    public static void writeLongField1(FlatBufferBuilder recordWriter, long l) {
        recordWriter.addLong(1, l, 0L);
    }

    public static void writeIntField2(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(2, i, 0);
    }

    public static void writeIntField3(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(3, i, 0);
    }

    public static void writeIntField4(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(4, i, 0);
    }

    public static void writeIntField5(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(5, i, 0);
    }

    public static void writeIntField6(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(6, i, 0);
    }

    public static void writeShortField7(FlatBufferBuilder recordWriter, short si) {
        recordWriter.addShort(7, si, 0);
    }

    public static void writeByteField8(FlatBufferBuilder recordWriter, byte b) {
        recordWriter.addByte(8, b, 0);
    }

    public static int getLength(FlatBufferBuilder recordWriter) {
        // Returns the table offset given by endTable.
        return recordWriter.endTable();
    }
}
