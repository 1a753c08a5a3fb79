package app.cache;

/**
 * Helper that writes the fields of a location record into a RecordWriter table.
 */
public final class LocationRecordWriter extends BaseCodec {

	public static void writeByteSlot0(RecordWriter recordWriter, byte type) {
		recordWriter.addByte(0, type);
	}
	
	public static void writeIntSlot1(RecordWriter recordWriter, int capTime) {
		recordWriter.addInt(1, capTime);
	}
	
	public static void writeIntSlot2(RecordWriter recordWriter, int from) {
		recordWriter.addInt(2, from);
	}
	
	public static void writeByteSlot3(RecordWriter recordWriter, byte provider) {
		recordWriter.addByte(3, provider);
	}
	
	public static void writeIntSlot4(RecordWriter recordWriter, int steps) {
		recordWriter.addInt(4, steps);
	}
	
	public static void writeIntSlot5(RecordWriter recordWriter, int stability) {
		recordWriter.addInt(5, stability);
	}
	
	public static void writeIntSlot6(RecordWriter recordWriter, int time) {
		recordWriter.addInt(6, time);
	}
	
	public static void writeIntSlot7(RecordWriter recordWriter, int size) {
		recordWriter.addInt(7, size);
	}
	
	public static void writeLongSlot8(RecordWriter recordWriter, long seed) {
		recordWriter.addLong(8, seed);
	}
	
	public static void writeIntSlot9(RecordWriter recordWriter, int version) {
		recordWriter.addInt(9, version);
	}
	
	public static void writeIntSlot10(RecordWriter recordWriter, int latitude) {
		recordWriter.addInt(10, latitude);
	}
	
	public static void writeIntSlot11(RecordWriter recordWriter, int longitude) {
		recordWriter.addInt(11, longitude);
	}
	
	public static void writeIntSlot12(RecordWriter recordWriter, int accuracy) {
		recordWriter.addInt(12, accuracy);
	}
	
	public static int getLength(RecordWriter recordWriter) {
		return recordWriter.endObject();
	}
	
	/**
	 * Writes all thirteen fields into one table and returns the value from endObject.
	 */
	public static int writeRecord(RecordWriter recordWriter, byte type, int capTime, int from,
			byte provider, int steps, int stability, int time,
			int size, long seed, int version, int latitude, int longitude, int accuracy) {
		int len = 0;
		// table with 13 fields
		recordWriter.startObject(13);
		// Fields are added widest first: the long, then the ints, then the two bytes.
		writeLongSlot8(recordWriter, seed);
		// Each field's place comes from its slot number, not from the call order, so the slots do
		// not run in sequence.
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
		// Must come after every field has been added, because it closes the table opened by
		// startObject.
		len = getLength(recordWriter);
		return len;
	}

}
