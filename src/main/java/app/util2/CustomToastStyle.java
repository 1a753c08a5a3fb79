/*
 * Gives the toast library's base style fixed look values: a translucent white background with
 * rounded corners, dark grey 16sp text, 18dp padding at the sides and 10dp padding above and
 * below.
 */
package app.util2;

import android.content.Context;

import com.hjq.toast.style.BaseToastStyle;

public class CustomToastStyle extends BaseToastStyle {

    public CustomToastStyle(Context context) {
        super(context);
    }

    /**
     * 获取背景颜色
     */
    @Override
    public int getBackgroundColor() {
        // ARGB colour: alpha 0xCC (204 of 255, about 80% opaque) over white.
        return 0xCCFFFFFF;
    }

    /**
     * 获取消息颜色
     */
    @Override
    public int getTextColor() {
        // Fully opaque dark grey.
        return 0xFF333333;
    }

    /**
     * 获取文字大小
     */
    @Override
    public float getTextSize() {
        return sp2px(16);
    }

    /**
     * 获取圆角大小
     */
    @Override
    public int getCornerRadius() {
        return dp2px(18);
    }

    /**
     * 获取左侧内边距
     */
    @Override
    public int getPaddingStart() {
        return dp2px(18);
    }

    /**
     * 获取右侧内边距
     */
    @Override
    public int getPaddingEnd() {
        return dp2px(18);
    }

    /**
     * 获取顶部内边距
     */
    @Override
    public int getPaddingTop() {
        return dp2px(10);
    }

    /**
     * 获取底部内边距
     */
    @Override
    public int getPaddingBottom() {
        return dp2px(10);
    }
}
