/*
 * Declares a dialog with title, tip and confirm text views, which its view binding class fills
 * from the layout.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class OpenSuccessDialog extends Dialog {

	@BindView(R.id.tv_title)
	public TextView tvTitle;
	@BindView(R.id.tv_tip)
	public TextView tvTip;
	@BindView(R.id.confirm)
	public TextView confirm;

	protected OpenSuccessDialog() {
		super(null);
	}

}
