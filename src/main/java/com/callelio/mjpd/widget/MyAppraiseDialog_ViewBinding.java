/*
 * Wires a MyAppraiseDialog to its layout. The constructor fills the avatar, tab container, tab
 * wrapper and empty-text fields and routes close-icon taps to onViewClicked. unbind nulls those
 * four fields and the close listener once; a second call throws IllegalStateException.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyAppraiseDialog_ViewBinding implements Unbinder {
  public MyAppraiseDialog target;

  public View closeView;

  @UiThread
  public MyAppraiseDialog_ViewBinding(final MyAppraiseDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has a different type, naming the field
    // in the error text.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.receiveTab = Utils.findRequiredViewAsType(source, R.id.receive_tab, "field 'receiveTab'", FlexboxLayout.class);
    target.llReceiveTab = Utils.findRequiredViewAsType(source, R.id.ll_receive_tab, "field 'llReceiveTab'", LinearLayout.class);
    target.tvEmptyReceiveTab = Utils.findRequiredViewAsType(source, R.id.tv_empty_receive_tab, "field 'tvEmptyReceiveTab'", TextView.class);
    // The close icon is a click target only, with no field; its view is held so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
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
    MyAppraiseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.ivAvatar = null;
    target.receiveTab = null;
    target.llReceiveTab = null;
    target.tvEmptyReceiveTab = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
