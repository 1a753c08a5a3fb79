/*
 * Binds UploadPhotosDialog's upload and cancel text views from the inflated layout by id, and
 * nulls them again on unbind, which may run only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class UploadPhotosDialog_ViewBinding implements Unbinder {
  public UploadPhotosDialog target;

  @UiThread
  public UploadPhotosDialog_ViewBinding(UploadPhotosDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView.
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPhotosDialog target = this.target;
    // target is cleared first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpload = null;
    target.mTvCancel = null;
  }
}
