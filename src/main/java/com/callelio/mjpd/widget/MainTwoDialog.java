/*
 * Shows a message dialog from popup_dialog_two with up to two confirm buttons and a cancel view.
 * showConfirm, showConfirm2 and showTitle each make their view visible and set its text. A single
 * listener on all three closes the dialog and then reports the choice to the optional
 * CancelableProgress: confirm gives onProgress(0), confirm2 gives onProgress(1), and cancel calls
 * cancel().
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.BaseDialog;

import app.ui.CancelableProgress;
import app.ui.ThrottledClickListener;

import app.util2.DisplayUtils;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class MainTwoDialog extends BaseDialog {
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
    @BindView(R.id.confirm2)
    public Button mConfirm2;

    public CancelableProgress listener;

    public MainTwoDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_dialog_two;
    }

    /**
     * Makes the button visible as well as setting its label, so one call adds the option.
     */
    public void showConfirm(CharSequence value) {
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setText(value);
    }

    public void showConfirm2(CharSequence value) {
        mConfirm2.setVisibility(View.VISIBLE);
        mConfirm2.setText(value);
    }

    @Override
    public void initView() {
        ThrottledClickListener dismissListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
                if (listener != null) {
                    if (v.getId() == R.id.confirm) {
                        listener.onProgress(0);
                    } else if (v.getId() == R.id.confirm2) {
                        listener.onProgress(1);
                    } else {
                        listener.cancel();
                    }
                }
            }
        };
        mCancel.setOnClickListener(dismissListener);
        mConfirm.setOnClickListener(dismissListener);
        mConfirm2.setOnClickListener(dismissListener);
        // 280 dp in pixels, the same fixed width the other dialogs use.
        setDialogWidth(DisplayUtils.dp2px(280.0F));
    }

    public void setListener(CancelableProgress listener) {
        this.listener = listener;
    }

    public void showTitle(CharSequence value) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(value);
    }
}
