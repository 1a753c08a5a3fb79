// Stand-in for the toast helper library's BaseToastStyle (com.hjq.toast.style), which no registry serves
// here: the look of the toasts ToastUtils shows (colours in ARGB, sizes in pixels), with the
// dp and sp conversions a style needs.
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

public abstract class BaseToastStyle {

    private final Context mContext;

    public BaseToastStyle(Context context) {
        this.mContext = context;
    }

    public abstract int getBackgroundColor();

    public abstract int getTextColor();

    /** Text size in pixels. */
    public abstract float getTextSize();

    public abstract int getCornerRadius();

    public abstract int getPaddingStart();

    public abstract int getPaddingEnd();

    public abstract int getPaddingTop();

    public abstract int getPaddingBottom();

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }
}
