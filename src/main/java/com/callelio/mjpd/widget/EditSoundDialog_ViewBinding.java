/*
 * Binds four views of an inflated layout to the fields of an EditSoundDialog and clears them again
 * on unbind. The constructor looks up each id in the source view and throws if a view is missing
 * or has the wrong type. unbind works only once, because it nulls its target before clearing the
 * fields.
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

public class EditSoundDialog_ViewBinding implements Unbinder {
  public EditSoundDialog target;

  @UiThread
  public EditSoundDialog_ViewBinding(EditSoundDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The cancel field is fetched as a plain View, so it gets no type check.
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSoundDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
