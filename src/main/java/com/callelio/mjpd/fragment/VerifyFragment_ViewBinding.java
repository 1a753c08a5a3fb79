/*
 * Binds VerifyFragment's photo, next and hint views from the inflated layout and sends clicks on
 * the photo and next views to onViewClicked; unbind undoes all of it. The two clickable views are
 * kept in fields so unbind can remove their listeners.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class VerifyFragment_ViewBinding implements Unbinder {
  public VerifyFragment target;

  public View viewIvPhoto;

  public View viewIvNext;

  @UiThread
  public VerifyFragment_ViewBinding(final VerifyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, so all three ids must exist in
    // the layout being bound.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onViewClicked'");
    target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    viewIvPhoto = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvNext' and method 'onViewClicked'");
    target.mIvNext = Utils.castView(view, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyFragment target = this.target;
    // Unbinding twice throws. target is cleared first, so the binding no longer reaches the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mIvNext = null;
    target.mTvHint = null;

    // Removing the listeners stops the views from referencing the fragment through the anonymous
    // listeners.
    viewIvPhoto.setOnClickListener(null);
    viewIvPhoto = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
  }
}
