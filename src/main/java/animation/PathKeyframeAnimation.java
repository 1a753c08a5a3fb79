/*
 * Moves a point along each keyframe's precomputed path: getValue turns keyframe progress into a
 * distance along the path and reads coordinates through PathMeasure. The fields point, pos and
 * pathMeasure are reused across calls, so every call returns the same PointF instance, overwritten
 * by the next call. pathMeasure is rebound only when the current keyframe changes, which
 * lastPathKeyframe tracks.
 */
package animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation<PointF> {

    public final PointF point = new PointF();
    public final float[] pos = new float[2];
    public PathMeasure pathMeasure = new PathMeasure();

    /**
     * Keyframe whose path is currently set on {@link #pathMeasure}.
     */
    public PathKeyframe lastPathKeyframe;

    public PathKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        // The cast requires every keyframe given to this animation to be a PathKeyframe.
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.getPath();

        // A null path means the end value is missing or equals the start, so the start point is
        // the answer.
        if (path == null) {
            return keyframe.startValue;
        }

        if (valueCallback != null) {
            PointF value = (PointF) valueCallback.getValueInternal(pathKeyframe.startFrame,
                    pathKeyframe.endFrame,
                    pathKeyframe.startValue,
                    pathKeyframe.endValue,
                    keyframeProgress,
                    getInterpolatedKeyframeProgress(),
                    getOverallProgress());

            if (value != null) {
                return value;
            }
        }

        // Setting a path makes PathMeasure re-measure it, so this is done only when a different
        // keyframe becomes current.
        if (lastPathKeyframe != pathKeyframe) {
            pathMeasure.setPath(path, false);
            lastPathKeyframe = pathKeyframe;
        }

        float pathLength = pathMeasure.getLength();
        // Position is proportional to arc length, e.g. progress 0.5 on a path of length 200 reads
        // the point at distance 100; the tangent is not requested.
        float distance = keyframeProgress * pathLength;
        pathMeasure.getPosTan(distance, pos, null);
        point.set(pos[0], pos[1]);


        return point;
    }
}
