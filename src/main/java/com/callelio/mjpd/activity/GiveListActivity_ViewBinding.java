/*
 * Fills GiveListActivity's back image, title and list fields from the inflated layout and routes
 * back-image clicks to onViewClicked. unbind nulls the fields and detaches the listener, and a
 * second call throws.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class GiveListActivity_ViewBinding implements Unbinder {

  public GiveListActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  public View viewIvImage;

  @UiThread
  public GiveListActivity_ViewBinding(final GiveListActivity target, View source) {
    this.target = target;

    View view;
    // Fetched once because it is both a field and a click target. A missing view or one of the
    // wrong type throws at bind time.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rlGiveList = Utils.findRequiredViewAsType(source, R.id.rl_give_list, "field 'rlGiveList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveListActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.txtTitle = null;
    target.rlGiveList = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
