/*
 * ViewPager for previews whose paging can be switched off and which catches
 * IllegalArgumentException thrown by the base touch handling. With paging disabled it neither
 * intercepts nor consumes touches. Intercept also tracks its own drag state from the down position
 * and the touch slop, and that state is used only as the return value when the base call throws.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class PreviewViewPager extends ViewPager {
    public float   downX;
    public boolean isDragging;
    public int     touchSlop;
    public boolean pagingEnabled = true;

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                default:
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_UP:
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move counts as a drag once its horizontal distance from the down point
                    // reaches the slop. With a slop of 8px and a down at x=100, a move to x=95 is
                    // not a drag and a move to x=90 is.
                    isDragging = Math.abs(downX - event.getX()) >= touchSlop;
                    break;
            }
            // With paging disabled the base method is not called at all, because && stops at
            // false.
            return pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after the base call threw; the tracked drag state then decides whether to
        // intercept.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return pagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // After an exception the event is reported as not consumed.
        return false;
    }

    public void setPagerEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
