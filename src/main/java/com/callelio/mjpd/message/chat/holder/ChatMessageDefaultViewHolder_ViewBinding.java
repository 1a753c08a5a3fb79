/*
 * Connects the eight ButterKnife-annotated views of ChatMessageDefaultViewHolder to the views with
 * matching ids in the row's root view, and clears them again on unbind. Each binding supports
 * exactly one unbind call.
 */
package com.callelio.mjpd.message.chat.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class ChatMessageDefaultViewHolder_ViewBinding implements Unbinder {
  public ChatMessageDefaultViewHolder target;

  @UiThread
  public ChatMessageDefaultViewHolder_ViewBinding(ChatMessageDefaultViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type, so a layout change shows up when the holder is created.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivStartAvatar = Utils.findRequiredViewAsType(source, R.id.iv_start_avatar, "field 'ivStartAvatar'", ImageView.class);
    target.ivEndAvatar = Utils.findRequiredViewAsType(source, R.id.iv_end_avatar, "field 'ivEndAvatar'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.ivFailed = Utils.findRequiredViewAsType(source, R.id.iv_failed, "field 'ivFailed'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.llBody = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'llBody'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessageDefaultViewHolder target = this.target;
    // The target is cleared first, so a second unbind throws rather than nulling the fields again.
    // After unbind the holder's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivStartAvatar = null;
    target.ivEndAvatar = null;
    target.progress = null;
    target.ivFailed = null;
    target.tvStatus = null;
    target.flContent = null;
    target.llBody = null;
  }
}
