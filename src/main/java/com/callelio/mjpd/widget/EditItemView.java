/*
 * A FrameLayout row that pairs a label with an editable field, both taken from an inflated layout
 * and set up from the EditItemView XML attributes. The constructor applies only the attributes
 * present in the XML, reads each one by its index, and recycles the TypedArray afterwards. The
 * setters and getters then work directly on the label and the field.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callelio.mjpd.R;

public class EditItemView extends FrameLayout {
    public TextView labelView;
    public EditText contentEdit;

    public EditItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search the view's own children.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_edit_info_edit, this);
        labelView = layout.findViewById(R.id.tv_label);
        contentEdit = layout.findViewById(R.id.et_content);

        // Indices into R.styleable.EditItemView
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditItemView);
        if (ta.hasValue(7)) {
            String label = ta.getString(7);
            labelView.setText(label);
        }
        if (ta.hasValue(2)) {
            String hint = ta.getString(2);
            contentEdit.setHint(hint);
        }
        if (ta.hasValue(6)) {
            int keyboard = ta.getInt(6, 0);
            // Only value 1 changes the input type, to numbers; any other value keeps what the
            // layout declares.
            if (keyboard == 1) {
                contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        if (ta.hasValue(1)) {
            String digits = ta.getString(1);
            // The listed characters become the only ones the field accepts.
            contentEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if (ta.hasValue(9)) {
            int width = (int) ta.getDimension(9, 0);
            ViewGroup.LayoutParams lp = labelView.getLayoutParams();
            lp.width = width;
            labelView.setLayoutParams(lp);
        }
        if (ta.hasValue(8)) {
            int color = ta.getColor(8, Color.parseColor("#989898"));
            labelView.setTextColor(color);
        }
        if (ta.hasValue(0)) {
            int color = ta.getColor(0, Color.parseColor("#5A499C"));
            contentEdit.setTextColor(color);
        }
        if (ta.hasValue(3)) {
            int color = ta.getColor(3, Color.parseColor("#B0AAB3"));
            contentEdit.setHintTextColor(color);
        }
        if (ta.hasValue(4)) {
            int imeOptions = ta.getInt(4, 0);
            contentEdit.setImeOptions(imeOptions);
        }
        if (ta.hasValue(5)) {
            int maxLength = ta.getInt(5, 0);
            // Setting the array replaces any filters the layout gave the field with a single
            // length cap; for example, a value of 11 stops input at 11 characters.
            contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }

        // recycle hands the TypedArray back, so it must not be read after this line.
        ta.recycle();
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setText(String text) {
        // Null or empty text is ignored, so this method cannot clear the field, and the previous
        // content stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        contentEdit.setText(text);
    }

    public String getText() {
        return contentEdit.getText().toString();
    }

    public EditText getEditText() {
        return contentEdit;
    }
}
