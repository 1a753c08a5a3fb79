/*
 * Binds the filter dialog's two radio groups and its city button to its fields, and routes clicks
 * on the close and confirm views to the dialog's onClick. Both listeners pass on the clicked view,
 * so onClick tells them apart by id. unbind undoes all of this: it nulls the fields, removes both
 * listeners and drops the view references. unbind may run only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PiazzaFilterDialog_ViewBinding implements Unbinder {
  public PiazzaFilterDialog target;

  /**
   * The clickable views are kept so unbind can remove the listeners set on them.
   */
  public View closeView;

  public View confirmView;

  @UiThread
  public PiazzaFilterDialog_ViewBinding(final PiazzaFilterDialog target, View source) {
    this.target = target;

    View view;
    target.mRgArea = Utils.findRequiredViewAsType(source, R.id.rg_area, "field 'mRgArea'", RadioGroup.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'mRgGender'", RadioGroup.class);
    target.mRgLocation = Utils.findRequiredViewAsType(source, R.id.rb_location, "field 'mRgLocation'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener drops a click that follows an earlier one before the main thread
    // has run its next posted task, so a fast double tap is not delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PiazzaFilterDialog target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgArea = null;
    target.mRgGender = null;
    target.mRgLocation = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
