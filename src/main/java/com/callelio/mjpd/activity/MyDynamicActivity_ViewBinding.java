/*
 * Butter Knife view binding for MyDynamicActivity. It sets the title field and wires the back and
 * publish buttons to onViewClicked, which switches on the clicked view's id. Both buttons are kept
 * here only so unbind can remove their listeners. unbind nulls the title and the buttons, and it
 * throws if the binding was already cleared.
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

public class MyDynamicActivity_ViewBinding implements Unbinder {
  public MyDynamicActivity target;

  public View backButton;

  public View publishButton;

  @UiThread
  public MyDynamicActivity_ViewBinding(final MyDynamicActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The local variable is reused for the publish button; backButton still holds the earlier view
    // after this reassignment.
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'onViewClicked'");
    publishButton = view;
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
    MyDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;

    backButton.setOnClickListener(null);
    backButton = null;
    publishButton.setOnClickListener(null);
    publishButton = null;
  }
}
