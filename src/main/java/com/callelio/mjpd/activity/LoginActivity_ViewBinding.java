/*
 * Connects LoginActivity's fields and click handlers to its inflated layout, and unbind undoes it.
 * ButterKnife.bind(this) in onCreate locates this class by name and runs its constructor. Each
 * required lookup fails if the id is missing or the view has the wrong type. All three buttons
 * forward their clicks to onViewClicked through debouncing listeners.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.ProtocolLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public LoginActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  public View fetchCodeView;

  public View passwordView;

  public View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
    target.mLoginProtocol = Utils.findRequiredViewAsType(source, R.id.layout_loginProtocol, "field 'mLoginProtocol'", ProtocolLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    // fetch_code is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.fetch_code, "field 'mFetchCode' and method 'onViewClicked'");
    target.mFetchCode = Utils.castView(view, R.id.fetch_code, "field 'mFetchCode'", TextView.class);
    fetchCodeView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_password, "method 'onViewClicked'");
    passwordView = view;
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
    LoginActivity target = this.target;
    // Calling unbind twice is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.verificationCode = null;
    target.mLoginProtocol = null;
    target.mLlContent = null;
    target.mFetchCode = null;

    // Clearing the listeners keeps the views from holding the activity after unbinding.
    fetchCodeView.setOnClickListener(null);
    fetchCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
  }
}
