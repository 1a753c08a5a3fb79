/*
 * Builds a label-and-value row with an optional trailing icon. It inflates one of two layouts and
 * applies styleable attributes to the views found in it. An attribute is applied only when it is
 * present, so otherwise the inflated layout's own text, colours and image stay.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callelio.mjpd.R;

import app.util2.DisplayUtils;

public class SelectItemView extends FrameLayout {

    public TextView labelView;
    public TextView textView;
    public final ImageView arrowView;

    public SelectItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView);
        // Attribute 5 chooses the layout and defaults to the arrow layout when absent. Both
        // layouts must contain tv_label, tv_content and iv_arrow, because all three views are
        // looked up in either one.
        boolean hasArrow = typedArray.hasValue(5) ? typedArray.getBoolean(5, true) : true;
        int layout = hasArrow ? R.layout.item_edit_info_tags : R.layout.item_personal_detail_tags;
        View root = LayoutInflater.from(context).inflate(layout, this);
        labelView = root.findViewById(R.id.tv_label);
        textView = root.findViewById(R.id.tv_content);
        arrowView = root.findViewById(R.id.iv_arrow);

        // The colour and resource defaults passed below are never used, because each read sits
        // behind a hasValue check.
        if (typedArray.hasValue(6)) {
            String label = typedArray.getString(6);
            labelView.setText(label);
        }

        if (typedArray.hasValue(3)) {
            String hintText = typedArray.getString(3);
            textView.setHint(hintText);
        }

        if (typedArray.hasValue(7)) {
            int labelColor = typedArray.getColor(7, Color.parseColor("#191919"));
            labelView.setTextColor(labelColor);
        }

        if (typedArray.hasValue(4)) {
            int hintColor = typedArray.getColor(4, Color.parseColor("#989898"));
            textView.setHintTextColor(hintColor);
        }

        if (typedArray.hasValue(2)) {
            int contentColor = typedArray.getColor(2, Color.parseColor("#5A499C"));
            textView.setTextColor(contentColor);
        }

        if (typedArray.hasValue(1)) {
            int resId = typedArray.getResourceId(1, R.mipmap.arrow_right_gray);
            arrowView.setImageResource(resId);
        }

        // Attribute 0 only changes visibility. The 16dp right padding is added only in the arrow
        // layout, and only when attribute 0 is set, whether it shows or hides the icon.
        if (typedArray.hasValue(0)) {
            boolean show = typedArray.getBoolean(0, true);
            arrowView.setVisibility(show ? VISIBLE : GONE);
            if (hasArrow) {
                textView.setPadding(0, 0, DisplayUtils.dp2px(16.0F), 0);
            }
        }

        typedArray.recycle();
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * A null text is ignored, so the previous content stays. An empty string does clear it.
     */
    public void setText(String text) {
        if (text == null) {
            return;
        }
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setRightResource(int res) {
        arrowView.setImageResource(res);
    }
}
