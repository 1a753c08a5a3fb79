/*
 * Binds MainTwoDialog's six views by id, failing at bind time if the layout lacks any id or a view
 * has the wrong class. No click listeners are set here, since the dialog attaches its own in
 * initView. unbind clears the fields once and throws on a second call.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class MainTwoDialog_ViewBinding implements Unbinder {
  public MainTwoDialog target;

  @UiThread
  public MainTwoDialog_ViewBinding(MainTwoDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // cancel is bound as a plain View, so any view class is accepted.
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    target.mConfirm2 = Utils.findRequiredViewAsType(source, R.id.confirm2, "field 'mConfirm2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTwoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes later unbind calls throw.
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
    target.mConfirm2 = null;
  }
}
