/*
 * Connects the report activity's annotated fields and click handler to its layout. The constructor
 * looks up each required view by id, casts it to the field's type and stores it on the target. It
 * also attaches debouncing click listeners to the back image and the submit button, and both
 * listeners call onViewClicked. unbind reverses this exactly once, clearing the fields and
 * detaching the listeners.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.SingleSelectView;

public class PersonalDetailReportActivity_ViewBinding implements Unbinder {
  public PersonalDetailReportActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  public View viewIvImage;

  public View viewBtnSubmit;

  @UiThread
  public PersonalDetailReportActivity_ViewBinding(final PersonalDetailReportActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup carries the field's description in its error text, so a missing or mistyped view
    // reports which binding failed.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mSelectorView = Utils.findRequiredViewAsType(source, R.id.selector_view, "field 'mSelectorView'", SingleSelectView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_photo, "field 'mRecycler'", RecyclerView.class);
    target.mEtInputMessage = Utils.findRequiredViewAsType(source, R.id.et_input_message, "field 'mEtInputMessage'", EditText.class);
    // The submit button has no field on the target; only its listener and this reference are kept.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDetailReportActivity target = this.target;
    // Target is cleared before the fields, so a second unbind call finds it null and throws
    // instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mTvHint = null;
    target.mSelectorView = null;
    target.mRecycler = null;
    target.mEtInputMessage = null;

    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
