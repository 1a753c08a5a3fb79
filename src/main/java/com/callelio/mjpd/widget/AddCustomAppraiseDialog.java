/*
 * Modal dialog that collects one free-text appraisal label and hands it to an AppraiseListener.
 * The constructor inflates the layout, binds etAppraise and both button clicks through
 * ButterKnife, then sizes the window. A confirm click validates the text and calls onSubmit and
 * dismisses only when the text is non-empty, while cancel just dismisses.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class AddCustomAppraiseDialog extends Dialog {

    @BindView(R.id.et_appraise)
    public EditText etAppraise;
    public View contentView;
    public AppraiseListener listener;

    /**
     * listener must be non-null before confirm is tapped with text, because onViewClicked calls it
     * without a check.
     */
    public AddCustomAppraiseDialog(@NonNull Context context, AppraiseListener listener) {
        super(context, R.style.CommonDialogTheme);
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_custom_appraise, null);
        }
        this.listener = listener;
        // Binding runs on contentView before setContentView, so etAppraise is assigned and both
        // buttons are wired before the dialog can be shown.
        ButterKnife.bind(this, contentView);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the screen width less a 42 sp margin on each side; for example, if sp2px(42)
        // returns 126 on a 1080 px wide screen, the dialog is 828 px wide.
        layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(42.0F) * 2;
        window.setAttributes(layoutParams);
    }

    public interface AppraiseListener {
        void onSubmit(String content);
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                String content = etAppraise.getText().toString();
                if (isInputValid(content)) {
                    listener.onSubmit(content);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Only null or zero-length text fails; a string of spaces passes and is submitted unchanged.
     */
    public final boolean isInputValid(String input) {
        if (TextUtils.isEmpty(input)) {
            ToastHelper.showBottom(App.getInstance(), "请输入评价标签");
            return false;
        }
        return true;
    }
}
