/*
 * Asks for one line of text in a fixed-width dialog that the back key cannot close, and passes the
 * trimmed text to a listener. The cancel and confirm buttons both route through onClick. Pressing
 * confirm with empty input shows the field's hint as a toast and keeps the dialog open. show and
 * dismiss are skipped while the activity is finishing or destroyed.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class GoddessDialog extends Dialog {
    public Activity mActivity;
    @BindView(R.id.et_input)
    public EditText mEtInput;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.cancel)
    public View mCancel;
    @BindView(R.id.confirm)
    public Button mConfirm;
    public OnInputListener mListener;

    public GoddessDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goddess, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(false);
        Window window = getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.dp2px(280f);
        window.setAttributes(lp);
    }

    /**
     * A later call replaces the earlier listener. A null listener makes confirm simply close the
     * dialog.
     */
    public void setOnInputListener(int country, OnInputListener listener) {
        this.mListener = listener;
    }

    @Override
    public void dismiss() {
        if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed() && isShowing()) {
            super.dismiss();
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Because the text is trimmed, input made only of spaces, such as "  ", counts as
                // empty.
                String input = mEtInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    // The break skips dismiss, so the dialog stays open for the user to type
                    // again.
                    ToastHelper.showBottom(mActivity, mEtInput.getHint().toString());
                    break;
                }
                if (null != mListener) {
                    mListener.onInput(input);
                }
                // The dialog closes only after the listener returns, so the listener still sees it
                // showing.
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        if (null != mActivity && !mActivity.isFinishing() && !mActivity.isDestroyed() && !isShowing()) {
            super.show();
        }
    }

    public interface OnInputListener {
        void onInput(String input);
    }
}
