/*
 * Finds each view that PrivacyActivity declares with @BindView in the given source view and
 * assigns it to the matching field. It also routes back-arrow clicks to onViewClicked, and unbind
 * reverses all of this.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.SingleSelectView;
import com.callelio.mjpd.widget.SwitchItem;

public class PrivacyActivity_ViewBinding implements Unbinder {
    public PrivacyActivity target;

    public View viewIvImage;

    /**
     * findRequiredView and findRequiredViewAsType throw, naming the quoted field, if an id is
     * absent or has the wrong type, so every listed id must exist in the layout.
     */
    @UiThread
    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        // The back arrow is kept in its own field so unbind can still detach its click listener
        // after the activity's field is cleared.
        viewIvImage = view;
        // DebouncingOnClickListener ignores clicks that come right after one it has just handled,
        // so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
             @Override
         public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mPersonalSelect = Utils.findRequiredViewAsType(source, R.id.personal_select, "field 'mPersonalSelect'", SingleSelectView.class);
        target.mTbHideDistance = Utils.findRequiredViewAsType(source, R.id.tb_hide_distance, "field 'mTbHideDistance'", SwitchItem.class);
        target.mHideAccountTip = Utils.findRequiredViewAsType(source, R.id.hide_account_tip, "field 'mHideAccountTip'", TextView.class);
        target.mTbHideAccount = Utils.findRequiredViewAsType(source, R.id.tb_hide_account, "field 'mTbHideAccount'", SwitchItem.class);
        target.mTitle = Utils.findRequiredView(source, R.id.block_title_verify_video, "field 'mTitle'");
        target.mTbHideVerifyVideo = Utils.findRequiredViewAsType(source, R.id.tb_hide_verify_video, "field 'mTbHideVerifyVideo'", SwitchItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyActivity target = this.target;
        // Unbinding works only once: a second call finds target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null, so any later use of them in the
        // activity must expect null.
        target.toolbar = null;
        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mPersonalSelect = null;
        target.mTbHideDistance = null;
        target.mHideAccountTip = null;
        target.mTbHideAccount = null;
        target.mTitle = null;
        target.mTbHideVerifyVideo = null;

        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
    }
}
