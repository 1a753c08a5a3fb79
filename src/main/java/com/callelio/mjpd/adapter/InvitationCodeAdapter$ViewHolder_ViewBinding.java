/*
 * Binds the two TextView fields of an InvitationCodeAdapter.ViewHolder to tv_invitation_code and
 * tv_time in a row view, and unbind sets them back to null.
 */
package com.callelio.mjpd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class InvitationCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public InvitationCodeAdapter.ViewHolder target;

  @UiThread
  public InvitationCodeAdapter$ViewHolder_ViewBinding(InvitationCodeAdapter.ViewHolder target, View source) {
    // The target is kept so unbind can clear it later. findRequiredViewAsType throws if either id
    // is missing or is not a TextView, and it names the field in its message.
    this.target = target;

    target.mTvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationCodeAdapter.ViewHolder target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInvitationCode = null;
    target.mTvTime = null;
  }
}
