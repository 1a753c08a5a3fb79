/*
 * Binds the photo, selection and video-badge views of an AlbumSetAdapter row holder from its
 * layout and clears them on unbind. unbind works once; after it the binding no longer refers to
 * the holder.
 */
package com.callelio.mjpd.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AlbumSetAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AlbumSetAdapter.ViewHolder target;

  @UiThread
  public AlbumSetAdapter$ViewHolder_ViewBinding(AlbumSetAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class fails right here, and the message names the field.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", RoundedImageView.class);
    target.mIvRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'mIvRed'", ImageView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSetAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mIvRed = null;
    target.mVideo = null;
  }
}
