package app.cache;

public final class IntRecordEncoder extends BaseCodec {

    /**
     * Arguments a to h land in slots 0 to 7. Fields are added from slot 7 down to 0, and
     * startRecord(8) must match the highest slot plus one.
     */
    public static int encodeRecord(RecordWriter w, int a, int b, int c, int d, int e, int f, int g, int h) {
        w.startRecord(8);
        writeSlot7(w, h);
        writeSlot6(w, g);
        writeSlot5(w, f);
        writeSlot4(w, e);
        writeSlot3(w, d);
        writeSlot2(w, c);
        writeSlot1(w, b);
        writeSlot0(w, a);
        return finish(w);
    }

    public static void writeSlot7(RecordWriter w, int v) {
        w.addInt(7, v);
    }

    public static void writeSlot6(RecordWriter w, int v) {
        w.addInt(6, v);
    }

    public static void writeSlot5(RecordWriter w, int v) {
        w.addInt(5, v);
    }

    public static void writeSlot4(RecordWriter w, int v) {
        w.addInt(4, v);
    }

    public static void writeSlot3(RecordWriter w, int v) {
        w.addInt(3, v);
    }

    public static void writeSlot2(RecordWriter w, int v) {
        w.addInt(2, v);
    }

    public static void writeSlot1(RecordWriter w, int v) {
        w.addInt(1, v);
    }

    public static void writeSlot0(RecordWriter w, int v) {
        w.addInt(0, v);
    }

    /**
     * Closes the record opened by startRecord and returns what endRecord returns.
     */
    public static int finish(RecordWriter w) {
        return w.endRecord();
    }
}
