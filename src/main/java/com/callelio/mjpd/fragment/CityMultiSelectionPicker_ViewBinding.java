/*
 * Fills CityMultiSelectionPicker's view fields from a root view and routes its two buttons to
 * onViewClicked. The constructor looks up each view by id and fails if a view is missing or is of
 * the wrong type. Clicks on iv_close and tv_confirm go through debouncing listeners, so a quick
 * double tap runs the handler once. unbind clears the fields and listeners and may run only once.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class CityMultiSelectionPicker_ViewBinding implements Unbinder {
  public CityMultiSelectionPicker target;

  /**
   * Kept so unbind can detach the click listener from the close button.
   */
  public View closeView;

  public View confirmView;

  @UiThread
  public CityMultiSelectionPicker_ViewBinding(CityMultiSelectionPicker target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerProvince = Utils.findRequiredViewAsType(source, R.id.recycler_province, "field 'mRecyclerProvince'", RecyclerView.class);
    target.mRecyclerCity = Utils.findRequiredViewAsType(source, R.id.recycler_city, "field 'mRecyclerCity'", RecyclerView.class);
    target.mLayoutSelected = Utils.findRequiredViewAsType(source, R.id.layout_selected, "field 'mLayoutSelected'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    CityMultiSelectionPicker target = this.target;
    // A null target marks an earlier unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the picker holds no views after unbinding.
    target.mToolbar = null;
    target.mRecyclerProvince = null;
    target.mRecyclerCity = null;
    target.mLayoutSelected = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
