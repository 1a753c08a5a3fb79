/*
 * Wires a MoreDialog to its layout. The black row is stored in mBlack, and clicks on it, on
 * anonymous report and on cancel all go to onViewClicked through debouncing listeners. unbind
 * clears the field and all three listeners once and throws IllegalStateException if called again.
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

public class MoreDialog_ViewBinding implements Unbinder {
  public MoreDialog target;

  public View blackView;

  public View anonymousReportView;

  public View cancelView;

  @UiThread
  public MoreDialog_ViewBinding(final MoreDialog target, View source) {
    this.target = target;

    View view;
    // The black row is both a bound field and a click target, so one lookup serves both and its
    // error text mentions each.
    view = Utils.findRequiredView(source, R.id.black, "field 'mBlack' and method 'onViewClicked'");
    target.mBlack = Utils.castView(view, R.id.black, "field 'mBlack'", TextView.class);
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Anonymous report and cancel are click-only, so their views are kept solely so unbind can
    // detach the listeners.
    view = Utils.findRequiredView(source, R.id.anonymous_report, "method 'onViewClicked'");
    anonymousReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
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
    MoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes a second unbind hit the IllegalStateException check.
    this.target = null;

    target.mBlack = null;

    blackView.setOnClickListener(null);
    blackView = null;
    anonymousReportView.setOnClickListener(null);
    anonymousReportView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
