/*
 * Binds the five views of an EditInfoHintDiglog from a layout and nulls them on unbind; calling
 * unbind twice throws, since target is cleared first.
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

public class EditInfoHintDiglog_ViewBinding implements Unbinder {
  public EditInfoHintDiglog target;

  @UiThread
  public EditInfoHintDiglog_ViewBinding(EditInfoHintDiglog diglog, View source) {
    this.target = diglog;

    // The two plain View fields use untyped lookups, and the text views and button use typed ones;
    // every lookup throws if its id is missing, so the layout must hold all five.
    diglog.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    diglog.mVBackground = Utils.findRequiredView(source, R.id.v_background, "field 'mVBackground'");
    diglog.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    diglog.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    diglog.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditInfoHintDiglog diglog = this.target;
    if (diglog == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    diglog.mCancel = null;
    diglog.mVBackground = null;
    diglog.mTvTitle = null;
    diglog.mTvContent = null;
    diglog.mConfirm = null;
  }
}
