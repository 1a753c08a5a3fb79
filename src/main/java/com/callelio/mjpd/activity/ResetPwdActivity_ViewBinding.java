/*
 * Binds the views of ResetPwdActivity's layout to its annotated fields and routes clicks to
 * onViewClicked, in ButterKnife's generated-binding form. ButterKnife.bind(this) in the activity
 * creates this object. The constructor looks each view up by id and fails if a required view is
 * missing or has the wrong type. It keeps the four clickable views so unbind can detach their
 * listeners, and unbind clears every field it set and may run only once.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  public ResetPwdActivity target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  public View resetView;

  public View fetchCodeView;

  public View eyesView;

  public View backView;

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    // fetch_code is both a bound field and a click target. It is looked up once as a View, cast
    // for the field and kept in fetchCodeView.
    view = Utils.findRequiredView(source, R.id.fetch_code, "field 'mFetchCode' and method 'onViewClicked'");
    target.mFetchCode = Utils.castView(view, R.id.fetch_code, "field 'mFetchCode'", TextView.class);
    fetchCodeView = view;
    // DebouncingOnClickListener filters rapid repeated clicks. All four listeners forward to the
    // same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_eyes, "field 'mIvEyes' and method 'onViewClicked'");
    target.mIvEyes = Utils.castView(view, R.id.iv_eyes, "field 'mIvEyes'", ImageView.class);
    eyesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_reset and btn_back have no field in the activity; they are looked up only to attach
    // click listeners.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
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
    ResetPwdActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than touch views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mVerificationCode = null;
    target.mFetchCode = null;
    target.mPassword = null;
    target.scrollView = null;
    target.layout = null;
    target.mLlContent = null;
    target.mIvEyes = null;

    fetchCodeView.setOnClickListener(null);
    fetchCodeView = null;
    eyesView.setOnClickListener(null);
    eyesView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
