/*
 * Connects the album photo fragment's fields to the views in its layout, and sends clicks on two
 * of those views to the fragment's onViewClicked. The constructor looks up each view by id and
 * assigns it to a field on the target fragment. It keeps the two clickable views so that unbind
 * can later detach their listeners. unbind nulls every field it filled, and a second call throws.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.CircleTextProgressbar;
import com.callelio.mjpd.widget.NumberAnimTextView;
import com.luck.picture.lib.photoview.PhotoView;

public class AlbumPhotoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind. A null value is how unbind tells that the
     * bindings were already cleared.
     */
    public AlbumPhotoFragment target;

    /**
     * These two views are kept only so unbind can remove their click listeners. Without them the
     * views would keep holding the fragment through their listeners.
     */
    public View tvVipView;
    public View sendRedEnvelopeView;

    @UiThread
    public AlbumPhotoFragment_ViewBinding(final AlbumPhotoFragment albumPhoto2Fragment, View view) {
        this.target = albumPhoto2Fragment;
        // ButterKnife's required lookups throw an IllegalStateException if the id is missing or
        // the view has the wrong type. The quoted description is the text used in that error
        // message.
        albumPhoto2Fragment.mFlContent = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        albumPhoto2Fragment.mPhotoView = (PhotoView) Utils.findRequiredViewAsType(view, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
        albumPhoto2Fragment.mLlType = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_type, "field 'mLlType'", LinearLayout.class);
        albumPhoto2Fragment.mIvType = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_type, "field 'mIvType'", ImageView.class);
        albumPhoto2Fragment.mTvType = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'mTvType'", TextView.class);
        albumPhoto2Fragment.mTvTip = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        // The view is looked up once and then cast separately. The uncast reference is stored for
        // unbind, and the cast one fills the field. The description names both the field and the
        // click method because this single view serves both purposes.
        View tv_vip = Utils.findRequiredView(view, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
        albumPhoto2Fragment.mTvVip = (TextView) Utils.castView(tv_vip, R.id.tv_vip, "field 'mTvVip'", TextView.class);
        this.tvVipView = tv_vip;
        // DebouncingOnClickListener drops further clicks until the current one has been handled.
        // This stops a rapid double tap from calling onViewClicked twice.
        tv_vip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                albumPhoto2Fragment.onViewClicked(view);
            }
        });
        albumPhoto2Fragment.mTvMoney = (NumberAnimTextView) Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'mTvMoney'", NumberAnimTextView.class);
        // The mask is stored as a plain View, so no type cast or class check is needed.
        albumPhoto2Fragment.mLayoutMask = Utils.findRequiredView(view, R.id.layout_mask, "field 'mLayoutMask'");
        albumPhoto2Fragment.mLayoutRedEnvelope = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.layout_red_envelope, "field 'mLayoutRedEnvelope'", LinearLayout.class);
        albumPhoto2Fragment.mLayoutLoading = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.layout_loading, "field 'mLayoutLoading'", ProgressBar.class);
        albumPhoto2Fragment.mProgressbar = (CircleTextProgressbar) Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'mProgressbar'", CircleTextProgressbar.class);
        albumPhoto2Fragment.mIvHead = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        // send_red_envelope has no field on the fragment. It is bound only so that its clicks
        // reach onViewClicked.
        View send_red_envelope = Utils.findRequiredView(view, R.id.send_red_envelope, "method 'onViewClicked'");
        this.sendRedEnvelopeView = send_red_envelope;
        send_red_envelope.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                albumPhoto2Fragment.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPhotoFragment albumPhoto2Fragment = this.target;
        // Calling unbind twice is an error rather than a silent no-op.
        if (albumPhoto2Fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeat call fails at the check above even though the
        // field clearing below runs afterwards.
        this.target = null;
        albumPhoto2Fragment.mFlContent = null;
        albumPhoto2Fragment.mPhotoView = null;
        albumPhoto2Fragment.mLlType = null;
        albumPhoto2Fragment.mIvType = null;
        albumPhoto2Fragment.mTvType = null;
        albumPhoto2Fragment.mTvTip = null;
        albumPhoto2Fragment.mTvVip = null;
        albumPhoto2Fragment.mTvMoney = null;
        albumPhoto2Fragment.mLayoutMask = null;
        albumPhoto2Fragment.mLayoutRedEnvelope = null;
        albumPhoto2Fragment.mLayoutLoading = null;
        albumPhoto2Fragment.mProgressbar = null;
        albumPhoto2Fragment.mIvHead = null;
        // The listeners are removed before the stored views are dropped; after these fields are
        // nulled the views can no longer be reached to detach them.
        this.tvVipView.setOnClickListener((View.OnClickListener) null);
        this.tvVipView = null;
        this.sendRedEnvelopeView.setOnClickListener((View.OnClickListener) null);
        this.sendRedEnvelopeView = null;
    }
}
