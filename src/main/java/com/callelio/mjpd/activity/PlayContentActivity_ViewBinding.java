/*
 * Binds PlayContentActivity's four views by id and routes clicks on the cancel and confirm views
 * to its onClick. It keeps those two views so unbind can detach their listeners and clear the
 * fields; a second unbind throws.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;

public class PlayContentActivity_ViewBinding implements Unbinder {
  public PlayContentActivity target;

  public View viewCancel;

  public View viewConfirm;

  /**
   * Created by ButterKnife.bind after setContentView. Any missing id or wrong view class throws
   * during this constructor.
   */
  @UiThread
  public PlayContentActivity_ViewBinding(PlayContentActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FlexboxLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvInputNumber = Utils.findRequiredViewAsType(source, R.id.tv_inputNumber, "field 'mTvInputNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    // Both listeners are debounced against rapid repeat taps and call the same onClick, which
    // tells cancel from confirm by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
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
    PlayContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mFlContent = null;
    target.mEtContent = null;
    target.mTvInputNumber = null;

    // The listeners capture target, so they are removed to keep the views from holding the
    // activity after unbind.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
