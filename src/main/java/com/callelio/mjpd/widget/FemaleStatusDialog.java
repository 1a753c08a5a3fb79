/*
 * Shows a fixed-width dialog with a user's avatar, name and one of two verification badges, and
 * its confirm button closes it. The constructor inflates the layout, binds the annotated views
 * through ButterKnife and sets the window width. showStatus then fills those views, so it relies
 * on the constructor having bound them. show and dismiss do nothing while the owning activity is
 * finishing or destroyed, or when the dialog is already in the requested state.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;

import com.bumptech.glide.Glide;

import app.dialog.CenteredImageSpan;

import app.util2.ImageOptions;
import app.util2.DisplayUtils;

public class FemaleStatusDialog extends Dialog {
    public Activity mActivity;
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.iv_verify)
    public ImageView mIvVerify;
    @BindView(R.id.tv_verify)
    public TextView mTvVerify;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.confirm)
    public TextView mTvConfirm;

    public FemaleStatusDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_female_status, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        mTvConfirm.setOnClickListener(v -> dismiss());
        Window window = getWindow();
        // Without a window the width stays as the theme gives it, but the views are already bound
        // and usable.
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.dp2px(280f);
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed() && !isShowing()) {
            super.show();
        }
    }

    public void showStatus(String avatar, String name, int type) {
        Glide.with(mActivity).load(avatar).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);
        mTvName.setText(name);
        // Type 1 picks the goddess badge and text. Every other value, including 0 and negatives,
        // falls to the real-person badge.
        if (1 == type) {
            mIvVerify.setImageResource(R.mipmap.icon_goddess);
            mTvVerify.setText("女神");
            mTvVerify.setTextColor(ContextCompat.getColor(mActivity, R.color.color_C24DE1));
            mTvContent.setText("她已通过「真人」+ 官方一对一「女神」认证，优质高颜，约会有保障");
        } else {
            mIvVerify.setImageResource(R.mipmap.icon_verify);
            mTvVerify.setText("真人");
            mTvVerify.setTextColor(ContextCompat.getColor(mActivity, R.color.color_F8447C));
            SpannableString spanString = new SpannableString("她已通过「面容识别+人工审核」验证真实性，相册中   标识的照片为用户本人");
            Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.icon_self);
            // The bounds are set to the intrinsic size because an image span draws its drawable
            // inside the drawable's bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            // Index 25 is the middle of the three spaces after 相册中, so the centred icon replaces
            // that space and sits between blanks in the sentence.
            spanString.setSpan(span, 25, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvContent.setText(spanString);
        }
    }
}
