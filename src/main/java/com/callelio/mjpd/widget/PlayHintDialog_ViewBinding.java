/*
 * Binds PlayHintDialog's three text views to its fields and wires the cancel icon to the dialog's
 * abstract onClick, so the subclass's code runs on each debounced click. The cancel view is kept
 * in a field so unbind can remove its listener after nulling the text fields. A second unbind
 * throws.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PlayHintDialog_ViewBinding implements Unbinder {
  public PlayHintDialog target;

  public View cancelView;

  @UiThread
  public PlayHintDialog_ViewBinding(final PlayHintDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once when the id is missing or the view there is not a TextView.
    target.mTvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mTvOne'", TextView.class);
    target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTvTwo'", TextView.class);
    target.mTvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mTvThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is dropped, because onClick takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOne = null;
    target.mTvTwo = null;
    target.mTvThree = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
