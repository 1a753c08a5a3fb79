/*
 * Writes a four-slot FlatBuffers table into the caller's builder, holding two ints, a short and a
 * constant byte, and returns the offset from endTable.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ResponseEncoder extends Table {
    public static int encodeResponse(FlatBufferBuilder recordWriter,
                                     int i, int i2, short si3) {
        recordWriter.startTable(4);
        // The ints are added before the short and the byte to limit padding.
        writeIntField2(recordWriter, i2);
        writeIntField1(recordWriter, i);
        writeShortField3(recordWriter, si3);
        // Slot 0 always holds 1. Because that differs from the default 0, it is stored even when
        // the builder does not force defaults.
        writeFlagTrue0(recordWriter);
        return getResultLength(recordWriter);
    }

    public static void writeIntField2(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(2, i, 0);
    }

    public static void writeIntField1(FlatBufferBuilder recordWriter, int i) {
        recordWriter.addInt(1, i, 0);
    }

    public static void writeShortField3(FlatBufferBuilder recordWriter, short si) {
        recordWriter.addShort(3, si, 0);
    }

    public static void writeFlagTrue0(FlatBufferBuilder recordWriter) {
        recordWriter.addByte(0, (byte) 1, 0);
    }

    public static int getResultLength(FlatBufferBuilder recordWriter) {
        return recordWriter.endTable();
    }
}
