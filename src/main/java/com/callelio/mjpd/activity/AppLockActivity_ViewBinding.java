/*
 * Binds the views of AppLockActivity in ButterKnife style. The constructor looks up each required
 * view in source, stores it into the activity's fields, and attaches debounced click listeners on
 * the back icon and the cancel button that forward to onViewClicked. unbind reverses all of this.
 * It clears the fields and detaches the two listeners through the views kept for that purpose.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.LockPatternView;

public class AppLockActivity_ViewBinding implements Unbinder {
  public AppLockActivity target;

  /**
   * Kept only so unbind can detach the listener set on the iv_image view.
   */
  public View view2131296775;

  /**
   * Kept only so unbind can detach the listener set on the btn_cancel view.
   */
  public View view2131296411;

  @UiThread
  public AppLockActivity_ViewBinding(final AppLockActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type, so the layout must contain every one of these ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onViewClicked'");
    target.iv_image = Utils.castView(view, R.id.iv_image, "field 'iv_image'", ImageView.class);
    view2131296775 = view;
    // The debouncing listener ignores clicks that come right after another one, so a double tap
    // finishes the activity or logs out only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'mWarning'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text is found through the ll_return id and must be a TextView for the cast to
    // succeed.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'mTvTitle'", TextView.class);
    target.mLlSuccess = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'mLlSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLockActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.iv_image = null;
    target.mWarning = null;
    target.mLockPatternView = null;
    target.mBtnCancel = null;
    target.mTvTitle = null;
    target.mLlSuccess = null;

    view2131296775.setOnClickListener(null);
    view2131296775 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
