/*
 * Connects AddCustomAppraiseDialog's text field and click handler to its inflated layout, and
 * undoes that in unbind. The constructor looks up et_appraise, cancel and confirm in source, keeps
 * the two button views, and routes both clicks to target.onViewClicked. unbind clears the same
 * references and removes the listeners.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class AddCustomAppraiseDialog_ViewBinding implements Unbinder {
  public AddCustomAppraiseDialog target;

  public View viewCancel;

  public View viewConfirm;

  @UiThread
  public AddCustomAppraiseDialog_ViewBinding(final AddCustomAppraiseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if an id is absent from source, so the
    // layout must contain all three views.
    target.etAppraise = Utils.findRequiredViewAsType(source, R.id.et_appraise, "field 'etAppraise'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on confirm does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomAppraiseDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAppraise = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
