/*
 * Mutable holder of four int edges, readable through the public fields or the getters.
 */
package view.layout;

public class Bounds {

    public int bottom;
    public int top;
    public int right;
    public int left;


    public int getBottom() {
        return bottom;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    /**
     * Arguments run bottom, top, right, left, not the usual left-top-right-bottom order.
     */
    public Bounds(int bottom, int top, int right, int left) {
        this.bottom = bottom;
        this.top = top;
        this.right = right;
        this.left = left;
    }

    public Bounds() {
    }
}
