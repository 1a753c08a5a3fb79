/*
 * Shows a bottom-anchored payment sheet. At construction it binds its views, requests the enabled
 * payment methods to fill the PaymentAdapter list, and reads the user's balance, first from cached
 * user info and then from a balance request that overwrites it. showOrder must run next: it stores
 * the RequestOrder, shows the amount and tells the adapter whether the balance covers it. A
 * confirm tap hands the adapter's selected type and the order to PayManager.pay, whose result goes
 * to the PayResultListener, then a toast, then dismiss. Each request's Disposable joins the
 * caller's CompositeDisposable when one is given.
 */
package com.callelio.mjpd.widget;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;
import app.pay.PayManager;
import app.ui.CancelableProgress;
import app.util2.KvStore;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.PaymentAdapter;
import com.callelio.mjpd.bean.PayWaySwitchBean;
import com.callelio.mjpd.bean.Payment;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.UserBalanceBean;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;

import java.util.ArrayList;
import java.util.List;

import user.UserManager;

public class MoneyPayDialog extends Dialog {

    @BindView(R.id.tv_amount)
    public TextView tvAmount;
    @BindView(R.id.rv_payment)
    public RecyclerView rvPayment;
    @BindView(R.id.confirm)
    public TextView confirm;

    /**
     * Caller-owned container for this dialog's requests, so disposing it stops the balance and
     * payment-type requests; when null the subscriptions are not tracked anywhere.
     */
    public CompositeDisposable presenter;
    public PaymentAdapter paymentAdapter;
    public RequestOrder order;
    /**
     * Optional and assigned by the caller, as nothing here sets it; it gets the selected type
     * before payment starts and is cancelled when the close icon is tapped.
     */
    public CancelableProgress callback;
    public PayResultListener payResultListener;
    public Activity activity;
    /**
     * Read only by showOrder to decide availability; it holds the cached wallet value until the
     * balance response replaces it with the available amount.
     */
    public float balance;

    public MoneyPayDialog(@NonNull Activity context, CompositeDisposable presenter, List<Wallet.PayTypeSwitchBean> turnsOn) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        this.presenter = presenter;

        setContentView(R.layout.dialog_money_pay);

        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The adapter must exist before loadPaymentTypes runs, because that request's callback
        // calls setPayments on it.
        paymentAdapter = new PaymentAdapter(context);
        loadPaymentTypes();

        rvPayment.setAdapter(paymentAdapter);
        rvPayment.setLayoutManager(new LinearLayoutManager(context));

        // 获取用户余额
        long uid = KvStore.getLong("uid", 0L);
        // Cached wallet value for the uid kept in KvStore (0 when none is stored), so showOrder
        // has a figure even before the network response arrives.
        balance = UserManager.getInstance().getUserInfo(uid).getWallet();

        // Asynchronous refresh of the balance; it only affects showOrder calls made after it
        // arrives, since availability is not recomputed when it lands.
        Disposable subscription = ApiService.getInstance().fetchBalanceDetail()
                .subscribe(new ThrowingConsumer<UserBalanceBean>() {
                    @Override
                    public void accept(UserBalanceBean bean) throws Exception {
                        balance = bean.available;
                    }
                }, new NetworkErrorHandler("/n3/edcr/ivjvfsc"));

        if (presenter != null) {
            presenter.add(subscription);
        }
    }

    @Override
    public void dismiss() {
        // safely dismiss dialog
        if (activity != null && !activity.isFinishing()) {
            // Together with the isFinishing check, this makes a late payment callback or close tap
            // a no-op once the activity is finishing or the sheet is already gone.
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @OnClick({R.id.confirm, R.id.iv_close})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The same selected type goes to the progress callback and to PayManager, so both
                // see one consistent choice.
                int type = paymentAdapter.getSelectedType();

                if (callback != null) {
                    callback.onProgress(type);
                }

                // Uses the order stored by showOrder, so showOrder must have run first. The result
                // callback informs the listener before the toast and the dismiss.
                PayManager.pay(activity, presenter, type, order, (t, code, message) -> {
                    if (payResultListener != null) {
                        payResultListener.onPayFinished(t, code, message);
                    }

                    if (code == PayManager.successCode) {
                        ToastHelper.showBottom(activity, "支付成功！");
                    } else if (code == PayManager.cancelCode) {
                        ToastHelper.showBottom(activity, "支付取消！");
                    } else {
                        // Failures other than cancel show the server message, falling back to the
                        // generic failure text when the message is null or empty.
                        ToastHelper.showBottom(activity, TextUtils.isEmpty(message) ? "支付失败！" : message);
                    }

                    dismiss();
                });

                break;
            case R.id.iv_close:
                // Dialog.cancel ends in the dismiss override above; the progress callback is told
                // only after that.
                cancel();
                if (callback != null) {
                    callback.cancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one Payment per enabled entry in the switch response. Example: entries "wp" on and
     * another type on give types [1, 3] when getYmdApSwitch() is 1, or [1, 0] when it is anything
     * else. A null list leaves the adapter untouched.
     */
    public final void loadPaymentTypes() {
        Disposable subscription = ApiService.getInstance().fetchPaySwitch()
                .subscribe(new ThrowingConsumer<PayWaySwitchBean>() {
                    @Override
                    public void accept(PayWaySwitchBean bean) throws Exception {
                        List<PayWaySwitchBean.PayTypeSwitchBean> payTypeSwitch = bean.getPayTypeSwitch();
                        if (payTypeSwitch != null) {
                            List<Payment> payments = new ArrayList<>();
                            for (PayWaySwitchBean.PayTypeSwitchBean item : payTypeSwitch) {
                                // 选择打开的支付方式
                                if (item.getSwitchX() == 1) {
                                    if ("wp".equals(item.getPayType())) {
                                        payments.add(new Payment(1, R.mipmap.icon_payment_weixin, App.getInstance().getString(R.string.payment_weixin)));
                                    } else {
                                        // Any pay type other than "wp" gets the zhifubao icon, and
                                        // its type id comes from the response-wide getYmdApSwitch
                                        // flag, not from the entry itself.
                                        payments.add(new Payment(bean.getYmdApSwitch() == 1 ? 3 : 0, R.mipmap.icon_payment_zhifubao, App.getInstance().getString(R.string.payment_zhifubao)));
                                    }
                                }
                            }
                            // Replaces the list even when it is empty because every entry was
                            // switched off.
                            paymentAdapter.setPayments(payments);
                        }
                    }
                }, new NetworkErrorHandler("/n3/yvqlcfz/yvq-avq-dabzsu") {
                    @Override
                    public void handleForestException(ForestException ex) {
                        // Only ForestException failures show this toast; other errors are left to
                        // the base NetworkErrorHandler.
                        ToastHelper.showBottom(activity, "获取支付方式失败！");
                    }
                });

        if (presenter != null) {
            presenter.add(subscription);
        }

    }

    /**
     * Stores the order and listener that a later confirm tap uses. The span shrinks only the first
     * character of the formatted amount to 60%. Availability example: a balance of 50 against an
     * amount of 30 gives true, against 60 gives false, and an equal balance counts as available.
     */
    public void showOrder(@NonNull RequestOrder order, PayResultListener payResultListener) {
        this.order = order;
        this.payResultListener = payResultListener;

        SpannableString spanString = new SpannableString(getContext().getString(R.string.pay_RMB, this.order.getAmount()));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spanString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAmount.setText(spanString);
        paymentAdapter.updateAvailability(balance >= order.getAmount());

    }

    /**
     * Receives the type, result code and message from PayManager, and is called before the toast
     * and dismiss.
     */
    public interface PayResultListener {
        void onPayFinished(int type, int resultCode, String message);
    }
}
