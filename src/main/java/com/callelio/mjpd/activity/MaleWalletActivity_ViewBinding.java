/*
 * Binds MaleWalletActivity's title and right button into its fields and sends clicks on the right
 * button and on the numeric-id back view to onViewClicked. unbind clears both fields, detaches
 * both listeners and may run only once.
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

public class MaleWalletActivity_ViewBinding implements Unbinder {
  public MaleWalletActivity target;

  public View rightView;

  public View backView;

  @UiThread
  public MaleWalletActivity_ViewBinding(final MaleWalletActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Looked up once as a View so the same instance becomes the typed mTvRight field and also gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.btn_right, "field 'mTvRight'", TextView.class);
    this.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view only gets a click listener and no field; it is kept in backView so unbind can
    // detach it.
    view = Utils.findRequiredView(source, 2131296775, "method 'onViewClicked'");
    this.backView = view;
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
    MaleWalletActivity target = this.target;
    // Nulling the target after reading it makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight = null;

    // Both listeners are removed so the anonymous classes stop referencing the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
