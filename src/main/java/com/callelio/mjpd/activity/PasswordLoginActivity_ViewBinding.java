/*
 * Connects PasswordLoginActivity's layout to its fields and click handler, in the shape
 * ButterKnife generates. The constructor looks up each view by id, assigns the five view fields
 * and sends five clickable views to the single onClick method. Those five views are kept so that
 * unbind can detach their listeners and clear the activity's view references.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
  public PasswordLoginActivity target;

  public View ivImageView;

  public View ivEyesView;

  public View loginView;

  public View ivClearView;

  public View llCodeLoginView;

  /**
   * findRequiredView and findRequiredViewAsType throw when the id is missing or has the wrong
   * type. Their description strings name the field or method in that error.
   */
  @UiThread
  public PasswordLoginActivity_ViewBinding(final PasswordLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onClick'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one already handled, so a
    // double tap on login sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mPhone, mPassword and mTvTitle have no click handler, so no view reference is kept for them.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eyes, "field 'mIvEyes' and method 'onClick'");
    target.mIvEyes = Utils.castView(view, R.id.iv_eyes, "field 'mIvEyes'", ImageView.class);
    ivEyesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_codeLogin, "method 'onClick'");
    llCodeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginActivity target = this.target;
    // A second unbind call fails here instead of clearing already-nulled state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the instance counts as unbound before the field and listener
    // cleanup below.
    this.target = null;

    target.mIvImage = null;
    target.mPhone = null;
    target.mPassword = null;
    target.mIvEyes = null;
    target.mTvTitle = null;

    // Removing each listener drops the anonymous class's hold on target, then the stored view is
    // released.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    ivEyesView.setOnClickListener(null);
    ivEyesView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    llCodeLoginView.setOnClickListener(null);
    llCodeLoginView = null;
  }
}
