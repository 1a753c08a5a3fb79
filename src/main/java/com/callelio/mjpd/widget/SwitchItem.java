/*
 * Wraps a SwitchView and a text label, inflated from R.layout.view_switch into this FrameLayout,
 * and styles both from XML attributes. A tap on the switch reaches this item's listener on
 * SwitchView, which finishes the animated change and then reports this item's view id and the new
 * checked value to checkedListener. setChecked changes the state silently, with neither animation
 * nor callback.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callelio.mjpd.R;

public class SwitchItem extends FrameLayout {

    public final SwitchView switchView;
    /**
     * Optional; while null, changes are applied but not reported.
     */
    public @Nullable OnCheckedChangeListener checkedListener;

    public SwitchItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_switch, this);
        TextView label = view.findViewById(R.id.tv_label);
        switchView = view.findViewById(R.id.switcher);

        // Styleable indices: 0 initial checked, 1 label text, 2 label colour, 3 label size in px;
        // each is applied only when present, so otherwise the layout's own values stay.
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.SwitchItem);
        if (ty.hasValue(1)) {
            label.setText(ty.getString(1));
        }
        if (ty.hasValue(2)) {
            label.setTextColor(ty.getColor(2, Color.parseColor("#1F1F1F")));
        }
        if (ty.hasValue(3)) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ty.getDimension(3, 16));
        }

        if (ty.hasValue(0)) {
            switchView.setState(ty.getBoolean(0, false));
        }
        // Returns the TypedArray for reuse; it must not be read after this.
        ty.recycle();

        // Replaces SwitchView's default listener, so this code must finish each transition itself
        // through setCheckedAnimated before reporting it.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onChecked() {
                switchView.setCheckedAnimated(true);
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(getId(), true);
                }
            }

            @Override
            public void onUnchecked() {
                switchView.setCheckedAnimated(false);
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(getId(), false);
                }
            }
        });
    }

    public void setChecked(boolean check) {
        switchView.setState(check);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public boolean isChecked() {
        // Only the settled on state 4 counts as checked; the transient states 2 and 3 give false.
        return switchView.getState() == 4;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(@IdRes int id, boolean nowChecked);
    }
}
