/*
 * Declares the tip, cancel and confirm text views for a dialog to be bound by id, and has no
 * behavior beyond its protected constructor.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class NoTitleDialog extends Dialog {

    @BindView(R.id.tv_tip)
    public TextView mTvTip;

    @BindView(R.id.cancel)
    public TextView mCancel;

    @BindView(R.id.confirm)
    public TextView mConfirm;


    protected NoTitleDialog() {
        super(null);
    }

}
