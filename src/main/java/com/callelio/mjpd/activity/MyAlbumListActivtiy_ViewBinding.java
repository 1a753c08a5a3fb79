/*
 * Butter Knife view binding for MyAlbumListActivtiy. It sets the title and recycler fields from
 * the source view and routes back-button clicks to onClick. The button is kept here so unbind can
 * remove its listener; unbind clears the fields once and throws if it is called again.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class MyAlbumListActivtiy_ViewBinding implements Unbinder {
  public MyAlbumListActivtiy target;

  public View backButton;

  @UiThread
  public MyAlbumListActivtiy_ViewBinding(final MyAlbumListActivtiy target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRecycler'", RecyclerView.class);
    // The back button has no field on the activity, so this binding holds the only reference used
    // to detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAlbumListActivtiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRecycler = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
