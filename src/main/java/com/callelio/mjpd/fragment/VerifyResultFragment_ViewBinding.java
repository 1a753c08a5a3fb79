/*
 * Connects VerifyResultFragment's annotated fields and its click handler to the views found under
 * a given root view. The constructor looks up each required view by id and casts it, and the
 * button's listener forwards clicks to target.onClick. unbind clears those fields and the
 * listener. It may run only once per binding: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.callelio.mjpd.fragment;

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

public class VerifyResultFragment_ViewBinding implements Unbinder {
  public VerifyResultFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  public View btButtonView;

  @UiThread
  public VerifyResultFragment_ViewBinding(final VerifyResultFragment target, View source) {
    this.target = target;

    View view;
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // Looked up once and used both as the button field and as the click source.
    view = Utils.findRequiredView(source, R.id.bt_button, "field 'mBtButton' and method 'onClick'");
    target.mBtButton = Utils.castView(view, R.id.bt_button, "field 'mBtButton'", Button.class);
    btButtonView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap triggers
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared for any later unbind call.
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mBtButton = null;

    btButtonView.setOnClickListener(null);
    btButtonView = null;
  }
}
