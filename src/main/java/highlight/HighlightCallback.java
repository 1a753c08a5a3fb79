package highlight;

import android.graphics.RectF;

/**
 * Told where a highlight was laid out, in the parent's coordinates.
 */
public interface HighlightCallback {
    void onLayout(RectF rect);
}
