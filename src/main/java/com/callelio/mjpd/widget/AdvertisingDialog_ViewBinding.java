/*
 * Connects AdvertisingDialog's image field and its click handler to the inflated view, and undoes
 * that in unbind. The iv_advertising view acts both as the mTvContent field and as a click source,
 * so it is looked up once and then cast. Both it and iv_cancel route their clicks to
 * target.onClick.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class AdvertisingDialog_ViewBinding implements Unbinder {
  public AdvertisingDialog target;

  public View viewAdvertising;

  public View viewCancel;

  @UiThread
  public AdvertisingDialog_ViewBinding(final AdvertisingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_advertising, "field 'mTvContent' and method 'onClick'");
    // castView throws if the view found is not an ImageView, and its message names the field.
    target.mTvContent = Utils.castView(view, R.id.iv_advertising, "field 'mTvContent'", ImageView.class);
    viewAdvertising = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisingDialog target = this.target;
    // target is cleared first, so a repeated unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;

    viewAdvertising.setOnClickListener(null);
    viewAdvertising = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
