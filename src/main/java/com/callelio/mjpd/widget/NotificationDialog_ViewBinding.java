/*
 * Wires the confirm and cancel views under a NotificationDialog's root view to its onclick method,
 * and unhooks them on unbind. The views are kept in fields so that unbind can remove their
 * listeners.
 */
package com.callelio.mjpd.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class NotificationDialog_ViewBinding implements Unbinder {
	public NotificationDialog target;

	public View confirmView;
	public View cancelView;

	@UiThread
	public NotificationDialog_ViewBinding(NotificationDialog target, View source) {
		this.target = target;

		View view;
		// Both buttons share onclick, which tells them apart by view id; the debouncing listener
		// drops rapid repeated taps.
		view = Utils.findRequiredView(source, R.id.confirm, "method 'onclick'");
		confirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.cancel, "method 'onclick'");
		cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second unbind throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		confirmView.setOnClickListener(null);
		confirmView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
	}
}
