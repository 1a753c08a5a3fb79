/*
 * Wires a PerformanceDetailAdapter.ViewHolder to the title, time and score text views of one row
 * and later releases them. The constructor looks each view up by id in the source view and stores
 * it in the holder. unbind nulls those fields and the kept target, so it can run only once.
 */
package com.callelio.mjpd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PerformanceDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PerformanceDetailAdapter.ViewHolder target;

  @UiThread
  public PerformanceDetailAdapter$ViewHolder_ViewBinding(PerformanceDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this fail and name the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvFraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field 'mTvFraction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformanceDetailAdapter.ViewHolder target = this.target;
    // Calling unbind twice reaches this throw, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvFraction = null;
  }
}
