/*
 * Connects HomeMenuPopup to its layout. Each view is found by id and assigned to the popup's
 * field, and the three tappable containers get click listeners that call the popup's onClick.
 * unbind reverses this exactly once, clearing the fields and detaching the listeners.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class HomeMenuPopup_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the marker that the bindings are gone.
   */
  public HomeMenuPopup target;

  /**
   * The three click targets are kept so unbind can detach their listeners.
   */
  public View distanceView;

  public View onlineView;

  public View vipView;

  @UiThread
  public HomeMenuPopup_ViewBinding(HomeMenuPopup target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.ll_distance, "field 'mLlDistance' and method 'onClick'");
    target.mLlDistance = Utils.castView(view, R.id.ll_distance, "field 'mLlDistance'", LinearLayout.class);
    distanceView = view;
    // The debouncing listener drops repeated taps that arrive before the previous one is handled,
    // then passes the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvDistance = Utils.findRequiredViewAsType(source, R.id.iv_distance, "field 'mIvDistance'", ImageView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_online, "field 'mFlOnline' and method 'onClick'");
    target.mFlOnline = view;
    onlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvOnline = Utils.findRequiredViewAsType(source, R.id.iv_online, "field 'mIvOnline'", ImageView.class);
    target.mTvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'mTvOnline'", TextView.class);
    target.mVOnlineGuide = Utils.findRequiredView(source, R.id.v_onlineGuide, "field 'mVOnlineGuide'");
    view = Utils.findRequiredView(source, R.id.fl_vip, "field 'mFlVip' and method 'onClick'");
    target.mFlVip = view;
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    target.mVVipGuide = Utils.findRequiredView(source, R.id.v_vipGuide, "field 'mVVipGuide'");
    target.mIvTriangle = Utils.findRequiredViewAsType(source, R.id.iv_triangles, "field 'mIvTriangle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenuPopup target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlDistance = null;
    target.mIvDistance = null;
    target.mTvDistance = null;
    target.mFlOnline = null;
    target.mIvOnline = null;
    target.mTvOnline = null;
    target.mVOnlineGuide = null;
    target.mFlVip = null;
    target.mIvVip = null;
    target.mTvVip = null;
    target.mVVipGuide = null;
    target.mIvTriangle = null;

    // Removing the listeners stops the views from calling into the popup after unbinding.
    distanceView.setOnClickListener(null);
    distanceView = null;
    onlineView.setOnClickListener(null);
    onlineView = null;
    vipView.setOnClickListener(null);
    vipView = null;
  }
}
