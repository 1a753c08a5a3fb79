/*
 * Connects a chat message screen to its layout. The constructor looks up each required view in the
 * given root, stores it in the activity's fields, and sends debounced clicks on the return icon,
 * the wechat icon and the right button to the activity's single onViewClicked handler, which gets
 * the clicked view. The three clickable views are also kept here so that unbind can detach their
 * listeners, and unbind may run only once after construction.
 */
package com.callelio.mjpd.message.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class ChatMessageActivity_ViewBinding implements Unbinder {
  public ChatMessageActivity target;

  /**
   * Kept only so unbind can clear this view's click listener; the two fields below serve the same
   * purpose.
   */
  public View viewIvImage;

  public View viewIvWechat;

  public View viewBtnRight;

  @UiThread
  public ChatMessageActivity_ViewBinding(final ChatMessageActivity target, View source) {
    this.target = target;

    View view;
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
    // The view is looked up once as a plain View so the same reference feeds both the typed field
    // and the click wiring. A missing id makes the lookup throw instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_return, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tv_verifyHint = Utils.findRequiredViewAsType(source, R.id.tv_verifyHint, "field 'tv_verifyHint'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mIvVerify = Utils.findRequiredViewAsType(source, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'mIvWechat' and method 'onViewClicked'");
    target.mIvWechat = Utils.castView(view, R.id.iv_wechat, "field 'mIvWechat'", ImageView.class);
    viewIvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The right button has no field on the activity, so this reference exists only for its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
    viewBtnRight = view;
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
    ChatMessageActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessage = null;
    target.ivImage = null;
    target.txtTitle = null;
    target.tv_verifyHint = null;
    target.mEtContent = null;
    target.mIvVerify = null;
    target.mIvVip = null;
    target.mIvWechat = null;

    // Clearing the listeners removes the path from these views back to the activity captured by
    // the anonymous click handlers.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewIvWechat.setOnClickListener(null);
    viewIvWechat = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
