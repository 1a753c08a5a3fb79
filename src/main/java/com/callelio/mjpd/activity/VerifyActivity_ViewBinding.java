/*
 * Connects VerifyActivity's annotated fields and click handler to views found in a source view.
 * The constructor assigns the toolbar, the title and the two buttons. It hooks tv_real, tv_goddess
 * and iv_back to debouncing listeners that all forward to onViewClicked, and keeps each clicked
 * view so unbind can detach it. unbind clears the target's fields and those listeners, and throws
 * if called a second time.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class VerifyActivity_ViewBinding implements Unbinder {

  public VerifyActivity target;

  public View tvRealView;
  public View tvGoddessView;
  public View backView;

  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error.
    View view = Utils.findRequiredView(source, R.id.tv_real, "field 'mTvReal' and method 'onViewClicked'");
    target.mTvReal = Utils.castView(view, R.id.tv_real, "field 'mTvReal'", TextView.class);
    tvRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goddess, "field 'mTvGoddess' and method 'onViewClicked'");
    target.mTvGoddess = Utils.castView(view, R.id.tv_goddess, "field 'mTvGoddess'", TextView.class);
    tvGoddessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The back button has no field on the target, only a click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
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
    VerifyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means any later unbind call reaches the exception above.
    this.target = null;

    target.toolbar = null;
    target.mTxtTitle = null;
    target.mTvReal = null;
    target.mTvGoddess = null;

    tvRealView.setOnClickListener(null);
    tvRealView = null;
    tvGoddessView.setOnClickListener(null);
    tvGoddessView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
