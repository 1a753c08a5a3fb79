package app.db.orm;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of the map's multi-finger gestures. {@link #onTouchEvent} hands the second finger's down
 * to {@link #onPointerDown} and, once a gesture is tracked, every later action to
 * {@link #onTouchAction}; a gesture whose pointers are not valid ignores the rest of the touch.
 */
public abstract class TouchGesture {

    public final Context context;
    /** Copy of the event the gesture started with. */
    public MotionEvent downEvent;
    public long downTime;
    public boolean ignoreTouch;

    public TouchGesture(Context context) {
        this.context = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        if (ignoreTouch) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                reset();
            }
            return false;
        }
        if (downEvent == null) {
            onPointerDown(action, event, 0, event.getActionIndex());
        } else {
            onTouchAction(action, event);
        }
        return downEvent != null;
    }

    public abstract void onPointerDown(int action, MotionEvent event, int pointer1, int pointer2);

    public abstract void onTouchAction(int action, MotionEvent event);

    public void updatePoints(MotionEvent event) {
    }

    /** Both indices name two different pointers of the event. */
    public boolean isPointerValid(MotionEvent event, int pointer1, int pointer2) {
        int count = event.getPointerCount();
        return pointer1 != pointer2 && pointer1 >= 0 && pointer2 >= 0 && pointer1 < count && pointer2 < count;
    }

    public void reset() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
        ignoreTouch = false;
    }
}
