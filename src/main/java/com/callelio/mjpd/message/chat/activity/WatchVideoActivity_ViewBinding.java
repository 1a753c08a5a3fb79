/*
 * Connects the views of the video screen's layout to the activity's fields and routes taps to its
 * onViewClicked. The constructor looks up each view by id and fails if one is missing or of the
 * wrong type. It keeps the three clickable views so their listeners can be removed later, and
 * attaches debouncing click listeners to them. unbind clears the activity's view fields and those
 * listeners and may run only once.
 */
package com.callelio.mjpd.message.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class WatchVideoActivity_ViewBinding implements Unbinder {
  public WatchVideoActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still detach listeners after those
   * fields are nulled.
   */
  public View videoViewRef;
  public View ivPlayRef;
  public View ivBackRef;

  @UiThread
  public WatchVideoActivity_ViewBinding(WatchVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onViewClicked'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", VideoView.class);
    videoViewRef = view;
    // DebouncingOnClickListener drops taps that follow each other too quickly, so a fast double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views need only lookup and a type check; they get no click handler.
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the state check above and throws.
    this.target = null;

    target.videoView = null;
    target.ivPlay = null;
    target.ivBack = null;
    target.ivVideo = null;
    target.progress = null;

    videoViewRef.setOnClickListener(null);
    videoViewRef = null;
    ivPlayRef.setOnClickListener(null);
    ivPlayRef = null;
    ivBackRef.setOnClickListener(null);
    ivBackRef = null;
  }
}
