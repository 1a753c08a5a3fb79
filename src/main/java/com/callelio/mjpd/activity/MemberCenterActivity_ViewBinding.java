/*
 * Binds the views of a member center screen onto fields of a MemberCenterActivity and routes
 * clicks on three of them to its onViewClicked method. The constructor looks up each view by id
 * inside the given source view, fails if any required one is absent, stores it on the target and
 * keeps its own references to the three clickable views. unbind may then be called once to clear
 * the target's fields, detach those click listeners and drop the references.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ViewPagerFixed;

public class MemberCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public MemberCenterActivity target;

  /**
   * Kept only so that unbind can later remove the click listener from this view.
   */
  public View ivImageView;

  public View llRechargeView;

  public View llMemberView;

  @UiThread
  public MemberCenterActivity_ViewBinding(final MemberCenterActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both uses
    // so a missing view reports each.
    View view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    // ButterKnife's debouncing listener forwards a click to doClick only when no earlier click is
    // still pending, so rapid repeat taps may be ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mIvVipBg = Utils.findRequiredViewAsType(source, R.id.iv_vipBg, "field 'mIvVipBg'", ImageView.class);
    target.mIvVipLogo = Utils.findRequiredViewAsType(source, R.id.iv_vipLogo, "field 'mIvVipLogo'", ImageView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'mTvRecharge'", TextView.class);
    target.mVRecharge = Utils.findRequiredView(source, R.id.v_recharge, "field 'mVRecharge'");
    target.mTvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'mTvMember'", TextView.class);
    target.mVMember = Utils.findRequiredView(source, R.id.v_member, "field 'mVMember'");
    // The id for the pager comes from the com.netease.nim.uikit R class, not from the app's own R.
    target.mViewPager = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.viewPager, "field 'mViewPager'", ViewPagerFixed.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_timeContent, "field 'mTvTimeContent'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // This view is not stored on the target; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.ll_recharge, "method 'onViewClicked'");
    llRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_member, "method 'onViewClicked'");
    llMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCenterActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mIvImage = null;
    target.mIvVipBg = null;
    target.mIvVipLogo = null;
    target.mIvHead = null;
    target.mTvRecharge = null;
    target.mVRecharge = null;
    target.mTvMember = null;
    target.mVMember = null;
    target.mViewPager = null;
    target.mIvVip = null;
    target.mTvTimeContent = null;
    target.mAppBarLayout = null;

    // The listeners are removed before the references are dropped, so these views no longer hold a
    // callback into the activity.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    llRechargeView.setOnClickListener(null);
    llRechargeView = null;
    llMemberView.setOnClickListener(null);
    llMemberView = null;
  }
}
