/*
 * Binds FemaleWalletActivity's title and right button from the inflated layout. Clicks on both the
 * right button and the back image go to onViewClicked(View), which tells them apart by id. unbind
 * nulls the fields and removes both listeners, and a second call throws.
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

public class FemaleWalletActivity_ViewBinding implements Unbinder {

  public FemaleWalletActivity target;

  public View viewBtnRight;

  public View viewIvImage;

  @UiThread
  public FemaleWalletActivity_ViewBinding(final FemaleWalletActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
    // The right button is both a field and a click target, so it is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.btn_right, "field 'mTvRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back image is bound only for its click, so no field is set for it.
    view = Utils.findRequiredView(source, R.id.iv_image, "method 'onViewClicked'");
    viewIvImage = view;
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
    FemaleWalletActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight = null;

    // Both listeners are removed so neither keeps a reference to the activity.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
