/*
 * Connects the pay dialog's two text fields and three clickable views to it, and routes every
 * click to onViewClicked through a debouncing listener. The three views are kept in fields so
 * unbind can detach their listeners. unbind then clears everything and refuses a second call.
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

public class PublishPlayPayDialog_ViewBinding implements Unbinder {
  public PublishPlayPayDialog target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  public View cancelView;

  public View confirmView;

  public View rechargeView;

  @UiThread
  public PublishPlayPayDialog_ViewBinding(final PublishPlayPayDialog target, View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvAalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvAalance'", TextView.class);
    // This numeric id must equal the first case in the dialog's onViewClicked; otherwise the tap
    // skips the listener and only dismisses.
    view = Utils.findRequiredView(source, 2131296735, "method 'onViewClicked'");
    cancelView = view;
    // Butter Knife's debouncing listener drops taps that arrive in quick succession, so a double
    // tap does not reach the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_recharge, "method 'onViewClicked'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPlayPayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvAalance = null;

    // Detaching the listeners before dropping the references stops later taps from calling into a
    // dialog whose fields are now null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
