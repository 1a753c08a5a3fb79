/*
 * Binds the six view fields of an AlbumAdapter row holder to views found by id in its item layout,
 * and clears them again on unbind. The constructor has to run first; unbind then drops the holder
 * reference and every field it set.
 */
package com.callelio.mjpd.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

/**
 * 照片列表ViewHolder绑定
 *
 */
public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AlbumAdapter.ViewHolder target;

  @UiThread
  public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails right here if the id is missing from the layout or the view is not of the
    // stated class, and the message carries the quoted field name.
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
    target.mFlMask = Utils.findRequiredViewAsType(source, R.id.fl_mask, "field 'mFlMask'", FrameLayout.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoto = null;
    target.mVideo = null;
    target.mFlMask = null;
    target.mMask = null;
    target.mLabel = null;
    target.mType = null;
  }
}
