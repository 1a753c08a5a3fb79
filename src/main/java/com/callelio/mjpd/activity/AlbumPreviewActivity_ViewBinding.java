/*
 * Connects AlbumPreviewActivity to its layout. The constructor fills four view fields and makes
 * taps on the back view and the tv_del view both call activity.onViewClicked with the tapped view.
 * unbind nulls those fields, removes both listeners, and throws if it runs a second time.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.PreviewViewPager;

public class AlbumPreviewActivity_ViewBinding implements Unbinder {
    public AlbumPreviewActivity target;

    public View leftBackView;

    public View deleteView;

    @UiThread
    public AlbumPreviewActivity_ViewBinding(final AlbumPreviewActivity activity, View source) {
        this.target = activity;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        activity.mPictureTitle = Utils.findRequiredViewAsType(source, R.id.picture_title, "field 'mPictureTitle'", TextView.class);

        activity.mCbFire = Utils.findRequiredViewAsType(source, R.id.cb_fire, "field 'mCbFire'", CheckBox.class);
        activity.mLayoutMyAlbum = Utils.findRequiredViewAsType(source, R.id.layout_my_album, "field 'mLayoutMyAlbum'", FrameLayout.class);
        // The pager's id comes from another module's R class rather than this app's, so the layout
        // must use that id.
        activity.mViewPager = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.viewPager, "field 'mViewPager'", PreviewViewPager.class);

        // leftBackView and deleteView are kept only so unbind can detach their listeners.
        leftBackView = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
        leftBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });

        deleteView = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPreviewActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeat call fails at the null check above.
        this.target = null;

        activity.mPictureTitle = null;
        activity.mCbFire = null;
        activity.mLayoutMyAlbum = null;
        activity.mViewPager = null;

        // Each listener is removed before its field is nulled, since the removal needs the view.
        leftBackView.setOnClickListener(null);
        leftBackView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
