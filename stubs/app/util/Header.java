package app.util;

/**
 * Stand-in for the face SDK camera library's frame-rate range: the lowest and highest rate.
 */
public class Header {
    public final int min;
    public final int max;

    public Header(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
