/*
 * Binds a PublishDynamicActivity's layout to the activity's view fields and sends taps on the
 * image and the confirm button to its onViewClicked. The constructor looks each view up by id
 * under the given root. unbind clears those fields and detaches both listeners, and may run only
 * once per binding.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.EditTextWithScrollView;
import com.callelio.mjpd.widget.SwitchView;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  public PublishDynamicActivity target;

  /**
   * Kept apart from target.mIvImage so unbind can still remove the listener after that field has
   * been nulled; viewTvPublilshSure serves the confirm button the same way.
   */
  public View viewIvImage;

  public View viewTvPublilshSure;

  @UiThread
  public PublishDynamicActivity_ViewBinding(final PublishDynamicActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException quoting its description string when the id
    // is absent under source or the view is not of the requested class, so a layout change fails
    // at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ic_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Lookup and cast are split here because the same view is both stored in the activity's field
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind removes it; taps pass through the library's debouncing base class before reaching
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPublishInstruction = Utils.findRequiredViewAsType(source, R.id.et_publish_instruction, "field 'etPublishInstruction'", EditTextWithScrollView.class);
    target.rcvPublishPhotos = Utils.findRequiredViewAsType(source, R.id.rcv_publish_photos, "field 'rcvPublishPhotos'", RecyclerView.class);
    target.svPublishHide = Utils.findRequiredViewAsType(source, R.id.sv_publish_hide, "field 'svPublishHide'", SwitchView.class);
    target.svPublishForbid = Utils.findRequiredViewAsType(source, R.id.sv_publish_forbid, "field 'svPublishForbid'", SwitchView.class);
    target.tvPublilshCostTips = Utils.findRequiredViewAsType(source, R.id.tv_publilsh_cost_tips, "field 'tvPublilshCostTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_publilsh_sure, "field 'btPublilshSure' and method 'onViewClicked'");
    target.btPublilshSure = Utils.castView(view, R.id.tv_publilsh_sure, "field 'btPublilshSure'", Button.class);
    viewTvPublilshSure = view;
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
    PublishDynamicActivity target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second call fails
    // here instead of touching nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mIvImage = null;
    target.etPublishInstruction = null;
    target.rcvPublishPhotos = null;
    target.svPublishHide = null;
    target.svPublishForbid = null;
    target.tvPublilshCostTips = null;
    target.btPublilshSure = null;

    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewTvPublilshSure.setOnClickListener(null);
    viewTvPublilshSure = null;
  }
}
