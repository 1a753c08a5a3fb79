/*
 * Binds the recording dialog's four view fields by id and routes taps on four clickable views to
 * its onClick through debouncing listeners. The again and submit views are both fields and click
 * targets, so one lookup feeds both uses. The recording area and cancel are click targets only.
 * Each clickable view is kept so unbind can remove its listener, and unbind throws if called
 * twice.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class RecordingDialog_ViewBinding implements Unbinder {
  public RecordingDialog target;

  public View againView;

  public View submitView;

  public View recordingView;

  public View cancelView;

  @UiThread
  public RecordingDialog_ViewBinding(final RecordingDialog target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view names
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'mTvAgain' and method 'onClick'");
    // castView checks that the found view is a TextView before storing it.
    target.mTvAgain = Utils.castView(view, R.id.tv_again, "field 'mTvAgain'", TextView.class);
    againView = view;
    // Rapid repeat taps are dropped by the debouncing listener, so one quick double tap does not
    // call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are display-only views, so they get no click listener.
    target.mTvRecording = Utils.findRequiredViewAsType(source, R.id.tv_recording, "field 'mTvRecording'", TextView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recording area has no field in the dialog; this reference exists only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.fl_recording, "method 'onClick'");
    recordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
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
    RecordingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAgain = null;
    target.mTvRecording = null;
    target.mIvPlay = null;
    target.mTvSubmit = null;

    // Listeners are cleared before the references are dropped, so no tap reaches onClick after the
    // fields are nulled.
    againView.setOnClickListener(null);
    againView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    recordingView.setOnClickListener(null);
    recordingView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
