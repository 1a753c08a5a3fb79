/*
 * Binds the QR image view of VerifyPublicNumberFragment and sends clicks on the verify and save
 * buttons to its onClick; unbind clears the image field and both listeners.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class VerifyPublicNumberFragment_ViewBinding implements Unbinder {
  public VerifyPublicNumberFragment target;

  public View viewBtVerify;

  public View viewBtSave;

  @UiThread
  public VerifyPublicNumberFragment_ViewBinding(final VerifyPublicNumberFragment target,
      View source) {
    this.target = target;

    View view;
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    // The buttons are not stored on the fragment; they are kept here only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.bt_verify, "method 'onClick'");
    viewBtVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPublicNumberFragment target = this.target;
    // A second unbind throws because target is already null. Clearing target first keeps the
    // binding from holding the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;

    viewBtVerify.setOnClickListener(null);
    viewBtVerify = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
  }
}
