/*
 * Settings-style row with a label, a content text, an optional icon to the left of the label and
 * an arrow. XML attributes from the styleable are read by index, and each one applies only when
 * present. Index 3 is the icon, 4 the label text, 0 the content text, 2 the arrow, 5 the label
 * color and 1 the content color. The setters ignore empty input, so code can update the texts but
 * not clear them.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callelio.mjpd.R;

public class UserCenterItem extends FrameLayout {
  public TextView label, content;
  public ImageView arrow;

  public UserCenterItem(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    View view = LayoutInflater.from(context).inflate(R.layout.item_user_center, this);
    label = view.findViewById(R.id.tv_label);
    content = view.findViewById(R.id.tv_content);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserCenterItem);
    if (typedArray.hasValue(3)) {
      Drawable drawable = typedArray.getDrawable(3);
      if (drawable != null) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        label.setCompoundDrawables(drawable, null, null, null);
      }
    }
    if (typedArray.hasValue(4)) {
      String labelText = typedArray.getString(4);
      label.setText(labelText);
    }
    if (typedArray.hasValue(0)) {
      String contentText = typedArray.getString(0);
      content.setText(contentText);
    }
    // When index 2 is absent, the arrow keeps the visibility given in the layout.
    arrow = view.findViewById(R.id.arrow);
    if (typedArray.hasValue(2)) {
      boolean arrowVisibility = typedArray.getBoolean(2, false);
      arrow.setVisibility(arrowVisibility ? GONE : VISIBLE);
    }
    if (typedArray.hasValue(5)) {
      // The hasValue guards mean both text views keep their layout colors unless a color attribute
      // is set.
      label.setTextColor(typedArray.getColor(5, Color.parseColor("#333333")));
    }
    if (typedArray.hasValue(1)) {
      content.setTextColor(typedArray.getColor(1, Color.parseColor("#999999")));
    }
    // Recycling comes after the last attribute read.
    typedArray.recycle();
  }

  /**
   * true shows the arrow; false uses GONE, so the arrow gives up its space.
   */
  public void setArrowVisibility(boolean visibility) {
    arrow.setVisibility(visibility ? VISIBLE : GONE);
  }

  public void setContent(String value) {
    // Null or empty values are ignored and the previous text stays.
    if (!TextUtils.isEmpty(value))
      this.content.setText(value);
  }

  public void setLabel(String label) {
    if (!TextUtils.isEmpty(label)) {
      this.label.setText(label);
    }
  }
}
