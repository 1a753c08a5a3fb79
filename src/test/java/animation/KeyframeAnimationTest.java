/*
 * Runs under Robolectric with native graphics, so android.graphics classes such as PointF behave
 * as on a device. The first test checks integer interpolation across two back-to-back keyframes.
 * The second checks that a path keyframe yields its point along the path, and that a value
 * callback replaces that point while receiving both linear and eased progress.
 */
package animation;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class KeyframeAnimationTest {

    @Test
    public void integerAnimationInterpolatesAcrossKeyframes() {
        IntegerKeyframeAnimation animation = new IntegerKeyframeAnimation(Arrays.asList(
                new Keyframe<>(null, 0, 100, null, 0f, 10f),
                new Keyframe<>(null, 100, 200, null, 10f, 20f)));
        // The two keyframes span frames 0 to 20. Progress 0.25 is frame 5, halfway through the
        // first keyframe, which gives 50. Progress 0.75 is frame 15, halfway through the second,
        // which gives 150.
        animation.setProgress(0.25f);
        assertEquals(50, animation.getCurrentValue());
        animation.setProgress(0.75f);
        assertEquals(150, animation.getCurrentValue());
    }

    @Test
    public void pathAnimationHandsTheCallbackLinearThenInterpolatedProgress() {
        // The interpolator squares its input, so a linear progress of 0.5 becomes 0.25 eased.
        Keyframe<PointF> source = new Keyframe<>(null, new PointF(0, 0), new PointF(100, 0),
                t -> t * t, 0f, 10f);
        PathKeyframe keyframe = new PathKeyframe(null, source);
        PathKeyframeAnimation animation = new PathKeyframeAnimation(Collections.singletonList(keyframe));
        animation.setProgress(0.5f);
        // Halfway along a straight path from (0,0) to (100,0) is x 50, allowed to be off by half a
        // unit.
        assertEquals(50f, animation.getValue(keyframe, 0.5f).x, 0.5f);
        final float[] seen = new float[2];
        animation.valueCallback = new LottieValueCallback<PointF>() {
            @Override
            public PointF getValue(LottieFrameInfo<PointF> info) {
                seen[0] = info.getLinearKeyframeProgress();
                seen[1] = info.getInterpolatedKeyframeProgress();
                return new PointF(-1, -1);
            }
        };
        // Once a callback is set, its answer (-1,-1) is returned in place of the path point.
        assertEquals(-1f, animation.getValue(keyframe, 0.5f).x, 0f);
        assertEquals(0.5f, seen[0], 1e-6f);
        assertEquals(0.25f, seen[1], 1e-6f);
    }
}
