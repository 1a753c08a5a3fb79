/*
 * Butter Knife view binding for MyPlayActivity. It binds the tv_title view to txtTitle and routes
 * back-button clicks through a debouncing listener to onViewClicked. unbind clears the title field
 * and the button's listener once; a second call throws IllegalStateException.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class MyPlayActivity_ViewBinding implements Unbinder {
  public MyPlayActivity target;

  public View backButton;

  @UiThread
  public MyPlayActivity_ViewBinding(final MyPlayActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // Kept only so unbind can detach the listener, since the activity has no field for this
    // button.
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
