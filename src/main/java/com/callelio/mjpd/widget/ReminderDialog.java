/*
 * Shows a two-button prompt whose four text views are filled in by ReminderDialog_ViewBinding,
 * which also routes clicks on both buttons and the cancel view to onClick. Callers set texts
 * through the setters and register a CancelableProgress listener, which is told 0 for the left
 * button and 1 for the right. The cancel view only closes the dialog.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.ui.CancelableProgress;

import app.dialog.BaseDialog;

public class ReminderDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.tv_left)
    public TextView mTvLeft;
    @BindView(R.id.tv_right)
    public TextView mTvRight;

    public CancelableProgress listener;

    public ReminderDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reminder;
    }

    @Override
    public void initViews() {
    }

    /**
     * Each setter uses a field that the binding class assigns, so it only works after the views
     * are bound. Each returns the view so the caller can style it further.
     */
    public TextView setTitleText(CharSequence text) {
        mTvTitle.setText(text);
        return mTvTitle;
    }

    /**
     * This setter also sets the content view to VISIBLE, so showing text never depends on the
     * layout's initial visibility.
     */
    public TextView setContentText(CharSequence text) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(text);
        return mTvContent;
    }

    public TextView setLeftText(CharSequence text) {
        mTvLeft.setText(text);
        return mTvLeft;
    }

    public TextView setRightText(CharSequence text) {
        mTvRight.setText(text);
        return mTvRight;
    }

    /**
     * The dialog is dismissed before the switch, so every bound click closes it, including cancel,
     * which matches no case. A listener that is absent is skipped rather than called.
     */
    @OnClick({R.id.cancel, R.id.tv_left, R.id.tv_right})
    public void onClick(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.tv_left:
                if (listener != null) {
                    listener.onProgress(0);
                }
                break;
            case R.id.tv_right:
                if (listener != null) {
                    listener.onProgress(1);
                }
                break;
        }
    }

    public void setListener(CancelableProgress listener) {
        this.listener = listener;

    }
}
