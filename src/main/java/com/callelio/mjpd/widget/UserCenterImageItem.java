/*
 * Compound row view that inflates an icon and name layout into itself, then applies optional XML
 * attributes from its styleable. Index 0 sets the icon drawable, index 1 the name text and index 4
 * the name color. Any index that is not set leaves the layout's own value in place.
 */
package com.callelio.mjpd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callelio.mjpd.R;

public class UserCenterImageItem extends FrameLayout {

  public ImageView icon;
  public TextView name;

  public UserCenterImageItem(@NonNull Context context, @Nullable AttributeSet attrs) {
    // Both shorter constructors lead to the four-argument one with zero default style attribute
    // and resource, so all setup lives there.
    this(context, attrs, 0);
  }

  public UserCenterImageItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public UserCenterImageItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // Passing this as the parent attaches the layout to this view, so the lookups below find its
    // children.
    View view = LayoutInflater.from(context).inflate(R.layout.item_user_center_image, this);
    icon = view.findViewById(R.id.iv_icon);
    name = view.findViewById(R.id.tv_name);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserCenterImageItem);
    if (typedArray.hasValue(0)) {
      Drawable drawable = typedArray.getDrawable(0);
      // A drawable that resolves to null leaves the layout's icon unchanged.
      if (drawable != null)
        icon.setImageDrawable(drawable);
    }

    if (typedArray.hasValue(1)) {
      String nameText = typedArray.getString(1);
      name.setText(nameText);
    }

    if (typedArray.hasValue(4)) {
      int nameColor = typedArray.getInt(4, R.color.color_black_333333);
      name.setTextColor(nameColor);
    }

    // The TypedArray has to be recycled once all values are read, which is why every read comes
    // before this line.
    typedArray.recycle();
  }

  public ImageView getIcon() {
    return icon;
  }

  public TextView getName() {
    return name;
  }
}
