/*
 * Binds five views under a root view into an OfficialAccountDialog and routes taps on three of
 * them to onViewClick. Icon and content are only stored; confirm, unbind and close are stored both
 * as typed dialog fields and as plain views here, so unbind can detach their listeners.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class OfficialAccountDialog_ViewBinding implements Unbinder {
	public OfficialAccountDialog target;

	public View confirmView;
	public View unbindView;
	public View closeView;

	@UiThread
	public OfficialAccountDialog_ViewBinding(OfficialAccountDialog target, View source) {
		this.target = target;

		View view;
		target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
		// findRequiredView fails if the id is absent, and castView fails if the view is not a
		// Button; the quoted text names the field and method in those errors.
		view = Utils.findRequiredView(source, R.id.confirm, "field 'mBtnConfirm' and method 'onViewClick'");
		target.mBtnConfirm = Utils.castView(view, R.id.confirm, "field 'mBtnConfirm'", Button.class);
		confirmView = view;
		// All three clickable views share onViewClick, which branches on view id; debouncing drops
		// rapid repeated taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
		target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
		view = Utils.findRequiredView(source, R.id.unbind, "field 'mBtnUnbind' and method 'onViewClick'");
		target.mBtnUnbind = Utils.castView(view, R.id.unbind, "field 'mBtnUnbind'", Button.class);
		unbindView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClick'");
		target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copies target to a local so the field can be cleared first, making a second unbind throw
		// while this one still nulls the dialog's fields.
		OfficialAccountDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvIcon = null;
		target.mBtnConfirm = null;
		target.mTvContent = null;
		target.mBtnUnbind = null;
		target.mIvClose = null;

		confirmView.setOnClickListener(null);
		confirmView = null;
		unbindView.setOnClickListener(null);
		unbindView = null;
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
