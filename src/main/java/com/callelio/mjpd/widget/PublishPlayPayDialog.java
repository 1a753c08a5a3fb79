/*
 * A bottom-anchored payment dialog shows an amount and a balance, and reports which of three
 * buttons was tapped to a PayActionListener. ButterKnife.bind in the constructor fills the text
 * fields and routes clicks to onViewClicked. onViewClicked calls the listener and then dismisses.
 * show and dismiss check the host activity's state, so calls made while it is finishing do
 * nothing.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;

public class PublishPlayPayDialog extends Dialog {
    @BindView(R.id.tv_amount)
    public TextView tvAmount;
    @BindView(R.id.tv_balance)
    public TextView tvAalance;
    public Activity activity;
    public PayActionListener actionListener;

    public PublishPlayPayDialog(@NonNull Activity context) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        setContentView(R.layout.dialog_publish_play_pay);
        // Binding must follow setContentView, because the lookups search the layout that was just
        // set.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void updateAmount(String amount, String balance) {
        tvAmount.setText(amount);
        // Only the balance gets the fixed label prefix; the amount is shown exactly as passed.
        tvAalance.setText("余额：" + balance);
    }

    @Override
    public void dismiss() {
        // Dismissal is skipped when the activity is finishing or the dialog is not showing, so a
        // second call does nothing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // Showing is skipped for a missing, finishing or destroyed activity, and a second show
        // while visible is ignored.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isShowing()) {
            return;
        }
        super.show();
    }

    public void setActionListener(PayActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The first id is a literal number rather than an R.id name; it must match the id wired to
     * this method in the binding class.
     */
    @OnClick({2131296735, R.id.confirm, R.id.fl_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296735:
                // With no listener set, a tap only closes the dialog.
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                break;
            case R.id.confirm:
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
                break;
            case R.id.fl_recharge:
                if (actionListener != null) {
                    actionListener.onRecharge();
                }
                break;

        }
        // This runs after every case, so each tap closes the dialog once the listener has been
        // called.
        dismiss();
    }

    /**
     * Callback for the three buttons; each method runs before the dialog closes.
     */
    public interface PayActionListener {
        void onCancel();

        void onConfirm();

        void onRecharge();
    }
}
