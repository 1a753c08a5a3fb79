/*
 * A ViewPager whose paging can be switched off through noScroll or setNoScroll, and whose touch
 * handling catches IllegalArgumentException from the base pager, prints it and reports the event
 * as not handled.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {
    public boolean noScroll = false;

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With noScroll set, both methods return false, so the pager neither takes touches
            // from its children nor drags pages.
            if(noScroll){
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if(noScroll){
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setNoScroll(boolean enable){
        this.noScroll = enable;
    }

}
