/*
 * Plain confirmation dialog with a fixed layout and no view setup. Its confirm and close buttons
 * both just dismiss it.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.callelio.mjpd.R;

import app.dialog.BaseDialog;

public class HelpRechargeSuccessDialog extends BaseDialog {

    public HelpRechargeSuccessDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_help_recharge_success;
    }

    @Override
    public void initView() {
    }

    /**
     * Both ids lead to the same dismiss, so the clicked view is never inspected.
     */
    @OnClick({R.id.bt_confirm, R.id.iv_cancel})
    public void onClick(View view) {
        dismiss();
    }
}
