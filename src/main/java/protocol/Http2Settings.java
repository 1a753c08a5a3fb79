/*
 * Holds setting values in slots 0 to 9, with a bitmask recording which slots have been assigned.
 * The getters fall back to fixed defaults for slots that were never set.
 */
package protocol;

public final class Http2Settings {

    public final int[] values = new int[10];
    // Bit i is set once values[i] has been assigned.
    public int presentFlags;

    public final int get(int i) {
        return this.values[i];
    }

    public final boolean isSet(int i) {
        return ((1 << i) & this.presentFlags) != 0;
    }

    /**
     * Only slots set on other overwrite this object; its other slots keep their values.
     */
    public final void merge(Http2Settings other) {
        int i = 0;
        while (i < 10) {
            if (other.isSet(i)) {
                set(i, other.get(i));
            }
            i++;
        }
    }
    public final int getRemoteWindowSize() {
        // 128 is 1 << 7, so values[7] is used only once slot 7 has been set; otherwise the result
        // is 65535.
        return (this.presentFlags & 128) != 0 ? this.values[7] : 65535;
    }

    public final int getHeaderTableSize() {
        // 2 is 1 << 1, so this reads slot 1, and gives -1 while that slot is unset.
        return (this.presentFlags & 2) != 0 ? this.values[1] : -1;
    }

    public final int getInitialWindowSize() {
        return (this.presentFlags & 16) != 0 ? this.values[4] : Integer.MAX_VALUE;
    }

    public final int getMaxFrameSize(int i) {
        return (this.presentFlags & 32) != 0 ? this.values[5] : i;
    }
    public final Http2Settings set(int i, int value) {
        // Out-of-range indexes are ignored, so set(10, x) changes nothing but still returns this.
        if (i >= 0) {
            int[] array = this.values;
            if (i < array.length) {
                this.presentFlags = (1 << i) | this.presentFlags;
                array[i] = value;
            }
        }
        return this;
    }

    public final int size() {
        // This counts the slots that were assigned, including any assigned the value 0.
        return Integer.bitCount(this.presentFlags);
    }
}
