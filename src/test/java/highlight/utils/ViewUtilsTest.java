/*
 * Tests ViewUtils.layoutHighlight with a lighter view and an anchor that share a padded parent.
 * The stored rectangle is the anchor's position relative to the lighter view. The rectangle passed
 * to the listener is that area widened by weight on the left and right and by scale on the top and
 * bottom. A final check shows getScreenRect returns an empty rectangle for a null view.
 */
package highlight.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.callelio.mjpd.widget.highlight.view.LighterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import view.layout.LayoutParams;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<Activity> controller;

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void highlightRectIsTheAnchorInsideTheParentsPadding() {
        Activity activity = (controller = Robolectric.buildActivity(Activity.class).setup()).get();
        FrameLayout parent = new FrameLayout(activity);
        // The 16 and 20 of padding shift every child, including the lighter view, so those amounts
        // drop out of the result.
        parent.setPadding(16, 20, 0, 0);
        LighterView lighter = new LighterView(activity);
        parent.addView(lighter);
        View anchor = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 50);
        lp.leftMargin = 30;
        lp.topMargin = 40;
        parent.addView(anchor, lp);
        activity.setContentView(parent);
        // Idling lays out the views so the anchor has real coordinates.
        shadowOf(Looper.getMainLooper()).idle();

        final RectF[] told = new RectF[1];
        LayoutParams params = new LayoutParams.Builder().setListener(rect -> told[0] = rect).build();
        params.setAnchorView(anchor);
        params.weight = 5;
        params.scale = 2;
        ViewUtils.layoutHighlight(lighter, params);
        // The anchor sits at (16 + 30, 20 + 40) = (46, 60) in the parent and the lighter view at
        // (16, 20). Relative to the lighter view that is (30, 40), and with the 100x50 size the
        // rectangle is (30, 40, 130, 90).
        assertEquals(new RectF(30, 40, 130, 90), params.getRect());
        // The weight of 5 widens the left and right edges (30 - 5 = 25, 130 + 5 = 135). The scale
        // of 2 moves the top and bottom (40 - 2 = 38, 90 + 2 = 92).
        assertEquals(new RectF(25, 38, 135, 92), told[0]);
        // A null view gives an empty rectangle rather than an exception.
        assertEquals(new RectF(), ViewUtils.getScreenRect(null));
    }
}
