/*
 * Binds the views of a PersonalDetailPayDialog layout to that dialog's fields and later clears
 * them. The constructor looks up each id under the given source view and writes the result into
 * the target's field. unbind nulls the same fields so the dialog no longer holds its views. One
 * binding object serves one target and may be unbound only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PersonalDetailPayDialog_ViewBinding implements Unbinder {
  public PersonalDetailPayDialog target;

  @UiThread
  public PersonalDetailPayDialog_ViewBinding(PersonalDetailPayDialog target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source. The typed lookups also fail if
    // the view has another class. A layout change therefore shows up here, not as a later null
    // field.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mIvTriangle = Utils.findRequiredViewAsType(source, R.id.iv_triangle, "field 'mIvTriangle'", ImageView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mConfirm2 = Utils.findRequiredViewAsType(source, R.id.confirm2, "field 'mConfirm2'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    // mCancel is taken as a plain View, so any view type may carry the cancel id.
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDetailPayDialog target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvTitle = null;
    target.mTvHint = null;
    target.mIvTriangle = null;
    target.mConfirm = null;
    target.mConfirm2 = null;
    target.mTvTip = null;
    target.mCancel = null;
  }
}
