/*
 * Binds FaceAuthenticationActivity's title, next bar and three step circles by id, and sends
 * Back-button clicks to onViewClicked. unbind clears these fields and the listener, and throws if
 * called a second time.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class FaceAuthenticationActivity_ViewBinding implements Unbinder {
  public FaceAuthenticationActivity target;

  /**
   * The only clickable view, kept so unbind can remove its listener.
   */
  public View backButtonView;

  @UiThread
  public FaceAuthenticationActivity_ViewBinding(FaceAuthenticationActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mLlNext = Utils.findRequiredViewAsType(source, R.id.ll_next, "field 'mLlNext'", LinearLayout.class);
    target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTvTwo'", TextView.class);
    target.mTvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mTvThree'", TextView.class);
    target.mTvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mTvFour'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    backButtonView = view;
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
    FaceAuthenticationActivity target = this.target;
    // A null target means unbind already ran; without this check the listener removal would fail
    // on a null field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mLlNext = null;
    target.mTvTwo = null;
    target.mTvThree = null;
    target.mTvFour = null;

    // Removing the listener breaks the path from the button back to the activity through the
    // anonymous listener.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
