/*
 * Clips a RelativeLayout's children to a rounded rectangle whose four corner radii come from
 * styleable attributes. The constructor reads them once, and a nonzero cornerRadius overrides the
 * four separate values. Each dispatchDraw rebuilds clipPath from the current measured size, then
 * draws the children inside it.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.callelio.mjpd.R;

public class RoundRelativeLayout extends RelativeLayout {
    public float topLeftRadius = 0f;
    public float topRightRadius = 0f;
    public float bottomLeftRadius = 0f;
    public float bottomRightRadius = 0f;
    public float cornerRadius = 0f;
    public Path clipPath = new Path();

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The attributes are read by index in RoundRectLayout: 4 is the shared radius, and 1, 3, 2
        // and 0 are top-left, top-right, bottom-right and bottom-left. If an attribute is absent,
        // its 0 default is kept.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundRectLayout);
        cornerRadius = a.getDimension(4, cornerRadius);
        topLeftRadius = a.getDimension(1, topLeftRadius);
        topRightRadius = a.getDimension(3, topRightRadius);
        bottomRightRadius = a.getDimension(2, bottomRightRadius);
        bottomLeftRadius = a.getDimension(0, bottomLeftRadius);
        if (cornerRadius != 0) {
            topLeftRadius = cornerRadius;
            topRightRadius = cornerRadius;
            bottomRightRadius = cornerRadius;
            bottomLeftRadius = cornerRadius;
        }
        a.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // addRoundRect takes an x and y radius for each corner, in the order top-left, top-right,
        // bottom-right, bottom-left. Each value appears twice, so the corners are circular.
        float[] radiusArray = new float[]{topLeftRadius, topLeftRadius
                , topRightRadius, topRightRadius
                , bottomRightRadius, bottomRightRadius
                , bottomLeftRadius, bottomLeftRadius};

        // The path is reused across draws, so drop the previous bounds first
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight())
                , radiusArray
                , Path.Direction.CW);
        // The draw filter turns on anti-aliasing and bitmap filtering for the canvas before the
        // children draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    /**
     * Returning false lets children show their pressed state at once, without the delay used
     * inside scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
