/*
 * Connects the six view fields of a FemaleStatusDialog to the views with matching ids in a layout,
 * and clears them again on unbind. Each lookup checks both that the view exists and that it has
 * the right type. On failure it throws with the quoted field name, so the layout must contain
 * every id listed here.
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

public class FemaleStatusDialog_ViewBinding implements Unbinder {
  public FemaleStatusDialog target;

  @UiThread
  public FemaleStatusDialog_ViewBinding(FemaleStatusDialog target, View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvVerify = Utils.findRequiredViewAsType(source, R.id.iv_verify, "field 'mIvVerify'", ImageView.class);
    target.mTvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'mTvVerify'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleStatusDialog target = this.target;
    // The target is nulled before the fields are cleared, so a repeat call finds null and throws
    // instead of clearing the dialog twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mIvVerify = null;
    target.mTvVerify = null;
    target.mTvContent = null;
    target.mTvConfirm = null;
  }
}
