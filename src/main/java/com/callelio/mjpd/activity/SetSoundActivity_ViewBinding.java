/*
 * Binds SetSoundActivity's views and clicks. It fills the six view fields from the layout and
 * sends clicks on the status icon, the again and save rows and the back button to the activity's
 * single onClick, which branches on view id. Three clickable views are also fields, so each is
 * found once with findRequiredView and then cast. The back button is kept only for its listener.
 * unbind clears both fields and listeners and throws if called twice.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class SetSoundActivity_ViewBinding implements Unbinder {
  public SetSoundActivity target;

  public View viewIvBack;

  public View viewIvStatus;

  public View viewLlAgain;

  public View viewLlSave;

  @UiThread
  public SetSoundActivity_ViewBinding(final SetSoundActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The description names both the field and the method, so if the view is missing from the
    // layout the exception reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'mIvStatus' and method 'onClick'");
    target.mIvStatus = Utils.castView(view, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    viewIvStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_again, "field 'mLlAgain' and method 'onClick'");
    target.mLlAgain = Utils.castView(view, R.id.ll_again, "field 'mLlAgain'", LinearLayout.class);
    viewLlAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'mLlSave' and method 'onClick'");
    target.mLlSave = Utils.castView(view, R.id.ll_save, "field 'mLlSave'", LinearLayout.class);
    viewLlSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button has no activity field; viewIvBack is the only reference kept, used later to
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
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
    SetSoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvStatus = null;
    target.mTvTime = null;
    target.mTvHint = null;
    target.mLlAgain = null;
    target.mLlSave = null;

    // Only the four click views hold listeners, so only they are detached; the plain fields were
    // already nulled above.
    viewIvStatus.setOnClickListener(null);
    viewIvStatus = null;
    viewLlAgain.setOnClickListener(null);
    viewLlAgain = null;
    viewLlSave.setOnClickListener(null);
    viewLlSave = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
