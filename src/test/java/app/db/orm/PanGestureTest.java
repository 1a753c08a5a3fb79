/*
 * Drives a PanGesture with hand-built multi-pointer MotionEvents. A second finger goes down, both
 * fingers move together, and one lifts. The test checks that the listener gets the gesture once
 * with its total displacement, and that the gesture's totals are reset afterwards.
 */
package app.db.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanGestureTest {

    /**
     * Builds an event from x,y pairs. Pointer i gets id i, and the pointer count is half the
     * number of values.
     */
    static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time, event time, meta state and button state are 0; x and y precision are 1;
        // device, edge flags, source and flags are 0.
        return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingerPanReportsItsDisplacementWhenAFingerLifts() {
        final List<PanGesture> finished = new ArrayList<>();
        final float[] delta = new float[2];
        PanGesture pan = new PanGesture(RuntimeEnvironment.getApplication(), p -> {
            finished.add(p);
            delta[0] = p.getTotalDeltaX();
            delta[1] = p.getTotalDeltaY();
        });
        // Pointer index 1 is put into the action's index bits, so the second finger is the one
        // going down and up.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        pan.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        pan.onTouchEvent(event(pointerDown, 100, 100, 200, 100));
        pan.onTouchEvent(event(MotionEvent.ACTION_MOVE, 120, 110, 220, 110));
        // Both fingers end 50 right and 30 down from where they stood at pointer-down, which gives
        // the expected totals.
        pan.onTouchEvent(event(pointerUp, 150, 130, 250, 130));
        assertEquals(1, finished.size());
        assertSame(pan, finished.get(0));
        assertEquals(50f, delta[0], 0.01f);
        assertEquals(30f, delta[1], 0.01f);
        // the gesture is reset once reported
        assertEquals(0f, pan.getTotalDeltaX(), 0f);
    }
}
