/*
 * Binds the welcome screen's layout views to the activity's fields and clears them again. The
 * constructor looks up each view by id inside the given source view and assigns it, failing if a
 * required view is missing or has the wrong type. unbind nulls the same four fields and can run
 * only once.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ViewPagerFixed;

public class WelcomeActivity_ViewBinding implements Unbinder {
  public WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerFixed.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    target.mIn_ll = Utils.findRequiredViewAsType(source, R.id.in_ll, "field 'mIn_ll'", LinearLayout.class);
    // The dots view is kept as a plain View, with no cast to a narrower type.
    target.mLight_dots = Utils.findRequiredView(source, R.id.iv_light_dots, "field 'mLight_dots'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mButton = null;
    target.mIn_ll = null;
    target.mLight_dots = null;
  }
}
