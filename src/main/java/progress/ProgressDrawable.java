/*
 * A ValueAnimator sweeps rotation from 0 to 360 degrees every 1332 ms without end, invalidating
 * the drawable on each frame. On each repeat it moves colorIndex to the next colour in the scheme.
 * draw reads the rotation, colour and alpha left by these callbacks and setters, painting the
 * circle first and then a 270-degree arc. start and stop drive the animator, and stop also resets
 * the angle so the next draw begins at 0.
 */
package progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Spinner drawn as a filled background circle with a rotating arc. The arc cycles through the
 * colour scheme, one colour a turn.
 */
public class ProgressDrawable extends Drawable implements Animatable {
    public final View parent;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public final ValueAnimator animator;
    /**
     * The default one-colour scheme means the modulo in the repeat listener and in draw never
     * divides by zero.
     */
    public int[] colors = new int[]{0xFF000000};
    public int colorIndex;
    public float rotation;
    public int alpha = 255;

    public ProgressDrawable(Context context, View parent) {
        this.parent = parent;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 2.5 dp, so on a screen density of 3 it is 7.5 px.
        arcPaint.setStrokeWidth(2.5f * context.getResources().getDisplayMetrics().density);
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1332);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator a) {
                // The index wraps to the first colour: with three colours it goes 0, 1, 2, 0.
                colorIndex = (colorIndex + 1) % colors.length;
            }
        });
    }

    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
    }

    public void setColorSchemeColors(int[] colors) {
        // A null or empty array is ignored, so colors never becomes empty. A new scheme restarts
        // at its first colour.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            colorIndex = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The circle fits the shorter side: bounds of 100 by 60 give a radius of 30.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        circlePaint.setAlpha(alpha);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        // The arc sits halfway between the centre and the edge. A radius of 30 gives an inset of
        // 15, so the arc's rect is 30 wide around the centre and the arc's radius is 15.
        float inset = radius / 2f;
        arcBounds.set(bounds.exactCenterX() - radius + inset, bounds.exactCenterY() - radius + inset,
                bounds.exactCenterX() + radius - inset, bounds.exactCenterY() + radius - inset);
        arcPaint.setColor(colors[colorIndex % colors.length]);
        arcPaint.setAlpha(alpha);
        // The arc starts at the current rotation and covers three quarters of a turn as an open
        // stroke, with useCenter false.
        canvas.drawArc(arcBounds, rotation, 270f, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the arc takes the colour filter; the background circle keeps its colour.
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The guard stops a second start from restarting the sweep from 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // cancel leaves the last animated angle in rotation, so it is zeroed here.
        animator.cancel();
        rotation = 0;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
