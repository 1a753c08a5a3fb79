/*
 * Connects PersonalDynamicFragment's recycler field to the view with id pm_recyclerView and clears
 * it again. The constructor looks the view up in the given source and fails if it is missing or of
 * another type. unbind clears the field and throws if called a second time.
 */
package com.callelio.mjpd.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class PersonalDynamicFragment_ViewBinding implements Unbinder {
  private PersonalDynamicFragment target;

  @UiThread
  public PersonalDynamicFragment_ViewBinding(PersonalDynamicFragment target, View source) {
    this.target = target;

    target.mPmRecyclerView = Utils.findRequiredViewAsType(source, R.id.pm_recyclerView, "field 'mPmRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPmRecyclerView = null;
  }
}
