/*
 * Connects one system message row to SystemMessageViewHolder: the constructor looks up nine views
 * by id, each required and checked against the class named for it, and unbind sets those fields
 * back to null. No listeners are attached here, so unbinding only drops view references.
 */
package com.callelio.mjpd.message.system;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.RoundAngleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class SystemMessageViewHolder_ViewBinding implements Unbinder {
  private SystemMessageViewHolder target;

  @UiThread
  public SystemMessageViewHolder_ViewBinding(SystemMessageViewHolder target, View source) {
    this.target = target;

    // ivAvatar and ivPhoto expect two different rounded image view classes, so each layout element
    // must be of the class named in its call or the lookup throws.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RoundAngleImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvIntent = Utils.findRequiredViewAsType(source, R.id.tv_intent, "field 'tvIntent'", TextView.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAction'", LinearLayout.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'tvPositive'", TextView.class);
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'tvNegative'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvTitle = null;
    target.ivPhoto = null;
    target.tvTime = null;
    target.tvIntent = null;
    target.llAction = null;
    target.tvPositive = null;
    target.tvNegative = null;
    target.tvTips = null;
  }
}
