/*
 * Declares the title, confirm and cancel text views for a dialog, which
 * NoLocationDialog_ViewBinding fills in; it adds no behavior of its own.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class NoLocationDialog extends Dialog {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.confirm)
    public TextView confirm;

    @BindView(R.id.cancel)
    public TextView cancel;

    protected NoLocationDialog() {
        super(null);
    }

}
