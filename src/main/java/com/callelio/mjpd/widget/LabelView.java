/*
 * A wrapping flex layout of toggleable text labels built from a string array. Selection lives in
 * the selectedLabels list, which is reused across rebuilds and may be the caller's own list. A tap
 * toggles a label, limited to maxLabel selections, and reports the new state and label text to the
 * listener.
 */
package com.callelio.mjpd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.StatusListener;

import app.util2.ToastHelper;

public class LabelView extends FlexboxLayout {
    public String[] data;
    public StatusListener selectListener;
    /**
     * After setDataWithSelection this may be the caller's list, so changes show on both sides;
     * getSelectLabel returns this same instance.
     */
    public List<String> selectedLabels = new ArrayList<>();
    public int maxLabel = 6;
    public Context context;

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    public List<String> getData() {
        // Returns a fixed-size list backed by the stored array, or null before any data is set.
        if (data == null)
            return null;
        else
            return Arrays.asList(data);
    }

    public List<String> getSelectLabel() {
        return selectedLabels;
    }

    public void setData(String[] data) {
        populate(data, false, true);
    }

    public void setDataSelectAll(String[] data) {
        populate(data, true, true);
    }

    public void setMaxLabel(int max) {
        this.maxLabel = max;
    }

    public void setOnSelectListener(StatusListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDataWithSelection(String[] data, List<String> selection) {
        if (selection != null) {
            // A null selection keeps the current list.
            this.selectedLabels = selection;
        }
        populate(data, false, true);
    }

    public void populate(String[] data, boolean selected, boolean clickable) {
        // Null data leaves the existing views and data unchanged.
        if (data == null) {
            return;
        }
        // Views are rebuilt but the selection list is kept, so it can hold labels absent from the
        // new data.
        removeAllViews();
        this.data = data;
        for (String datum : data) {
            @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_label, null);
            TextView tvLabel = view.findViewById(R.id.tv_label);
            if (selected) {
                // Select-all marks the views and records the labels in selectedLabels, so
                // getSelectLabel includes them.
                tvLabel.setSelected(true);
                // The contains check stops repeated select-all calls from adding duplicates.
                if (!selectedLabels.contains(datum))
                    selectedLabels.add(datum);
            } else {
                tvLabel.setSelected(selectedLabels.contains(datum));
            }
            tvLabel.setText(datum);
            if (clickable) {
                tvLabel.setOnClickListener(v -> {
                    // Example: with maxLabel 6 and six selected, tapping an unselected label only
                    // shows the toast, while tapping a selected one still deselects it.
                    if (selectedLabels.size() >= maxLabel && !v.isSelected()) {
                        ToastHelper.showCenter(context, "最多只能选择6个标签");
                        return;
                    }
                    String label = ((TextView) v).getText().toString();
                    v.setSelected(!v.isSelected());
                    if (v.isSelected())
                        selectedLabels.add(label);
                    else
                        selectedLabels.remove(label);
                    if (selectListener != null)
                        selectListener.onResult(v.isSelected(), label);
                });
            }
            addView(view);
        }
    }
}
