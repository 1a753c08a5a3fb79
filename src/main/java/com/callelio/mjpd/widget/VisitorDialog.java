/*
 * A dialog that inflates dialog_visitor at 280dp width. When type is 1, the title text is replaced
 * with a string resource. Cancel dismisses the dialog; confirm has no action until
 * setConfirmListener gives it one. showVisitor fills the title, confirm label and avatar, and
 * setHeadImage changes only the avatar. Glide loads the avatar with the rounded-corner options.
 * show and dismiss run only while the activity is neither finishing nor destroyed.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;

import com.bumptech.glide.Glide;

import app.util2.ImageOptions;
import app.util2.DisplayUtils;

public class VisitorDialog extends Dialog {

    public Activity activity;
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.confirm)
    public Button mConfirm;
    @BindView(R.id.cancel)
    public View mCancel;

    public VisitorDialog(Activity activity, int type) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_visitor,null);

        setContentView(contentView);

        // Binding fills the fields used right below, so it must come first.
        ButterKnife.bind(this, contentView);

        mCancel.setOnClickListener(v -> dismiss());

        // Any other type keeps the title text from the layout.
        if (type == 1){
            mTvTitle.setText(R.string.visitor_empty_female_dialog_title);
        }

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window == null){
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(280f);
        window.setAttributes(params);

    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && isShowing()){
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // Also skips showing again while already visible.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isShowing()){
            super.show();
        }
    }

    public void showVisitor(String url, String titleText, String confirmText){
        mTvTitle.setText(titleText);
        mConfirm.setText(confirmText);
        // Glide is tied to the activity, and the avatar loads into mIvHead asynchronously.
        Glide.with(activity)
                .load(url)
                .apply(ImageOptions.roundedCornerOptions())
                .into(mIvHead);
    }

    public void setHeadImage(String url){
        Glide.with(activity)
                .load(url)
                .apply(ImageOptions.roundedCornerOptions())
                .into(mIvHead);
    }

    public void setConfirmListener(View.OnClickListener listener){
        mConfirm.setOnClickListener(listener);
    }
}
