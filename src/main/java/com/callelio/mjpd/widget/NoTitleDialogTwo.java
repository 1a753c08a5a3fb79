/*
 * Declares a dialog whose tip text, cancel and confirm views are filled in by its view binding
 * class.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class NoTitleDialogTwo extends Dialog {

	@BindView(R.id.tv_tip)
	public TextView mTvTip;
	@BindView(R.id.cancel)
	public TextView mCancel;
	@BindView(R.id.confirm)
	public TextView mConfirm;

	protected NoTitleDialogTwo() {
		super(null);
	}

}
