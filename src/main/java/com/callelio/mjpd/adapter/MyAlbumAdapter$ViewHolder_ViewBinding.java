/*
 * Links each field of an album grid ViewHolder to its view in the item layout by resource id, and
 * clears those links again on unbind. Construction fills the seven fields, and unbind nulls them.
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
import com.makeramen.roundedimageview.RoundedImageView;

public class MyAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MyAlbumAdapter.ViewHolder holder;

    @UiThread
    public MyAlbumAdapter$ViewHolder_ViewBinding(MyAlbumAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // Each lookup is required: ButterKnife's Utils throws an exception naming the field if the
        // id is missing from source or the view has a different type.
        holder.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", RoundedImageView.class);
        holder.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
        holder.mFlMask = Utils.findRequiredViewAsType(source, R.id.fl_mask, "field 'mFlMask'", FrameLayout.class);
        holder.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", ImageView.class);
        holder.mType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mType'", TextView.class);
        holder.mNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumber'", TextView.class);
        holder.mLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAlbumAdapter.ViewHolder target = holder;
        // Clearing holder before the fields are cleared means a second unbind call sees null and
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        holder = null;

        target.mPhoto = null;
        target.mVideo = null;
        target.mFlMask = null;
        target.mMask = null;
        target.mType = null;
        target.mNumber = null;
        target.mLabel = null;
    }
}
