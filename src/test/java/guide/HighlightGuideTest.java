/*
 * Builds a screen with one 200x60 view at offset (40,100) and shows a HighlightGuide anchored to
 * it by view id, with a TextView tip and a Header shape that also listens for the highlight
 * rectangle. After the looper has run, the test checks that the rectangle matches the target's
 * width and that the tip sits 10 pixels under it, aligned left. A tap on the guide's lighter view
 * closes the guide and calls its click listener.
 */
package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callelio.mjpd.widget.highlight.view.LighterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import shape.Header;
import view.layout.Bounds;
import view.layout.LayoutParams;

@RunWith(RobolectricTestRunner.class)
public class HighlightGuideTest {

    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<Activity> controller;

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void guidePlacesTheTipUnderTheNamedViewAndATapClosesIt() {
        // The controller is kept so stop() can destroy the screen after the test.
        Activity activity = (controller = Robolectric.buildActivity(Activity.class).setup()).get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        target.setId(View.generateViewId());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 60);
        lp.leftMargin = 40;
        lp.topMargin = 100;
        content.addView(target, lp);
        activity.setContentView(content);
        // Idling runs layout, so the target has its real position before the guide looks it up by
        // id.
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = new TextView(activity);
        tip.setText("tip");
        // The Header is passed as the listener as well, and it records the computed highlight in
        // its rect field.
        Header shape = new Header(8f, 8f, 0f);
        LayoutParams.Builder builder = new LayoutParams.Builder();
        builder.setPosition(target.getId());
        builder.setContentView(tip);
        builder.setListener(shape);
        // With the tip placed below, the second value of Bounds is the gap the assertions expect
        // between the highlight's bottom and the tip's top.
        builder.setBounds(new Bounds(0, 10, 0, 0));
        builder.setWidth(LighterView.BOTTOM);
        final boolean[] clicked = {false};
        HighlightGuide guide = HighlightGuide.with(activity);
        guide.addHighlights(builder.build());
        guide.setOnClickListener(v -> clicked[0] = true);
        guide.show();
        // show() queues its layout on the main looper; idling runs it so the rectangle and the
        // tip's position exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(guide.isShowing());
        assertNotNull(shape.rect);
        // The highlight takes the target's 200-pixel width, within half a pixel.
        assertEquals(200f, shape.rect.width(), 0.5f);
        // Example: the tip's top is the rectangle's bottom, cast to int, plus the 10 from Bounds;
        // its left edge matches the rectangle's left edge.
        assertEquals((int) shape.rect.bottom + 10, tip.getTop());
        assertEquals((int) shape.rect.left, tip.getLeft());

        // The tap both closes the guide and calls the listener set with setOnClickListener.
        guide.lighterView.performClick();
        assertFalse(guide.isShowing());
        assertTrue(clicked[0]);
    }
}
