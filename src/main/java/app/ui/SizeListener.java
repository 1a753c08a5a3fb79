/*
 * Callback that receives a width and height pair through onPositionChanged.
 */
package app.ui;

public interface SizeListener {
    void onPositionChanged(int width, int height);
}
