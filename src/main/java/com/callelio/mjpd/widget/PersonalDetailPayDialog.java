/*
 * Shows a 280dp-wide pay dialog with an avatar, a title, up to two buttons, a hint bubble with a
 * triangle pointer, and a tip line. Each show method sets the texts and chooses which of these
 * parts are visible. One throttled listener on the three buttons first dismisses, then reports to
 * the CancelableProgress callback: confirm sends onProgress(0), confirm2 sends onProgress(1), and
 * cancel calls cancel(). show and dismiss are guarded against a missing, finishing or destroyed
 * activity and against repeated calls.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.CancelableProgress;
import app.ui.ThrottledClickListener;
import app.util2.ImageOptions;
import app.util2.DisplayUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.CityFragment;

import com.bumptech.glide.Glide;

/**
 * The show methods change only the views they name, so styling set by one call stays on a reused
 * instance.
 */
public class PersonalDetailPayDialog extends Dialog {
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.cancel)
    public View mCancel;
    @BindView(R.id.confirm)
    public TextView mConfirm;
    @BindView(R.id.confirm2)
    public TextView mConfirm2;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.iv_triangle)
    public ImageView mIvTriangle;
    /**
     * Used for Glide loads, colour lookups and the show guard.
     */
    public Activity activity;

    public PersonalDetailPayDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_personal_detail_pay, null);
        setContentView(view);

        ButterKnife.bind(this, view);

        // One throttled listener serves all three buttons, so rapid repeat taps are dropped.
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Dismisses before checking the callback, so any tap closes the dialog even when
                // no callback is set.
                dismiss();
                if (callback == null) return;

                // Any id other than confirm and confirm2, which here means cancel, ends in
                // cancel().
                if (v.getId() == R.id.confirm) {
                    callback.onProgress(0);
                } else if (v.getId() == R.id.confirm2) {
                    callback.onProgress(1);
                } else {
                    //cancel
                    callback.cancel();
                }
            }
        };
        mCancel.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);
        mConfirm2.setOnClickListener(listener);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (null == window) return;

        WindowManager.LayoutParams params = window.getAttributes();
        // Width of 280dp converted to pixels; without a window the theme's width is kept.
        params.width = DisplayUtils.dp2px(280.0F);
        window.setAttributes(params);
    }

    /**
     * 显示默认样式
     */
    public void showDefault(String cover, String title, String content, String icon) {
        //头像
        Glide.with(activity).load(cover).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);

        mTvTitle.setText(title);
        mConfirm.setText(content);
        // One-button style: the second button is hidden.
        mConfirm2.setVisibility(View.GONE);

        // The hint bubble and its triangle pointer are shown or hidden together, depending on
        // whether icon is non-empty.
        if (!TextUtils.isEmpty(icon)) {
            mTvHint.setText(icon);
            mTvHint.setVisibility(View.VISIBLE);
            mIvTriangle.setVisibility(View.VISIBLE);
        } else {
            mTvHint.setVisibility(View.GONE);
            mIvTriangle.setVisibility(View.GONE);
        }

        mTvTip.setVisibility(View.GONE);
    }

    /**
     * 显示女性提示
     */
    public void showFemaleHint(String cover, String title, String content, String icon) {
        //头像
        Glide.with(activity).load(cover).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);

        mTvTitle.setText(title);

        // This background and text colour stay on the button afterwards; no other show method sets
        // them back.
        mConfirm.setBackgroundResource(R.drawable.shape_personal_detail_pay_coin_bt);
        mConfirm.setTextColor(ContextCompat.getColor(activity, R.color.white));
        mConfirm.setText(content);

        mConfirm2.setVisibility(View.GONE);

        // Unlike showDefault, the hint is shown even when icon is empty.
        mTvHint.setText(icon);
        mTvHint.setVisibility(View.VISIBLE);
        mTvHint.setBackgroundResource(R.drawable.shape_personal_detail_pay_female_hint);
        mTvHint.setTextColor(ContextCompat.getColor(activity, R.color.red_F24179));

        // The triangle image is replaced here and is not restored by any other show method.
        mIvTriangle.setImageResource(R.mipmap.icon_pay_female_triangle);
        mIvTriangle.setVisibility(View.VISIBLE);

        mTvTip.setVisibility(View.GONE);
    }

    /**
     * 显示两个按钮
     */
    public void showTwoButtons(String cover, String title, String content, String confirmText, String confirm2Text) {
        //头像
        Glide.with(activity).load(cover).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);

        mTvTitle.setText(title);

        // In the two-button style the content text goes into the hint bubble, and the buttons take
        // confirmText and confirm2Text.
        mTvHint.setText(content);
        mTvHint.setVisibility(View.VISIBLE);
        mIvTriangle.setVisibility(View.VISIBLE);

        mConfirm.setText(confirmText);
        mConfirm2.setText(confirm2Text);
        mConfirm2.setVisibility(View.VISIBLE);

        mTvTip.setVisibility(View.GONE);
    }

    /**
     * title tip content
     */
    public void showTip(String cover, String title, String content, String tip) {
        //头像
        Glide.with(activity).load(cover).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);

        mTvTitle.setText(title);

        // The static tabMode is read at call time: 0 gives the filled confirm button and one tip
        // colour, while any other value changes only the tip colour.
        if (CityFragment.tabMode == 0) {
            mConfirm.setBackgroundResource(R.drawable.shape_personal_detail_pay_coin_bt);
            mConfirm.setTextColor(ContextCompat.getColor(activity, R.color.white));
            mTvTip.setTextColor(ContextCompat.getColor(activity, R.color.color_FF737E));
        } else {
            mTvTip.setTextColor(ContextCompat.getColor(activity, R.color.yellow_DCB17E));
        }

        mConfirm.setText(content);

        mConfirm2.setVisibility(View.GONE);

        // The tip line appears only for a non-empty tip; the hint bubble is always hidden in this
        // style.
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setText(tip);
            mTvTip.setVisibility(View.VISIBLE);
        } else {
            mTvTip.setVisibility(View.GONE);
        }

        mTvHint.setVisibility(View.GONE);
        mIvTriangle.setVisibility(View.GONE);
    }

    /**
     * 提示金币不足
     */
    public void showCoinPrompt(String title, String coin, String mCoins, String tip) {
        //头像
        mIvHead.setVisibility(View.GONE);
        // With the avatar hidden, the title gets a 24dp top margin. The cast requires the title's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        lp.topMargin = DisplayUtils.dp2px(24.0F);

        mTvTitle.setText(title);

        // An empty coin hides the first button, leaving only confirm2.
        if (TextUtils.isEmpty(coin)) {
            mConfirm.setVisibility(View.GONE);
        } else {
            mConfirm.setVisibility(View.VISIBLE);
            mConfirm.setText(coin);
        }

        // Confirm2 is always shown here with the filled style, but its visibility is not set, so
        // it relies on an earlier state that left it visible.
        mConfirm2.setText(mCoins);
        mConfirm2.setBackgroundResource(R.drawable.shape_personal_detail_pay_coin_bt);
        mConfirm2.setTextColor(ContextCompat.getColor(activity, R.color.white));

        if (TextUtils.isEmpty(tip)) {
            mTvHint.setVisibility(View.GONE);
            mIvTriangle.setVisibility(View.GONE);
        } else {
            mTvHint.setText(tip);
            mTvHint.setVisibility(View.VISIBLE);
            mIvTriangle.setVisibility(View.VISIBLE);
        }

        mTvTip.setVisibility(View.GONE);
    }

    /**
     * When null, taps only dismiss the dialog.
     */
    public CancelableProgress callback;

    public void setCallback(CancelableProgress callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Also closes while the activity is finishing or destroyed, as its onDestroy asks. Does
        // nothing if not showing. Dismissing twice is harmless.
        if (null == activity) return;

        if (!isShowing()) return;

        super.dismiss();
    }

    @Override
    public void show() {
        // Showing a dialog on a finishing or destroyed activity can fail with a window token
        // error, so those cases are skipped.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) return;

        // Skips a second show on a dialog that is already showing.
        if (isShowing()) return;

        super.show();
    }
}
