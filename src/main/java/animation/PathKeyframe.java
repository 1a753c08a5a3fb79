/*
 * Wraps a point keyframe by copying its values, interpolator and frame range, and keeps the
 * original so its path control points can shape a Path from start to end. The path is built once
 * in the constructor. It stays null when there is no end value or when start and end are the same
 * point, and the path animation then uses the start point.
 */
package animation;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

public class PathKeyframe extends Keyframe<PointF> {

    /**
     * Keyframe whose control points shape the path.
     */
    public final Keyframe<PointF> sourceKeyframe;

    @Nullable
    public Path path;

    public PathKeyframe(LottieComposition composition, Keyframe<PointF> keyframe) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
                keyframe.startFrame, keyframe.endFrame);
        this.sourceKeyframe = keyframe;
        createPath();
    }

    @Nullable
    public Path getPath() {
        return path;
    }

    public void createPath() {
        // PointF.equals(x, y) compares coordinates; a null start with a non-null end counts as not
        // equal and still reaches Utils.createPath.
        boolean pointsEqual = endValue != null
                && startValue != null
                && startValue.equals(endValue.x, endValue.y);

        if (endValue == null || pointsEqual) {
            return;
        }

        path = Utils.createPath(startValue, endValue, sourceKeyframe.pathCp1, sourceKeyframe.pathCp2);
    }
}
