/*
 * Draws a dimmed overlay with holes over highlighted areas and places a tip view beside each one.
 * addHighlight records the highlight and adds its tip as a hidden child. onLayout calls
 * ViewUtils.layoutHighlight for each highlight, then positions the tip around the highlight's rect
 * and makes it visible. dispatchDraw fills the layer, cuts each hole and then draws the children,
 * so the tips sit above the dim layer.
 */
package com.callelio.mjpd.widget.highlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import highlight.HighlightCallback;
import highlight.utils.ViewUtils;
import shape.Header;
import view.layout.Bounds;

/**
 * The guide layer that the highlights are laid out in; it sits in a parent view. It dims the whole
 * layer with the background colour, cuts out each highlighted view (as a rounded rect when the
 * highlight's listener is a shape.Header, else as a plain rect) and places each tip view beside its
 * highlight. A highlight's width picks the side: LEFT, TOP, RIGHT or BOTTOM; its bounds are margins.
 */
public class LighterView extends FrameLayout {
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    /**
     * Kept in insertion order; layout and drawing walk the highlights in that order.
     */
    public final List<view.layout.LayoutParams> highlights = new ArrayList<>();
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int backgroundColor = 0x80000000;

    public LighterView(Context context) {
        super(context);
        setWillNotDraw(false);
        // Clearing pixels needs a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode makes whatever this paint covers fully transparent, which is what cuts the
        // holes.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void addHighlight(view.layout.LayoutParams params) {
        highlights.add(params);
        if (params.getContentView() != null) {
            // Added hidden so the tip shows only after onLayout has placed it.
            params.getContentView().setVisibility(INVISIBLE);
            addView(params.getContentView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (view.layout.LayoutParams params : highlights) {
            ViewUtils.layoutHighlight(this, params);
            View tip = params.getContentView();
            RectF rect = params.getRect();
            if (tip == null || rect == null) {
                continue;
            }
            // A missing margin set counts as all zero.
            Bounds m = params.getBounds() == null ? new Bounds() : params.getBounds();
            int w = tip.getMeasuredWidth();
            int h = tip.getMeasuredHeight();
            float x;
            float y;
            // For RIGHT, with rect.right at 200 and a left margin of 16, the tip's left edge lands
            // at 216, level with the rect's top plus the top margin. Any width other than LEFT,
            // TOP or RIGHT falls to the below-the-rect placement.
            switch (params.getWidth()) {
                case LEFT:
                    x = rect.left - w - m.getRight();
                    y = rect.top + m.getTop();
                    break;
                case TOP:
                    x = rect.left + m.getLeft();
                    y = rect.top - h - m.getBottom();
                    break;
                case RIGHT:
                    x = rect.right + m.getLeft();
                    y = rect.top + m.getTop();
                    break;
                default:
                    // Below the rect, where the left and right margins shift the tip in opposite
                    // directions.
                    x = rect.left + m.getLeft() - m.getRight();
                    y = rect.bottom + m.getTop();
                    break;
            }
            tip.layout((int) x, (int) y, (int) x + w, (int) y + h);
            tip.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dim first, then clear, because the holes are cut into the colour already painted.
        canvas.drawColor(backgroundColor);
        for (view.layout.LayoutParams params : highlights) {
            RectF rect = params.getRect();
            if (rect == null) {
                continue;
            }
            HighlightCallback shape = params.getListener();
            if (shape instanceof Header) {
                ((Header) shape).draw(canvas, clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
        }
        // Children are drawn last, after the holes are cut, so the tips are not cleared.
        super.dispatchDraw(canvas);
    }
}
