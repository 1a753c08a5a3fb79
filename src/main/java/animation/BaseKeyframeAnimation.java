package animation;

import android.view.animation.Interpolator;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * Base of the keyframe animations in this package: the keyframes, the overall progress (0..1 over
 * the frames the keyframes span) and an optional value callback that may replace a value.
 */
public abstract class BaseKeyframeAnimation<T> {

    public final List<? extends Keyframe<T>> keyframes;

    public LottieValueCallback<T> valueCallback;

    public float progress;

    public BaseKeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        this.keyframes = keyframes;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getOverallProgress() {
        return progress;
    }

    /**
     * The keyframe whose frame range holds the current frame; past the end, the last one.
     */
    public Keyframe<T> getCurrentKeyframe() {
        float frame = currentFrame();
        for (Keyframe<T> keyframe : keyframes) {
            if (frame < endFrameOf(keyframe)) {
                return keyframe;
            }
        }
        return keyframes.get(keyframes.size() - 1);
    }

    /**
     * Linear progress (0..1) through the current keyframe.
     */
    public float getCurrentProgress() {
        Keyframe<T> keyframe = getCurrentKeyframe();
        float span = endFrameOf(keyframe) - keyframe.startFrame;
        if (span <= 0f) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (currentFrame() - keyframe.startFrame) / span));
    }

    /**
     * The current keyframe's progress passed through its interpolator (linear without one).
     */
    public float getInterpolatedKeyframeProgress() {
        Interpolator interpolator = getCurrentKeyframe().interpolator;
        float linear = getCurrentProgress();
        return interpolator == null ? linear : interpolator.getInterpolation(linear);
    }

    public abstract T getValue(Keyframe<T> keyframe, float keyframeProgress);

    private float currentFrame() {
        float first = keyframes.get(0).startFrame;
        float last = endFrameOf(keyframes.get(keyframes.size() - 1));
        return first + progress * (last - first);
    }

    private static float endFrameOf(Keyframe<?> keyframe) {
        return keyframe.endFrame == null ? keyframe.startFrame : keyframe.endFrame;
    }
}
