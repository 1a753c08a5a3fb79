/*
 * Connects MemberCenterFragment to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and stores it in the fragment. For the three pay and help text
 * views it also keeps the view and sets a debouncing click listener that forwards to the
 * fragment's onViewClicked. unbind undoes all of this once: it nulls every field it set on the
 * fragment, detaches the three listeners and drops its own references.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.callelio.mjpd.R;

/**
 * Binds the views and click handlers of MemberCenterFragment from its inflated layout.
 */
public class MemberCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public MemberCenterFragment target;

  /**
   * These three view references are held only so that unbind can remove their click listeners.
   */
  public View tv_pay_now_twoView;
  public View tv_pay_nowView;
  public View tv_helpConfigView;

  @UiThread
  public MemberCenterFragment_ViewBinding(final MemberCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field and the method in that error.
    view = Utils.findRequiredView(source, R.id.tv_pay_now, "field 'mTtPayNow' and method 'onViewClicked'");
    target.mTtPayNow = Utils.castView(view, R.id.tv_pay_now, "field 'mTtPayNow'", TextView.class);
    tv_pay_nowView = view;
    // DebouncingOnClickListener ignores a further click that comes before the first one's handling
    // has been reset, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three views call the same method and pass the clicked view, so the fragment has to
        // tell them apart by that view.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_now_two, "field 'mTtPayNowTwo' and method 'onViewClicked'");
    target.mTtPayNowTwo = Utils.castView(view, R.id.tv_pay_now_two, "field 'mTtPayNowTwo'", TextView.class);
    tv_pay_now_twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_helpConfig, "field 'mTvHelpConfig' and method 'onViewClicked'");
    target.mTvHelpConfig = Utils.castView(view, R.id.tv_helpConfig, "field 'mTvHelpConfig'", TextView.class);
    tv_helpConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining views get no listener; findRequiredViewAsType does the lookup and the cast in
    // one step.
    target.mTvActivtiyContent = Utils.findRequiredViewAsType(source, R.id.tv_activtiyContent, "field 'mTvActivtiyContent'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'mTvHour'", TextView.class);
    target.mTvMinutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'mTvMinutes'", TextView.class);
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    target.mLlTimes = Utils.findRequiredViewAsType(source, R.id.ll_times, "field 'mLlTimes'", LinearLayout.class);
    target.mTvSeconds = Utils.findRequiredViewAsType(source, R.id.tv_seconds, "field 'mTvSeconds'", TextView.class);
    target.rvPower = Utils.findRequiredViewAsType(source, R.id.rv_power, "field 'rvPower'", RecyclerView.class);
    target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'rvPrice'", RecyclerView.class);
    target.mTvVipContent = Utils.findRequiredViewAsType(source, R.id.tv_vipContent, "field 'mTvVipContent'", TextView.class);
    target.mTvVipContentBottom = Utils.findRequiredViewAsType(source, R.id.tv_vipContentBottom, "field 'mTvVipContentBottom'", TextView.class);
    target.mLlMaleMemberPrivilege = Utils.findRequiredViewAsType(source, R.id.male_member_privilege, "field 'mLlMaleMemberPrivilege'", LinearLayout.class);
    target.mLlFemaleMemberPrivilege = Utils.findRequiredViewAsType(source, R.id.female_member_privilege, "field 'mLlFemaleMemberPrivilege'", LinearLayout.class);
    target.mIvGlint = Utils.findRequiredViewAsType(source, R.id.iv_glint, "field 'mIvGlint'", ImageView.class);
    target.mIvGlint2 = Utils.findRequiredViewAsType(source, R.id.iv_glint2, "field 'mIvGlint2'", ImageView.class);
    target.mFlBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'mFlBottom'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled, so the fragment's fields can still
    // be cleared through it.
    MemberCenterFragment target = this.target;
    // A second call fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTtPayNow = null;
    target.mTtPayNowTwo = null;
    target.mTvHelpConfig = null;
    target.mTvActivtiyContent = null;
    target.mTvHour = null;
    target.mTvMinutes = null;
    target.mLlTime = null;
    target.mLlTimes = null;
    target.mTvSeconds = null;
    target.rvPower = null;
    target.rvPrice = null;
    target.mTvVipContent = null;
    target.mTvVipContentBottom = null;
    target.mLlMaleMemberPrivilege = null;
    target.mLlFemaleMemberPrivilege = null;
    target.mIvGlint = null;
    target.mIvGlint2 = null;
    target.mFlBottom = null;
    target.mScrollView = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // the fragment through the listener.
    tv_pay_now_twoView.setOnClickListener(null);
    tv_pay_now_twoView = null;
    tv_pay_nowView.setOnClickListener(null);
    tv_pay_nowView = null;
    tv_helpConfigView.setOnClickListener(null);
    tv_helpConfigView = null;
  }
}
