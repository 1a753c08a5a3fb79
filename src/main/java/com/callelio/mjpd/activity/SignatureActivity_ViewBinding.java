/*
 * Wires SignatureActivity's views from the inflated layout into its fields and sends clicks on the
 * right button and on the back view to the activity's onClick through debounced listeners. unbind
 * reverses this only once: it nulls the fields, detaches both listeners, and throws if called
 * again.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind call is detected.
   */
  public SignatureActivity target;

  public View viewBtnRight;

  public View viewBack;

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Looked up once as a plain View so that one reference serves both the typed field cast and
    // the listener reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.btn_right, "field 'mTvRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'mEtSignature'", EditText.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvSignature'", TextView.class);
    // back has no field on the target, so viewBack is the only reference unbind has for removing its
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // A null target means bindings were already cleared, so a second call fails loudly instead of
    // touching the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight = null;
    target.mEtSignature = null;
    target.mTvSignature = null;

    // Listeners are removed through the stored views rather than the target's fields, because the
    // fields were just nulled and back never had one.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
