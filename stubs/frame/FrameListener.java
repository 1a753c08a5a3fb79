package frame;

/**
 * Stand-in for the face SDK camera library's size type: a width and a height in pixels.
 */
public class FrameListener {
    public final int width;
    public final int height;

    public FrameListener(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FrameListener && ((FrameListener) o).width == width && ((FrameListener) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
