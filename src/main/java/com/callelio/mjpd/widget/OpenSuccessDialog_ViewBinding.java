/*
 * Assigns an OpenSuccessDialog's title, tip and confirm fields from the views under a root view,
 * and clears them again on unbind.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class OpenSuccessDialog_ViewBinding implements Unbinder {
	public OpenSuccessDialog target;

	@UiThread
	public OpenSuccessDialog_ViewBinding(OpenSuccessDialog target, View source) {
		this.target = target;

		// Each lookup fails when source lacks the id or the view is not a TextView.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
		target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OpenSuccessDialog target = this.target;
		// Unbind is single-use: clearing the target reference makes a repeat call throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.tvTip = null;
		target.confirm = null;
	}
}
