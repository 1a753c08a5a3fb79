/*
 * A single row in a one-choice list: a label plus an icon showing whether it is chosen. It keeps
 * its own selected flag and swaps the icon to match. SingleSelectView creates these in code and
 * toggles them through setSelected.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelio.mjpd.R;

public class SingleSelectItem extends FrameLayout {

    public TextView labelView;
    public ImageView selectView;

    public boolean selected;

    public SingleSelectItem(Context context) {
        super(context);
        initViews(context, null);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_single_select, this);
        labelView = root.findViewById(R.id.tv_label);
        selectView = root.findViewById(R.id.iv_select);

        // When attrs is null, as from the one-argument constructor, setup stops after the views
        // are found, so the label stays empty and the row starts unselected.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectItem);
        if (typedArray.hasValue(0)) {
            String label = typedArray.getString(0);
            labelView.setText(label);
        }

        if (typedArray.hasValue(1)) {
            selected = typedArray.getBoolean(1, false);
            setSelected(selected);
        }

        typedArray.recycle();
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabelColor(int color) {
        labelView.setTextColor(color);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * These overrides keep state in the selected field and never call the View implementations.
     * The icon swap is the only visible change, and View's own selected flag is left alone.
     */
    @Override
    public void setSelected(boolean select) {
        selected = select;
        selectView.setImageResource(select ? R.mipmap.btn_gou : R.mipmap.btn_circle_normal);
    }
}
