/*
 * Fills a NoLocationDialog's title, confirm and cancel fields from a layout view and clears them
 * on unbind. No click handlers are attached here, so any taps must be wired elsewhere. unbind
 * works once, then throws.
 */
package com.callelio.mjpd.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class NoLocationDialog_ViewBinding implements Unbinder {
  public NoLocationDialog target;

  @UiThread
  public NoLocationDialog_ViewBinding(NoLocationDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoLocationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.confirm = null;
    target.cancel = null;
  }
}
