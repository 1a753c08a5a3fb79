/*
 * Butter Knife view binding for MessagePushActivity. The constructor looks up a toolbar, a back
 * image, a title and twelve SwitchItem rows in the source view and writes them into the activity's
 * fields. It also wires the back image and the right button to the activity's onViewClicked. The
 * two clickable views are kept in this object so unbind can detach their listeners; unbind then
 * nulls every field it set and works only once per binding.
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

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.SwitchItem;

public class MessagePushActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value afterwards marks the binding as cleared.
   */
  public MessagePushActivity target;

  public View imageView;

  public View rightButton;

  @UiThread
  public MessagePushActivity_ViewBinding(final MessagePushActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The back view is fetched once and serves both as the mIvImage field and as a click target,
    // which is why its description names both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_back, "field 'mIvImage'", ImageView.class);
    imageView = view;
    // DebouncingOnClickListener drops rapid repeated clicks. The back view and the right button
    // both forward to the same onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mLayoutRevenueAlert = Utils.findRequiredViewAsType(source, R.id.layout_revenue_alert, "field 'mLayoutRevenueAlert'", SwitchItem.class);
    target.mLayoutViewApplication = Utils.findRequiredViewAsType(source, R.id.layout_view_application, "field 'mLayoutViewApplication'", SwitchItem.class);
    target.mLayoutBroadcast = Utils.findRequiredViewAsType(source, R.id.layout_broadcast, "field 'mLayoutBroadcast'", SwitchItem.class);
    target.mLayoutConnectMic = Utils.findRequiredViewAsType(source, R.id.layout_connect_mic, "field 'mLayoutConnectMic'", SwitchItem.class);
    target.mLayoutAppraiseNotice = Utils.findRequiredViewAsType(source, R.id.layout_appraise_notice, "field 'mLayoutAppraiseNotice'", SwitchItem.class);
    target.mLayoutForest = Utils.findRequiredViewAsType(source, R.id.layout_forest, "field 'mLayoutForest'", SwitchItem.class);
    target.mLayoutAccount = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'mLayoutAccount'", SwitchItem.class);
    target.mLayoutLike = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'mLayoutLike'", SwitchItem.class);
    target.mLayoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'mLayoutComment'", SwitchItem.class);
    target.mLayoutSignUp = Utils.findRequiredViewAsType(source, R.id.layout_sign_up, "field 'mLayoutSignUp'", SwitchItem.class);
    target.mLayoutPrivate = Utils.findRequiredViewAsType(source, R.id.layout_private, "field 'mLayoutPrivate'", SwitchItem.class);
    target.mLayoutSMS = Utils.findRequiredViewAsType(source, R.id.layout_sms, "field 'mLayoutSMS'", SwitchItem.class);
    // The right button has no field on the activity, so this binding holds the only reference used
    // to remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
    rightButton = view;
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
    MessagePushActivity target = this.target;
    // A second call fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mLayoutRevenueAlert = null;
    target.mLayoutViewApplication = null;
    target.mLayoutBroadcast = null;
    target.mLayoutConnectMic = null;
    target.mLayoutAppraiseNotice = null;
    target.mLayoutForest = null;
    target.mLayoutAccount = null;
    target.mLayoutLike = null;
    target.mLayoutComment = null;
    target.mLayoutSignUp = null;
    target.mLayoutPrivate = null;
    target.mLayoutSMS = null;

    // Removing the listeners matters because the anonymous listeners capture target and would
    // otherwise keep the activity reachable.
    imageView.setOnClickListener(null);
    imageView = null;
    rightButton.setOnClickListener(null);
    rightButton = null;
  }
}
