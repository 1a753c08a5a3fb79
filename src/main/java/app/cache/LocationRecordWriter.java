/*
 * Builds one flatbuffer table of thirteen location fields: writeRecord opens the table, fills each
 * slot through the per-slot helpers and closes it with getLength. The caller owns the builder and
 * must finish it, or store the returned offset in an enclosing object, before the data can be
 * read.
 */
package app.cache;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Helper that writes the fields of a location record into a FlatBufferBuilder table.
 */
public final class LocationRecordWriter extends Table {

	/**
	 * The slot index must stay below the thirteen reserved by startTable in writeRecord; a value
	 * equal to the default 0 is left out of the buffer and reads back as 0.
	 */
	public static void writeByteSlot0(FlatBufferBuilder recordWriter, byte type) {
		recordWriter.addByte(0, type, 0);
	}
	
	public static void writeIntSlot1(FlatBufferBuilder recordWriter, int capTime) {
		recordWriter.addInt(1, capTime, 0);
	}
	
	public static void writeIntSlot2(FlatBufferBuilder recordWriter, int from) {
		recordWriter.addInt(2, from, 0);
	}
	
	public static void writeByteSlot3(FlatBufferBuilder recordWriter, byte provider) {
		recordWriter.addByte(3, provider, 0);
	}
	
	public static void writeIntSlot4(FlatBufferBuilder recordWriter, int steps) {
		recordWriter.addInt(4, steps, 0);
	}
	
	public static void writeIntSlot5(FlatBufferBuilder recordWriter, int stability) {
		recordWriter.addInt(5, stability, 0);
	}
	
	public static void writeIntSlot6(FlatBufferBuilder recordWriter, int time) {
		recordWriter.addInt(6, time, 0);
	}
	
	public static void writeIntSlot7(FlatBufferBuilder recordWriter, int size) {
		recordWriter.addInt(7, size, 0);
	}
	
	/**
	 * The default here is 0L, so a zero seed is left out as well.
	 */
	public static void writeLongSlot8(FlatBufferBuilder recordWriter, long seed) {
		recordWriter.addLong(8, seed, 0L);
	}
	
	public static void writeIntSlot9(FlatBufferBuilder recordWriter, int version) {
		recordWriter.addInt(9, version, 0);
	}
	
	public static void writeIntSlot10(FlatBufferBuilder recordWriter, int latitude) {
		recordWriter.addInt(10, latitude, 0);
	}
	
	public static void writeIntSlot11(FlatBufferBuilder recordWriter, int longitude) {
		recordWriter.addInt(11, longitude, 0);
	}
	
	public static void writeIntSlot12(FlatBufferBuilder recordWriter, int accuracy) {
		recordWriter.addInt(12, accuracy, 0);
	}
	
	/**
	 * Closes the open table; endTable returns the table's offset within the builder, not a byte
	 * count.
	 */
	public static int getLength(FlatBufferBuilder recordWriter) {
		return recordWriter.endTable();
	}
	
	/**
	 * Must be called while no other table is open on the same builder, since the builder does not
	 * allow nested tables.
	 */
	public static int writeRecord(FlatBufferBuilder recordWriter, byte type, int capTime, int from,
			byte provider, int steps, int stability, int time,
			int size, long seed, int version, int latitude, int longitude, int accuracy) {
		int len = 0;
		// table with 13 fields
		recordWriter.startTable(13);
		// Fields are added from widest to narrowest (long, then ints, then bytes) to reduce
		// alignment padding; the slot numbers, not this call order, fix each field's position.
		writeLongSlot8(recordWriter, seed);
		writeIntSlot12(recordWriter, accuracy);
		writeIntSlot11(recordWriter, longitude);
		writeIntSlot10(recordWriter, latitude);
		writeIntSlot9(recordWriter, version);
		writeIntSlot7(recordWriter, size);
		writeIntSlot6(recordWriter, time);
		writeIntSlot5(recordWriter, stability);
		writeIntSlot4(recordWriter, steps);
		writeIntSlot2(recordWriter, from);
		writeIntSlot1(recordWriter, capTime);
		writeByteSlot3(recordWriter, provider);
		writeByteSlot0(recordWriter, type);
		len = getLength(recordWriter);
		return len;
	}

}
