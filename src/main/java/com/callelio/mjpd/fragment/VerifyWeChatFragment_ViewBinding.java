/*
 * Binds the WeChat EditText and next button of a VerifyWeChatFragment, sends next clicks to
 * onViewClicked through a debouncing listener, and reverses both in unbind. A second unbind
 * throws.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class VerifyWeChatFragment_ViewBinding implements Unbinder {
  public VerifyWeChatFragment target;

  public View nextView;

  @UiThread
  public VerifyWeChatFragment_ViewBinding(final VerifyWeChatFragment target, View source) {
    this.target = target;

    View view;
    target.mEtWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWechat'", EditText.class);
    // iv_next gets no field on the fragment; nextView keeps it only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    nextView = view;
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
    VerifyWeChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtWechat = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
