/*
 * Connects VerifyDialog's confirm and cancel views to its onViewClicked method through debouncing
 * click listeners. It keeps the views so that unbind can detach the listeners again, and unbind
 * may run only once.
 */
package com.callelio.mjpd.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class VerifyDialog_ViewBinding implements Unbinder {

  public VerifyDialog target;
  public View confirmView;
  public View cancelView;

  @UiThread
  public VerifyDialog_ViewBinding(final VerifyDialog dialog, View view) {
    target = dialog;

    confirmView = Utils.findRequiredView(view, R.id.confirm, "method 'onViewClicked'");
    // ButterKnife's debouncing listener ignores further clicks until a re-enable step posted after
    // the first click has run on the main thread, so a double tap triggers onViewClicked once.
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
    // Both views call the same method, which tells them apart by id.
    cancelView = Utils.findRequiredView(view, R.id.cancel, "method 'onViewClicked'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are removed so the views no longer hold references to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
