/*
 * Connects WatchSnapChatOutActivity's photoView by id and sends back-button clicks to
 * onViewClicked; unbind clears the field and the listener. The back button has no field in the
 * activity and is kept only in backView.
 */
package com.callelio.mjpd.message.chat.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.luck.picture.lib.photoview.PhotoView;

public class WatchSnapChatOutActivity_ViewBinding implements Unbinder {
  public WatchSnapChatOutActivity target;

  public View backView;

  @UiThread
  public WatchSnapChatOutActivity_ViewBinding(WatchSnapChatOutActivity target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Debounced, so rapid repeated taps on back are delivered once.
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
    WatchSnapChatOutActivity target = this.target;
    // Throws on a second call, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
