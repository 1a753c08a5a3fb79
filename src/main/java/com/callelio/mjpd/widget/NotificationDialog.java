/*
 * Shows a fixed-width notification dialog whose two buttons report to an optional
 * CancelableProgress listener and then close the dialog.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.ui.CancelableProgress;

import app.dialog.BaseDialog;

import app.util2.DisplayUtils;

public class NotificationDialog extends BaseDialog {

	public CancelableProgress listener;

	public NotificationDialog(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void setWindowOptions() {
		// The width is 280 dp converted to pixels, so it scales with screen density.
		setWidth(DisplayUtils.dp2px(280.0F));
	}

	public void setListener(CancelableProgress listener) {
		this.listener = listener;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_notification;
	}

	/**
	 * Cancel calls listener.cancel() and confirm calls onProgress(0); with no listener set, either
	 * button only dismisses.
	 */
	@OnClick({R.id.cancel, R.id.confirm})
	public void onclick(View view) {
		if (listener != null) {
			switch (view.getId()) {
				case R.id.cancel:
					listener.cancel();
					break;
				case R.id.confirm:
					listener.onProgress(0);
					break;
			}
		}
		dismiss();
	}

}
