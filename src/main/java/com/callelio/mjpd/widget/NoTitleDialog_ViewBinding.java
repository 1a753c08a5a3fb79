/*
 * Assigns the tip, cancel and confirm TextViews under a root view to a NoTitleDialog's fields, and
 * releases them on unbind.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class NoTitleDialog_ViewBinding implements Unbinder {
	public NoTitleDialog target;

	@UiThread
	public NoTitleDialog_ViewBinding(NoTitleDialog target, View source) {
		this.target = target;

		// Each required lookup throws when the id is missing or the view has a different type,
		// naming the field from the quoted text.
		target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
		target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
		target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NoTitleDialog target = this.target;
		// The target is cleared before the fields, so unbind works once and any repeat call
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTip = null;
		target.mCancel = null;
		target.mConfirm = null;
	}
}
