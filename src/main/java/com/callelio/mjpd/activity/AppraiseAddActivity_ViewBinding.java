/*
 * Connects views from the inflated layout to fields on AppraiseAddActivity and routes clicks on
 * four views to its single onViewClicked method. The constructor must run once on the UI thread
 * with the layout's root view. unbind then releases the views and detaches the listeners, and a
 * second call throws. The four View fields exist only so that unbind can reach the clicked views.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.RoundAngleImageView;

public class AppraiseAddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity that the fields are written into; unbind sets it to null, and that null
   * marks the bindings as already cleared.
   */
  public AppraiseAddActivity target;

  /**
   * Kept because click_overlay and btn_appraise have no field on the activity, so unbind could not
   * otherwise reach them to remove their listeners.
   */
  public View reportView;

  public View addAppraiseView;

  public View clickOverlay;

  public View btnAppraiseView;

  @UiThread
  public AppraiseAddActivity_ViewBinding(final AppraiseAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // given class, and the quoted description is used in that error message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundAngleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.receiveTab = Utils.findRequiredViewAsType(source, R.id.receive_tab, "field 'receiveTab'", FlexboxLayout.class);
    target.tvEmptyReceiveTab = Utils.findRequiredViewAsType(source, R.id.tv_empty_receive_tab, "field 'tvEmptyReceiveTab'", TextView.class);
    target.selectedTab = Utils.findRequiredViewAsType(source, R.id.selected_tab, "field 'selectedTab'", FlexboxLayout.class);
    target.tvEmptySelectedTab = Utils.findRequiredViewAsType(source, R.id.tv_empty_selected_tab, "field 'tvEmptySelectedTab'", TextView.class);
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num, "field 'tvSelectedNum'", TextView.class);
    target.availableTab = Utils.findRequiredViewAsType(source, R.id.available_tab, "field 'availableTab'", FlexboxLayout.class);
    // For views that are both a field and a click target, the view is found once as a plain View
    // and then cast, so the field and the listener refer to the same object.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    reportView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward the clicked view, so onViewClicked has to tell them apart by
        // the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_custom_appraise, "field 'tvAddCustomAppraise' and method 'onViewClicked'");
    target.tvAddCustomAppraise = Utils.castView(view, R.id.tv_add_custom_appraise, "field 'tvAddCustomAppraise'", TextView.class);
    addAppraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mTvAppraise = Utils.findRequiredViewAsType(source, R.id.tv_appraise, "field 'mTvAppraise'", TextView.class);
    // This view is bound only for its click; nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.click_overlay, "method 'onViewClicked'");
    clickOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_appraise, "method 'onViewClicked'");
    btnAppraiseView = view;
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
    AppraiseAddActivity target = this.target;
    // A second unbind fails loudly instead of calling setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnRight = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivStatus = null;
    target.tvInfo = null;
    target.receiveTab = null;
    target.tvEmptyReceiveTab = null;
    target.selectedTab = null;
    target.tvEmptySelectedTab = null;
    target.tvSelectedNum = null;
    target.availableTab = null;
    target.tvReport = null;
    target.tvAddCustomAppraise = null;
    target.mIvSex = null;
    target.mTvLabel = null;
    target.mTvAppraise = null;

    // Removing the listeners stops these views from holding anonymous classes that reference the
    // activity after unbinding.
    reportView.setOnClickListener(null);
    reportView = null;
    addAppraiseView.setOnClickListener(null);
    addAppraiseView = null;
    clickOverlay.setOnClickListener(null);
    clickOverlay = null;
    btnAppraiseView.setOnClickListener(null);
    btnAppraiseView = null;
  }
}
