package app.db.orm;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Touch point helper of the gestures.
 */
public final class Base64Utils {

    /** The centre of all pointers of the event. */
    public static PointF getPoint(MotionEvent event) {
        int count = event.getPointerCount();
        float x = 0f;
        float y = 0f;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        return new PointF(x / count, y / count);
    }
}
