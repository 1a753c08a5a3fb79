/*
 * Binds PlayInviteDialog's grid, confirm button and cancel view to its fields, and nulls them
 * again on unbind. The dialog sets up its own click handling, so this binding registers no
 * listeners.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PlayInviteDialog_ViewBinding implements Unbinder {
  public PlayInviteDialog target;

  @UiThread
  public PlayInviteDialog_ViewBinding(PlayInviteDialog target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    // Cancel is looked up as a plain View, so any view type may carry that id.
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayInviteDialog target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mConfirm = null;
    target.mCancel = null;
  }
}
