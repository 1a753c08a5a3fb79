/*
 * Binds PayDialog's views for ButterKnife. The constructor looks up the four labels in the source
 * view and assigns them to the dialog's fields. It also routes clicks on the confirm view to
 * onViewClicked through a debouncing listener. unbind clears those fields and the click listener,
 * and it may run only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PayDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public PayDialog target;

  public View confirmView;

  @UiThread
  public PayDialog_ViewBinding(final PayDialog target, View source) {
    this.target = target;

    View view;
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'mTvProject'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    // The confirm view is looked up once; the same view becomes the mConfirm field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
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
    PayDialog target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBalance = null;
    target.mTvProject = null;
    target.mTvCoin = null;
    target.mConfirm = null;

    // Detaches the click listener so the view no longer calls back into the dialog after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
