/*
 * Connects AlbumSetActivity to its layout. The constructor fills seven view fields and makes taps
 * on the back and btn_right views call activity.onViewClicked. unbind clears the fields and both
 * listeners. The two clickable views also back the mIvImage and mBtnRight fields, so each is
 * looked up once and used for both.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class AlbumSetActivity_ViewBinding implements Unbinder {
    public AlbumSetActivity target;

    public View imageView;

    public View rightButtonView;

    @UiThread
    public AlbumSetActivity_ViewBinding(final AlbumSetActivity activity, View source) {
        this.target = activity;

        // One lookup serves both the field and the listener; the quoted text names both in the
        // error raised if the id is missing.
        View mImageView = Utils.findRequiredView(source, R.id.back, "field 'mIvImage' and method 'onViewClicked'");
        // castView throws if the back view is not an ImageView.
        activity.mIvImage = Utils.castView(mImageView, R.id.back, "field 'mIvImage'", ImageView.class);
        // Kept so unbind can detach the listener.
        imageView = mImageView;
        mImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        activity.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        // Same pattern as the back view, but cast to a TextView.
        View mBtnRight = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        activity.mBtnRight = Utils.castView(mBtnRight, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        rightButtonView = mBtnRight;
        mBtnRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        // Plain lookups for views that have no click handler here.
        activity.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        activity.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        activity.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mLlEmptyView'", LinearLayout.class);
        activity.mTvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_emptyContent, "field 'mTvEmptyContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumSetActivity activity = this.target;
        // A second call to unbind fails here.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeat call fails at the check above.
        this.target = null;

        activity.mIvImage = null;
        activity.mTxtTitle = null;
        activity.mBtnRight = null;
        activity.mTvHint = null;
        activity.mRecycler = null;
        activity.mLlEmptyView = null;
        activity.mTvEmptyContent = null;

        // Listeners are removed through the kept views before those fields are nulled.
        imageView.setOnClickListener(null);
        imageView = null;

        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
