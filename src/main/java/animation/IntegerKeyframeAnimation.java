/*
 * Interpolates integer keyframe values. getValue and getCurrentValue both go through getIntValue.
 * It first offers the keyframe's frame range, endpoint values and progress to any installed
 * valueCallback. If no callback is set, or the callback returns null, it falls back to linear
 * interpolation between the keyframe's start and end values.
 */
package animation;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer> {

    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    /**
     * Both endpoints are required because the callback receives them and the lerp fallback unboxes
     * them; e.g. start 10, end 20 and progress 0.5 give 15.
     */
    public int getIntValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // The callback sees the raw keyframe progress alongside the animation's interpolated and
        // overall progress; returning null means no override.
        if (valueCallback != null) {
            Integer value = valueCallback.getValueInternal(keyframe.startFrame,
                    keyframe.endFrame,
                    keyframe.startValue,
                    keyframe.endValue,
                    keyframeProgress,
                    getInterpolatedKeyframeProgress(),
                    getOverallProgress());

            if (value != null) {
                return value;
            }
        }

        return MiscUtils.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }

    public int getCurrentValue() {
        // Uses the current keyframe and its interpolated progress, so an installed valueCallback still
        // applies here.
        return getIntValue(getCurrentKeyframe(), getInterpolatedKeyframeProgress());
    }
}
