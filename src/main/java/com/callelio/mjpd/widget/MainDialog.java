/*
 * Shows a message dialog built on BaseDialog from popup_dialog. The title, content and tip views
 * become visible only through their show methods, and each method returns the view so the caller
 * can style it further. Both buttons share one listener that closes the dialog and then tells the
 * optional CancelableProgress which was pressed: confirm reports onProgress(0), and anything else
 * calls cancel(). The width is fixed at 280 dp.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.dialog.BaseDialog;

import app.ui.CancelableProgress;
import app.ui.ThrottledClickListener;

import app.util2.DisplayUtils;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class MainDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.cancel)
    public View mCancel;
    @BindView(R.id.confirm)
    public Button mConfirm;

    /**
     * Optional; when left null, clicks only close the dialog.
     */
    public CancelableProgress listener;

    public MainDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_dialog;
    }

    public TextView showTip(CharSequence tip) {
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(tip);
        return mTvTip;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
     */
    public void setCancelVisible(boolean visible) {
        mCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextView showTitle(CharSequence title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        return mTvTitle;
    }

    public TextView showContent(CharSequence content) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(content);
        return mTvContent;
    }

    public void setConfirmText(CharSequence value) {
        mConfirm.setText(value);
    }

    @Override
    public void initView() {
        ThrottledClickListener dismissListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The dialog is closed before the listener is told of the choice.
                dismiss();
                if (listener != null) {
                    if (v.getId() == R.id.confirm) {
                        listener.onProgress(0);
                    } else {
                        listener.cancel();
                    }
                }
            }
        };
        mCancel.setOnClickListener(dismissListener);
        mConfirm.setOnClickListener(dismissListener);
        // 280 dp converted to pixels for the current screen density.
        setDialogWidth(DisplayUtils.dp2px(280.0F));
    }

    public void setListener(CancelableProgress listener) {
        this.listener = listener;
    }

    public void setConfirmBackground(@DrawableRes int id) {
        mConfirm.setBackgroundResource(id);
    }

    public void setConfirmTextSize(float value) {
        mConfirm.setTextSize(value);
    }
}
