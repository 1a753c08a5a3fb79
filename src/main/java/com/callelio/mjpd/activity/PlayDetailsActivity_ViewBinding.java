/*
 * Links the activity's fields to the views in its layout and sends taps on the back, right-hand,
 * avatar and complete views to its onClick. Binding is done once in the constructor, and unbind
 * reverses it by clearing every bound field and click listener. The object is single-use: a second
 * unbind call throws.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class PlayDetailsActivity_ViewBinding implements Unbinder {
    private PlayDetailsActivity target;

    private View rightView;
    private View backView;
    private View completeView;
    private View avatarView;

    @UiThread
    public PlayDetailsActivity_ViewBinding(PlayDetailsActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Looked up once and used both as a field and as a click target; the description string
        // only appears in the error raised when the id is missing from the layout.
        View rightView = Utils.findRequiredView(source, R.id.btn_right, "field 'mTvRight' and method 'onClick'");
        target.mTvRight = Utils.castView(rightView, R.id.btn_right, "field 'mTvRight'", TextView.class);
        this.rightView = rightView;
        // The debouncing listener suppresses rapid repeat taps, so one tap starts one request or
        // dialog in onClick.
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View avatarView = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.castView(avatarView, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        this.avatarView = avatarView;
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
        target.mIvTypeBg = Utils.findRequiredViewAsType(source, R.id.iv_type_bg, "field 'mIvTypeBg'", ImageView.class);
        target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvCompletedNum = Utils.findRequiredViewAsType(source, R.id.tv_completedNum, "field 'mTvCompletedNum'", TextView.class);

        // The back and complete views are click targets only, so they are kept just here to detach
        // their listeners on unbind.
        View backView = Utils.findRequiredView(source, R.id.bt_back, "method 'onClick'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View completeView = Utils.findRequiredView(source, R.id.bt_complete, "method 'onClick'");
        this.completeView = completeView;
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper 
    public void unbind() {
        PlayDetailsActivity target = this.target;
        // Nulling target first means a second call fails here instead of clearing fields on an
        // activity already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvRight = null;
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvCoin = null;
        target.mIvTypeBg = null;
        target.mIvType = null;
        target.mTvContent = null;
        target.mTvNumber = null;
        target.mTvTime = null;
        target.mTvCompletedNum = null;

        // Detaching the listeners drops their captured target, so the views no longer hold the
        // activity after unbinding.
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.avatarView.setOnClickListener(null);
        this.avatarView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.completeView.setOnClickListener(null);
        this.completeView = null;
    }
}
