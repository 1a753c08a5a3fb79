/*
 * Wires a DisplayAccountDialog to its inflated layout. The constructor looks up each required
 * child of the source view and stores it in the dialog's fields. Taps on the two copy labels, the
 * send button, the report label and the close button all go to the dialog's one onViewClicked
 * method. unbind reverses this: it clears every dialog field and detaches those five click
 * listeners, and it may run only once per binding.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DisplayAccountDialog_ViewBinding implements Unbinder {
  public DisplayAccountDialog target;

  /**
   * Clickable views are also kept here, not only on the dialog, so unbind can still remove their
   * listeners after it has nulled the dialog's fields; closeView has no dialog field at all.
   */
  public View wechatCopyView;

  public View qqCopyView;

  public View sendView;

  public View reportView;

  public View closeView;

  @UiThread
  public DisplayAccountDialog_ViewBinding(final DisplayAccountDialog dialog, View source) {
    this.target = dialog;

    // Each findRequired call throws if the id is missing from source or has the wrong class, so
    // the layout must contain every view listed here; the quoted text only names the member in
    // that error message.
    dialog.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    dialog.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    View view1 = Utils.findRequiredView(source, R.id.tv_wechat_copy, "field 'mTvWechatCopy' and method 'onViewClicked'");
    dialog.mTvWechatCopy = Utils.castView(view1, R.id.tv_wechat_copy, "field 'mTvWechatCopy'", TextView.class);
    wechatCopyView = view1;
    // All five listeners pass the tapped view to onViewClicked, which has to tell the buttons
    // apart by that view; the debouncing base class drops repeat taps that arrive before it
    // re-enables clicks.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view5) {
        dialog.onViewClicked(view5);
      }
    });
    dialog.mLayoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'mLayoutWechat'", FrameLayout.class);
    dialog.mTvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", TextView.class);
    View view2= Utils.findRequiredView(source, R.id.tv_qq_copy, "field 'mTvQqCopy' and method 'onViewClicked'");
    dialog.mTvQqCopy = Utils.castView(view2, R.id.tv_qq_copy, "field 'mTvQqCopy'", TextView.class);
    qqCopyView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view5) {
        dialog.onViewClicked(view5);
      }
    });
    dialog.mLayoutQq = Utils.findRequiredViewAsType(source, R.id.layout_qq, "field 'mLayoutQq'", FrameLayout.class);
    dialog.mEtWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWechat'", EditText.class);
    dialog.mEtQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'mEtQq'", EditText.class);
    dialog.mLayoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'mLayoutInput'", LinearLayout.class);
    View view3= Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    dialog.mBtnSend = Utils.castView(view3, R.id.btn_send, "field 'mBtnSend'", Button.class);
    sendView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view5) {
        dialog.onViewClicked(view5);
      }
    });
    dialog.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RoundedImageView.class);
    View view4 = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
    dialog.mTvReport = Utils.castView(view4, R.id.tv_report, "field 'mTvReport'", TextView.class);
    reportView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view5) {
        dialog.onViewClicked(view5);
      }
    });
    dialog.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // The close button is bound only for its click, so its view is kept in closeView and never
    // assigned to the dialog.
    View view5= Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    closeView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view5) {
        dialog.onViewClicked(view5);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DisplayAccountDialog dialog = this.target;
    // target is cleared before the fields, so a second unbind hits this check and throws instead
    // of touching views that are already null.
    if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    dialog.mNickName = null;
    dialog.mTvWechat = null;
    dialog.mTvWechatCopy = null;
    dialog.mLayoutWechat = null;
    dialog.mTvQq = null;
    dialog.mTvQqCopy = null;
    dialog.mLayoutQq = null;
    dialog.mEtWechat = null;
    dialog.mEtQq = null;
    dialog.mLayoutInput = null;
    dialog.mBtnSend = null;
    dialog.mAvatar = null;
    dialog.mTvReport = null;
    dialog.mTvHint = null;

    // Listeners are detached through this binding's own references, after the dialog fields are
    // cleared; these references are non-null whenever the constructor has completed.
    wechatCopyView.setOnClickListener(null);
    wechatCopyView = null;
    qqCopyView.setOnClickListener(null);
    qqCopyView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
