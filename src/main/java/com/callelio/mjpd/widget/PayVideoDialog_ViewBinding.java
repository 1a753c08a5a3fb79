/*
 * Binds PayVideoDialog's views for ButterKnife. It finds the avatar and confirm views, assigning
 * confirm as a field. Confirm and cancel both send clicks to onViewClicked through debouncing
 * listeners. unbind nulls the fields and removes both listeners, and it may be called only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PayVideoDialog_ViewBinding implements Unbinder {
  public PayVideoDialog target;

  /**
   * Kept so unbind can remove the listener from the confirm view.
   */
  public View confirmView;

  public View cancelView;

  @UiThread
  public PayVideoDialog_ViewBinding(final PayVideoDialog target, View source) {
    this.target = target;

    View view;
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    // The confirm view serves both as the mConfirm field and as a click source.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel is bound for its click only, not to a field; cancelView keeps it so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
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
    PayVideoDialog target = this.target;
    // A second unbind throws because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mConfirm = null;

    // Removing both listeners stops clicks from reaching a dialog whose fields are now null.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
