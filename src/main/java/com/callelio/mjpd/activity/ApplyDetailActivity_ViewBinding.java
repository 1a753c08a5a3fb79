/*
 * Binds the views of ApplyDetailActivity in ButterKnife style. The constructor finds each required
 * view in source and assigns it to the activity, and it gives the back icon a debounced listener
 * that calls onViewClicked. unbind clears those fields and removes the listener through the stored
 * view. A second unbind throws.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class ApplyDetailActivity_ViewBinding implements Unbinder {
  public ApplyDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from the iv_image view.
   */
  public View view2131296775;

  @UiThread
  public ApplyDetailActivity_ViewBinding(final ApplyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so each id must exist in the layout with a matching view type, or
    // binding throws.
    target.llAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'llAppointmentNodatas'", LinearLayout.class);
    target.prlApplyList = Utils.findRequiredViewAsType(source, R.id.prl_apply_list, "field 'prlApplyList'", RecyclerView.class);
    target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view2131296775 = view;
    // The listener ignores rapid repeat taps, and it calls the no-argument onViewClicked, so the
    // tapped view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'txtTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ic_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyDetailActivity target = this.target;
    // The target is nulled first, so any later unbind fails here instead of touching the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAppointmentNodatas = null;
    target.prlApplyList = null;
    target.llAppointmentList = null;
    target.ivImage = null;
    target.txtTitle = null;
    target.toolbar = null;

    view2131296775.setOnClickListener(null);
    view2131296775 = null;
  }
}
