/*
 * Modal dialog that asks for a whole-number amount and reports either that amount or a cancel to a
 * PaymentListener. The constructor inflates and binds the close button, confirm button and amount
 * field, attaches one ThrottledClickListener to both buttons, then sizes the window. show and
 * dismiss act only while the activity is not finishing and only when the showing state would
 * change. setPaymentListener must be called before any button is tapped.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;

import app.ui.ThrottledClickListener;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class AlbumPaymentDialog extends Dialog {

    @BindView(R.id.btn_close)
    public View mBtnClose;
    @BindView(R.id.confirm)
    public TextView mConfirm;

    public PaymentListener paymentListener;
    public View contentView;
    @BindView(R.id.et_cost)
    public EditText mEtCost;
    public Activity activity;

    public AlbumPaymentDialog(@NonNull Activity context, String stickExplain, String cancel) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_album_payment, null);
        }
        ButterKnife.bind(this, contentView);
        // One listener serves both buttons; any id other than confirm, here only btn_close, is
        // treated as a cancel.
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                int id = v.getId();
                if (id == R.id.confirm) {
                    String cost = mEtCost.getText().toString();
                    if (TextUtils.isEmpty(cost)) {
                        ToastHelper.showBottom(App.getInstance(), "请输入金额");
                        return;
                    }
                    try {
                        // The amount must be a positive int, so "0" and negative values get a
                        // toast. Text that does not parse, such as "12.5" or "3000000000", lands
                        // in the catch and leaves the dialog open with a toast.
                        if (Integer.parseInt(cost) <= 0) {
                            ToastHelper.showBottom(App.getInstance(), "输入金额不能小于0");
                            return;
                        }
                        // This second parse runs only after the one above succeeded, so it cannot
                        // throw NumberFormatException.
                        paymentListener.onAmountConfirmed(Integer.parseInt(cost));
                        AlbumPaymentDialog.this.dismiss();
                    } catch (NumberFormatException e) {
                        ToastHelper.showBottom(App.getInstance(), "请输入正确的金额");
                    } catch (Exception e) {
                        ToastHelper.showBottom(App.getInstance(), "支付失败");
                    }
                } else {
                    // This branch sits outside the try, so an exception thrown from cancel
                    // propagates instead of becoming a toast.
                    paymentListener.cancel();
                    AlbumPaymentDialog.this.dismiss();
                }
            }
        };
        mBtnClose.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);
        // Neither the back key nor an outside tap closes the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the display width less 40 dp on each side; if dp2px(40) returns 120 on a 1080
        // px screen, the dialog is 840 px wide.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(40.0F) * 2;
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // Does nothing once the activity is finishing or when the dialog is not showing, so a
        // second dismiss, or one made after the screen starts closing, is ignored.
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) return;
        // The y offset is written into the window attributes before super.show() adds the window;
        // a negative y moves a centered dialog upward.
        window.getAttributes().y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        if (activity != null && !activity.isFinishing()) {
            if (!isShowing()) {
                super.show();
            }
        }
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    public interface PaymentListener {
        void onAmountConfirmed(int amount);

        void cancel();
    }
}
