/*
 * Dialog that declares a cancel icon and a list RecyclerView as bound views; its constructor is
 * protected, so only subclasses or code in the same package create it.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class PublishAppointmentDialog extends Dialog {
    @BindView(R.id.iv_dialog_cancel)
    public ImageView ivDialogCancel;
    @BindView(R.id.rcv_dialog_list)
    public RecyclerView rcvDialogList;

    protected PublishAppointmentDialog(Context context) {
        super(context);
    }
}
