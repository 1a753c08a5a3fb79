/*
 * Tracks a pan made with more than one pointer. A secondary pointer going down starts the gesture,
 * and each update measures movement against the stored down event. A secondary pointer going up
 * reports the result to the listener, then clears the state. The down event, down time and ignore
 * flag are inherited from TouchGesture.
 */
package app.db.orm;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class PanGesture extends TouchGesture {
    /**
     * Shared delta used when pointer counts differ; reset may write zeros into it, which leaves it
     * zero.
     */
    public static final PointF ZERO = new PointF();
    public final GestureListener listener;
    public PointF currentPoint;
    public PointF previousPoint;
    public PointF totalDelta;
    public PointF lastDelta;
    public boolean valid;

    public interface GestureListener {
        void onGestureFinished(final PanGesture panGesture);
    }

    public static class NoOpGestureListener implements GestureListener {
        public void onGestureFinished(final PanGesture panGesture) {
        }
    }

    public PanGesture(final Context context, final GestureListener listener) {
        super(context);
        this.totalDelta = new PointF();
        this.lastDelta = new PointF();
        this.listener = listener;
    }

    @Override
    public final void reset() {
        super.reset();
        this.valid = false;
        this.lastDelta.x = (this.totalDelta.x = 0.0f);
        this.lastDelta.y = (this.totalDelta.y = 0.0f);
    }

    public final float getTotalDeltaX() {
        return this.totalDelta.x;
    }

    public final float getTotalDeltaY() {
        return this.totalDelta.y;
    }

    @Override
    public final void onTouchAction(final int n, final MotionEvent event) {
        switch (n) {
            case MotionEvent.ACTION_POINTER_UP: {
                this.updatePoints(event);
                // The final update runs first so the totals include the last movement, and reset
                // comes after so the listener reads them before they are cleared.
                if (this.valid) {
                    this.listener.onGestureFinished(this);
                }
                this.reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.reset();
            }
        }
    }

    @Override
    public final void onPointerDown(final int action, final MotionEvent event, final int pointer1, final int pointer2) {
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            this.reset();
            // The down event must be stored before updatePoints, which reads it as the reference
            // point.
            this.downEvent = MotionEvent.obtain(event);
            this.downTime = 0L;
            this.updatePoints(event);
            // An invalid pointer pair marks the touch as ignored, and valid stays false, so
            // pointer up will not notify the listener.
            if (!(this.valid = this.isPointerValid(event, pointer1, pointer2))) {
                this.ignoreTouch = true;
            }
        }
    }

    @Override
    public final void updatePoints(final MotionEvent motionEvent) {
        super.updatePoints(motionEvent);
        final MotionEvent downEvent = this.downEvent;
        this.currentPoint = Base64Utils.getPoint(motionEvent);
        this.previousPoint = Base64Utils.getPoint(downEvent);

        final PointF lastDelta;
        // Each delta is measured from the down event, not from the previous update, and a changed
        // pointer count gives a zero delta; e.g. down point (100, 200) and current point (130,
        // 190) add (30, -10) to totalDelta.
        if (this.downEvent.getPointerCount() != motionEvent.getPointerCount()) {
            lastDelta = PanGesture.ZERO;
        } else {
            lastDelta = new PointF(this.currentPoint.x - this.previousPoint.x, this.currentPoint.y - this.previousPoint.y);
        }
        this.lastDelta = lastDelta;
        this.totalDelta.x += lastDelta.x;
        this.totalDelta.y += lastDelta.y;
    }
}
