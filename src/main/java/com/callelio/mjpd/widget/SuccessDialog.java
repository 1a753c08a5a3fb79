/*
 * Dialog holding a tip TextView and a confirm TextView, which ButterKnife fills from the views
 * R.id.tv_tip and R.id.confirm.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class SuccessDialog extends Dialog {
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.confirm)
    public TextView confirm;

    protected SuccessDialog() {
        super(null);
    }
}
