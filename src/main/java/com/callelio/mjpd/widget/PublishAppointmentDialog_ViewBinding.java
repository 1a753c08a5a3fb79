/*
 * Fills the dialog's list and cancel-icon fields from the given root view and clears them again on
 * unbind. Each lookup is required, so the constructor must run once the layout holding both ids is
 * in place.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PublishAppointmentDialog_ViewBinding implements Unbinder {
  public PublishAppointmentDialog target;

  @UiThread
  public PublishAppointmentDialog_ViewBinding(PublishAppointmentDialog target, View source) {
    this.target = target;

    target.rcvDialogList = Utils.findRequiredViewAsType(source, R.id.rcv_dialog_list, "field 'rcvDialogList'", RecyclerView.class);
    target.ivDialogCancel = Utils.findRequiredViewAsType(source, R.id.iv_dialog_cancel, "field 'ivDialogCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishAppointmentDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding takes exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDialogList = null;
    target.ivDialogCancel = null;
  }
}
