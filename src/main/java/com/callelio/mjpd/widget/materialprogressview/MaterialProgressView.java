/*
 * Hosts a single ImageView that draws a ProgressDrawable spinner and ties the spinner's animation
 * to the view's visibility. initialize sizes the circle from screen density, creates the child and
 * then calls setVisibility(VISIBLE), which starts the drawable. onMeasure fixes the child at the
 * circle diameter and the view at diameter plus shadow, and onLayout centers the child
 * horizontally.
 */
package com.callelio.mjpd.widget.materialprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import progress.ProgressDrawable;

public class MaterialProgressView extends ViewGroup {
    public ImageView circleView;
    public ProgressDrawable progressDrawable;
    public int circleDiameter;
    public int shadowSize;

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void initialize() {
        setWillNotDraw(false);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Both sizes are dp converted to px and truncated. At density 2.0 the circle is 100 px and
        // the shadow is 13 px, because 13.33 is cut down to 13.
        circleDiameter = (int) (50.0F * metrics.density);
        shadowSize = (int) (metrics.density * 6.665);
        createChildViews();
        setVisibility(VISIBLE);
    }

    public void createChildViews() {
        circleView = new ImageView(getContext());
        progressDrawable = new ProgressDrawable(getContext(), this);
        progressDrawable.setBackgroundColor(0xFFFAFAFA);
        circleView.setImageDrawable(progressDrawable);
        setColorViewAlpha(255);
        addView(circleView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Center the circle horizontally, aligned to the top.
        final int halfWidth = getMeasuredWidth() / 2;
        final int halfCircleWidth = circleView.getMeasuredWidth() / 2;
        final int circleHeight = circleView.getMeasuredHeight();
        circleView.layout(halfWidth - halfCircleWidth, 0, halfWidth + halfCircleWidth, circleHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view always asks for exactly these sizes.
        circleView.measure(MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY));
        // With a circle of 100 and a view of 113, onLayout places the circle from x 6 to 106 and y
        // 0 to 100, leaving the spare pixels at the sides and the bottom.
        setMeasuredDimension(circleDiameter + shadowSize, circleDiameter + shadowSize);
    }

    public void setColorSchemeColors(@ColorInt int[] colors) {
        progressDrawable.setColorSchemeColors(colors);
    }

    public void setColorViewAlpha(int alpha) {
        progressDrawable.setAlpha(alpha);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding stops the drawable and clears any animation on the circle. Any other value,
        // including VISIBLE, restarts it before the superclass applies the change.
        if (visibility == GONE || visibility == INVISIBLE) {
            circleView.clearAnimation();
            progressDrawable.stop();
        } else {
            progressDrawable.start();
        }
        super.setVisibility(visibility);
    }
}
