/*
 * A bottom sheet lists coin price options; picking one opens a MoneyPayDialog for that price and
 * reports the outcome to a ResultListener. The constructor inflates the layout, binds the views,
 * fills the list from the wallet's price config and sizes the window by the number of entries.
 * startPay is handed to the adapter as the tap callback. It builds a RequestOrder from the chosen
 * item and this dialog's rechargeType, and closes this sheet only on the success code.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.RechargeAdapter;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.Wallet;

import io.reactivex.disposables.CompositeDisposable;

import app.pay.PayManager;

import app.util2.DisplayUtils;

public class RechargeListDialog extends Dialog {
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    @BindView(R.id.balance)
    public TextView    mBalance;
    public View contentView;
    /**
     * Passed unchanged to every MoneyPayDialog this sheet opens.
     */
    public CompositeDisposable     payResultCallback;
    /**
     * Copied into the type of each order built in startPay.
     */
    public int                  rechargeType;
    public Activity             activity;
    public Wallet               wallet;
    public RechargeListDialog.ResultListener resultListener;

    public RechargeListDialog(@NonNull Activity context, CompositeDisposable payResultCallback, int rechargeType, Wallet wallet, RechargeListDialog.ResultListener resultListener) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        this.wallet = wallet;
        this.payResultCallback = payResultCallback;
        this.rechargeType = rechargeType;
        this.resultListener = resultListener;
        // Binding and setContentView both use this one inflated view, so the bound fields are the
        // ones shown on screen.
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_recharge_list, null);
        }
        ButterKnife.bind(this, this.contentView);
        this.setCanceledOnTouchOutside(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        this.mRecycler.setLayoutManager(layoutManager);
        this.mRecycler.addItemDecoration(new LineDecoration());
        RechargeAdapter adapter = new RechargeAdapter(context, this::startPay);
        // wallet and its price list must be non-null here; the same list later sets the window
        // height.
        adapter.setCoinPrices(wallet.getCoinPriceConfig());
        this.mRecycler.setAdapter(adapter);
        this.setContentView(this.contentView);
        Window window = this.getWindow();
        // Without a window the sizing below is skipped and the dialog keeps its theme's layout.
        if (window == null) {
            return;
        }
        window.setLayout(-1, -2);
        window.setGravity(80);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = DisplayUtils.getScreenWidth();
        // This is one row per price plus one extra. For example, 4 prices give 5, a height of five
        // 50dp rows. With 6 or more prices, size reaches at least 7 and the height is capped at
        // 350dp, which equals seven rows.
        int size = this.wallet.getCoinPriceConfig().size() + 1;
        if (size >= 7) {
            wl.height = DisplayUtils.dp2px(350.0F);
        } else {
            wl.height = DisplayUtils.dp2px(50.0F) * size;
        }
        // The dimen value is truncated to whole pixels and negated before being stored as the
        // vertical offset.
        wl.y = -(int) this.getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        window.setAttributes(wl);
    }

    @Override
    public void dismiss() {
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed() && this.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed() && !this.isShowing()) {
            super.show();
        }
    }

    public void setBalance(String balanceStr) {
        // A null balance is shown as zero.
        if (balanceStr == null) {
            balanceStr = "0";
        }
        String remark = "余额: " + balanceStr + " 个";
        SpannableString spannableString = new SpannableString(remark);
        ForegroundColorSpan founColorBack = new ForegroundColorSpan(ContextCompat.getColor(this.activity, R.color.red_F24179));
        // Only the number is colored. With "12", the span runs from the prefix length 4 to 6,
        // leaving the label and the unit in the default color.
        spannableString.setSpan(founColorBack, "余额: ".length(), "余额: ".length() + balanceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.mBalance.setText(spannableString);
    }

    /**
     * The adapter calls this for each tapped price item, and each tap creates a new
     * MoneyPayDialog.
     */
    public final void startPay(Wallet.CoinPriceConfigBean item) {
        MoneyPayDialog dialog = new MoneyPayDialog(activity, payResultCallback, wallet.getPayTypeSwitch());
        RequestOrder requestOrder = new RequestOrder();
        requestOrder.setType(rechargeType);
        requestOrder.setKey(String.valueOf(item.getKey()));
        requestOrder.setAmount(item.getPrice());

        // The sheet closes only on the success code, but the listener hears every result along
        // with the chosen item's coin count.
        dialog.showOrder(requestOrder, (integer, resultCode, s) -> {
            if (resultCode == PayManager.successCode) {
                dismiss();
            }
            if (resultListener != null) {
                resultListener.onRechargeResult(resultCode, item.getNum());
            }
        });
        dialog.show();
    }

    /**
     * Receives the pay result code and the coin count of the chosen item.
     */
    public interface ResultListener {
        void onRechargeResult(int result, int coin);
    }
}
