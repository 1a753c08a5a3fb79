/*
 * Builds FlatBuffers data: a byte vector, and a two-slot table with an int in slot 1 and a byte in
 * slot 0.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteEncoder extends Table {
   public static int writeBytes(FlatBufferBuilder writer, byte[] data) {
      writer.startVector(1, data.length, 1);

      // The builder fills its buffer back to front, so pushing the bytes in reverse leaves them in
      // their original order.
      for(int i = data.length - 1; i >= 0; --i) {
         writer.putByte(data[i]);
      }

      return writer.endVector();
   }

   public static int writeTagged(FlatBufferBuilder writer, byte id, int value) {
      writer.startTable(2);
      writeInt(writer, value);
      writeByte(writer, id);
      return sizeOf(writer);
   }

   public static void writeByte(FlatBufferBuilder writer, byte value) {
      // With a default of 0, a zero value is left out of the table unless the builder forces
      // defaults.
      writer.addByte(0, value, 0);
   }

   public static void writeInt(FlatBufferBuilder writer, int val) {
      writer.addInt(1, val, 0);
   }

   public static int sizeOf(FlatBufferBuilder writer) {
      return writer.endTable();
   }
}
