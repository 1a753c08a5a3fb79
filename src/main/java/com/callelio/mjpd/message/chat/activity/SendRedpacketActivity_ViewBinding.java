/*
 * Binds the send screen. The constructor looks up the background container, the title, type and
 * unit labels, both edit fields, the mirrored amount text and the send button. It then routes
 * debounced clicks on the send button and the back text to the activity's onClick. unbind may be
 * called only once; it nulls those fields and removes both listeners.
 */
package com.callelio.mjpd.message.chat.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class SendRedpacketActivity_ViewBinding implements Unbinder {
  public SendRedpacketActivity target;

  /**
   * Kept for unbind. The back text has no field on the activity, so viewTvBack is its only
   * reference here.
   */
  public View viewBtnSend;

  public View viewTvBack;

  @UiThread
  public SendRedpacketActivity_ViewBinding(final SendRedpacketActivity target, View source) {
    this.target = target;

    View view;
    target.mLlView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'mLlView'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mTvUnits = Utils.findRequiredViewAsType(source, R.id.tv_units, "field 'mTvUnits'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    // The send button is both a field and a click source, so one lookup feeds the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendRedpacketActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlView = null;
    target.mTvTitle = null;
    target.mTvType = null;
    target.mEtMoney = null;
    target.mTvUnits = null;
    target.mEtContent = null;
    target.mTvMoney = null;
    target.mBtnSend = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // handlers.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
