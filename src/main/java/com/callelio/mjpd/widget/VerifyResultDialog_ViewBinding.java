/*
 * Fills VerifyResultDialog's icon, title, content, cancel and confirm fields from an inflated
 * layout by id, and nulls all five on unbind. The constructor runs when ButterKnife.bind is called
 * on the dialog, and unbind may run only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class VerifyResultDialog_ViewBinding implements Unbinder {
  public VerifyResultDialog target;

  @UiThread
  public VerifyResultDialog_ViewBinding(VerifyResultDialog target, View source) {
    this.target = target;

    // Each typed lookup throws if its id is missing or the view is not of the stated class, and
    // the quoted field name appears in the message.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // Cancel is bound as a plain View, so its layout element can be any view type.
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyResultDialog target = this.target;
    // Because target is nulled first, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
