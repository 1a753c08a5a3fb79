/*
 * Shows a bottom sheet that pays an order with in-app coins, or opens a recharge dialog when the
 * coins are not enough. initView ends by calling loadBalance, which fetches the wallet and fills
 * wallet, balance and the balance label. bindOrder stores the order and result listener.
 * updateConfirmText runs after both and picks the button label once order and wallet are both set.
 * On confirm, an order above the balance opens RechargeListDialog, whose success callback reloads
 * the balance and adds the bought coins to the cached user info. Otherwise PayManager.pay runs,
 * and its callback notifies resultListener, shows a toast and dismisses. Every balance request is
 * added to the caller's CompositeDisposable.
 */
package com.callelio.mjpd.widget;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.callback.NetworkErrorHandler;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.dialog.BaseDialog;
import app.pay.PayManager;

import app.ui.CancelableProgress;
import user.UserManager;
import app.util2.KvStore;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;

/**
 * 支付弹窗
 */
public class PayDialog extends BaseDialog {
    @BindView(R.id.tv_balance)
    public TextView mTvBalance;
    @BindView(R.id.tv_project)
    public TextView mTvProject;
    @BindView(R.id.tv_coin)
    public TextView mTvCoin;
    @BindView(R.id.confirm)
    public TextView mConfirm;

    /**
     * Owned by the caller and also passed to RechargeListDialog and PayManager.pay; loadBalance
     * adds its subscription here, so disposing it stops a pending balance callback.
     */
    public final CompositeDisposable requestSender;
    /**
     * Created on the first showRechargeDialog call and reused afterwards, so its callback and
     * order type come from the wallet of that first call.
     */
    public RechargeListDialog rechargeDialog;
    public final Activity activity;
    public RequestOrder order;
    /**
     * Told onProgress(2) when a coin payment goes ahead.
     */
    public CancelableProgress listener;
    public Wallet wallet;
    public PayResultListener resultListener;
    /**
     * Available coins from the last wallet fetch, 0 when the fetch returned null; every "enough to
     * pay" check compares the order amount against it.
     */
    public int balance;

    public PayDialog(@NonNull Activity activity, CompositeDisposable requestSender) {
        super(activity);
        this.activity = activity;
        this.requestSender = requestSender;
    }

    public final void showRechargeDialog() {
        // The recharge dialog needs the wallet's order type, so until the first balance fetch
        // succeeds a recharge tap does nothing.
        if (wallet == null) return;

        if (rechargeDialog == null) {
            rechargeDialog = new RechargeListDialog(this.activity, requestSender, wallet.getOrderType(), wallet, (code, deltaCurrency) -> {
                if (code == PayManager.successCode) {
                    // Fetches the balance again so the label and the confirm text reflect the
                    // coins just bought.
                    loadBalance();

                    UserInfo userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
                    // Updates the cached user by the bought amount, e.g. 100 coins plus a delta of
                    // 50 gives 150; it is then saved and pushed through updateUserInfo.
                    userInfo.setVirtualCurrency(userInfo.getVirtualCurrency() + deltaCurrency);
                    UserManager.getInstance().saveUserInfo(userInfo);
                    UserManager.getInstance().updateUserInfo(userInfo);
                }
            });
        }

        // Prevents stacking a second show on a dialog that is already open.
        if (rechargeDialog.isShowing()) return;

        // The balance is passed again on every show because it may have changed since the dialog
        // was created.
        rechargeDialog.setBalance(String.valueOf(balance));
        rechargeDialog.show();
    }

    @OnClick(R.id.confirm)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.confirm) {
            // The order must be bound before confirm is clicked. With amount 120 and balance 100
            // this opens recharge; with amount 100 and balance 100 it pays.
            if (order.getAmount() > balance) {
                //充值弹窗
                showRechargeDialog();
                return;
            }

            //金币支付
            if (listener != null) listener.onProgress(2);

            // This check runs after the listener has already received onProgress(2), so a type -1
            // order still reports that step but never reaches payment.
            if (order.getType() == -1) {
                //类型不对，禁止购买
                return;
            }

            // 去支付
            mConfirm.setEnabled(false);
            if (activity instanceof BaseActivity) ((BaseActivity) activity).showMessage("");
            // The button was disabled just above and is re-enabled only in this callback, which
            // blocks a second payment for the same order while one is in flight.
            PayManager.pay(activity, requestSender, 2, order, (type, status, msg) -> {
                // The listener hears the outcome before the progress message is dismissed and the
                // toast shown.
                if (resultListener != null) resultListener.onResult(type, status, msg);
                if (activity instanceof BaseActivity) ((BaseActivity) activity).dismissMessage();

                if (status == PayManager.successCode) {
                    ToastHelper.showBottom(activity, "支付成功！");
                } else if (status == PayManager.cancelCode) {
                    ToastHelper.showBottom(activity, "支付取消！");
                } else {
                    // On a failure that is neither success nor cancel, the server's message is
                    // shown when it is non-empty, otherwise a default text.
                    ToastHelper.showBottom(activity, TextUtils.isEmpty(msg) ? "支付失败！" : msg);
                }

                mConfirm.setEnabled(true);
                // Runs for every outcome, including cancel, so one payment attempt always ends the
                // dialog.
                dismiss();
            });
        }
    }

    public void setListener(CancelableProgress listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coin_pay;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
        setAnimStyle(-1);

        // Makes the dialog a full-width sheet at the bottom of the screen; without a window it
        // keeps the theme's layout.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        loadBalance();
    }

    public final void loadBalance() {
        Disposable subscription = ApiService.getInstance().fetchBalanceRecord().subscribe(result -> {
            wallet = result;
            // A null result also leaves wallet null, so updateConfirmText and showRechargeDialog
            // keep doing nothing until a later fetch succeeds.
            balance = null == result ? 0 : result.getAvailable();

            String _tip = activity.getString(R.string.coin_pay_balance, balance);
            SpannableString spanString = new SpannableString(_tip);
            ForegroundColorSpan blueForeSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_CEAA61));
            // Colours the formatted text from index 3 up to, but not including, its last
            // character, so the string must be at least four characters long or setSpan throws.
            spanString.setSpan(blueForeSpan, 3, spanString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvBalance.setText(spanString);
            updateConfirmText();
        }, new NetworkErrorHandler("/n3/edcr/skbf-ivjvfsc") {
            @Override
            public void handleForestException(ForestException e) {
                ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(e.getMessage()) ? "获取数据失败" : e.getMessage());
            }
        });

        // Tracked only when a composite was given; otherwise the subscription lives until the
        // request ends.
        if (requestSender != null) requestSender.add(subscription);
    }

    public final void updateConfirmText() {
        // Both bindOrder and loadBalance call this, so whichever of the two finishes last sets the
        // final label.
        if (order == null || wallet == null) return;

        //是否够支付
        if (order.getAmount() > balance) {
            //余额不足，显示去充值
            mConfirm.setText("充值");
        } else {
            mConfirm.setText(activity.getString(R.string.coin_pay_pay));
        }
    }

    /**
     * 设置订单内容
     */
    public void bindOrder(@NonNull RequestOrder order, PayResultListener resultListener) {
        this.order = order;
        this.resultListener = resultListener;

        // The amount is narrowed to int only for display; the comparison with balance in
        // onViewClicked uses the un-narrowed value.
        int coinNum = (int) order.getAmount();
        mTvCoin.setText(String.valueOf(coinNum));
        // An empty title leaves whatever text the project label already had.
        if (!TextUtils.isEmpty(order.getTitle())) {
            mTvProject.setText(order.getTitle());
        }

        updateConfirmText();
    }

    /**
     * Receives the outcome of a coin payment: the type and status that PayManager.pay passes to
     * its callback, plus its message.
     */
    public interface PayResultListener {
        /**
         * 支付结果回调
         *
         * @param type   支付类型
         * @param status 支付状态，参考 {@link PayManager#successCode}
         * @param msg    错误消息
         */
        void onResult(int type, int status, String msg);
    }
}
