/*
 * Binds SplashActivity's advertising image and skip text fields from the inflated layout and nulls
 * them on unbind. No listeners are attached here; the activity sets them itself in onCreate.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mIvAdvertising = Utils.findRequiredViewAsType(source, R.id.iv_advertising, "field 'mIvAdvertising'", ImageView.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A cleared target marks an earlier unbind, so a repeated call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAdvertising = null;
    target.mTvSkip = null;
  }
}
