/*
 * Shows a 280dp-wide dialog that offers to unlock something for a number of coins. The constructor
 * inflates and binds the layout, and touching outside does not close the dialog. setData loads the
 * avatar with Glide, writes the coin count into the confirm label and stores the confirm callback.
 * Confirm dismisses and then runs that callback, while cancel only dismisses.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util2.ImageOptions;
import app.util2.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import com.bumptech.glide.Glide;

/**
 * 视频支付
 */
public class PayVideoDialog extends Dialog {
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.confirm)
    public TextView mConfirm;

    /**
     * May be null, in which case confirm only closes the dialog.
     */
    public View.OnClickListener confirmListener;
    public Activity activity;

    public PayVideoDialog(@NonNull Activity context) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_detail_account_pay, null);
        // Binding against the inflated view works before setContentView because the views are
        // looked up from that view directly.
        ButterKnife.bind(this, view);

        setCanceledOnTouchOutside(false);
        setContentView(view);

        Window window = getWindow();
        // Without a window the width stays as the dialog theme sets it.
        if (null == window) return;

        WindowManager.LayoutParams params = window.getAttributes();
        // Width of 280dp converted to pixels, so the dialog is the same physical size on any
        // screen density.
        params.width = DisplayUtils.dp2px(280.0F);
        window.setAttributes(params);
    }

    public void setData(String icon, int coin, View.OnClickListener listener) {
        confirmListener = listener;
        //头像
        Glide.with(activity).load(icon).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);

        // For coin 30 the label reads "付费解锁（30金币）".
        mConfirm.setText("付费解锁（" + coin + "金币）");
    }

    /**
     * Both buttons arrive here through the binding's debouncing listeners.
     */
    @OnClick({R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // The dialog closes before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                if (confirmListener != null) confirmListener.onClick(view);
                break;
        }
    }
}
