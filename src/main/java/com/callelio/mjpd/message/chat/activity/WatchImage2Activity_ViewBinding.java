/*
 * Connects WatchImage2Activity's annotated fields and its click handler to views under a layout
 * root, and undoes that in unbind. The constructor looks up each required view by id, casts it to
 * the field's type and stores it on the activity. The image and the back button are also kept
 * here, so unbind can remove their listeners.
 */
package com.callelio.mjpd.message.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.luck.picture.lib.photoview.PhotoView;

public class WatchImage2Activity_ViewBinding implements Unbinder {
  public WatchImage2Activity target;

  public View photoViewSource;

  public View ivBackSource;

  @UiThread
  public WatchImage2Activity_ViewBinding(final WatchImage2Activity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'onViewClicked'");
    target.photoView = Utils.castView(view, R.id.photo_view, "field 'photoView'", PhotoView.class);
    photoViewSource = view;
    // The image and the back button both route to the same onViewClicked, through a debouncing
    // listener that ignores a quick repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackSource = view;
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
    WatchImage2Activity target = this.target;
    // Clearing target first makes a second unbind throw rather than run again. Fields and
    // listeners are then released, so the views no longer point back at the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.progress = null;
    target.ivBack = null;

    photoViewSource.setOnClickListener(null);
    photoViewSource = null;
    ivBackSource.setOnClickListener(null);
    ivBackSource = null;
  }
}
