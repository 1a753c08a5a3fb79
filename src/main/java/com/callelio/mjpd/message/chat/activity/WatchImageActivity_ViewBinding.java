/*
 * Binds WatchImageActivity's back button, title and pager from a layout root, and releases them in
 * unbind. The pager id comes from the imported NetEase UI kit resource class, while the back
 * button and title ids use the app's own R, matching the annotations on the activity. Only the
 * back button gets a click listener here, and unbind removes it again.
 */
package com.callelio.mjpd.message.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.widget.ViewPagerFixed;
import com.netease.nim.uikit.R;

public class WatchImageActivity_ViewBinding implements Unbinder {
  public WatchImageActivity target;

  public View ivBackSource;

  @UiThread
  public WatchImageActivity_ViewBinding(final WatchImageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.callelio.mjpd.R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, com.callelio.mjpd.R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType looks the view up and casts it in one step, failing if the id is
    // missing or the type differs.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.callelio.mjpd.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchImageActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.viewPager = null;
    target.tvTitle = null;

    ivBackSource.setOnClickListener(null);
    ivBackSource = null;
  }
}
