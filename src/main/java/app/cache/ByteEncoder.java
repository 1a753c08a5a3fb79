package app.cache;

public final class ByteEncoder extends BaseCodec {
   public static int writeBytes(RecordWriter writer, byte[] data) {
      writer.writeLengthPrefix(1, data.length, 1);

      // The data bytes go out last to first, after the length prefix.
      for(int i = data.length - 1; i >= 0; --i) {
         writer.writeRawByte(data[i]);
      }

      return writer.finish();
   }

   public static int writeTagged(RecordWriter writer, byte id, int value) {
      // The int value is written before the id byte.
      writer.beginField(2);
      writeInt(writer, value);
      writeByte(writer, id);
      return sizeOf(writer);
   }

   public static void writeByte(RecordWriter writer, byte value) {
      writer.writeFieldByte(0, value);
   }

   public static void writeInt(RecordWriter writer, int val) {
      writer.writeFieldInt(1, val);
   }

   public static int sizeOf(RecordWriter writer) {
      return writer.size();
   }
}
