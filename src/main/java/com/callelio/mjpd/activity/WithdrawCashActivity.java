/*
 * Lets the user request a coin withdrawal and shows what the typed amount is worth in cash.
 * onCreate binds the views, starts loadWallet and attaches the amount watcher; when the wallet
 * arrives, refreshWalletViews fills in the limit, the bound Alipay account and the tip text.
 * Confirm checks the amount against the withdrawable limit and the per-request minimum, sends it
 * through ApiService, deducts the coins from the cached user and shows a dialog whose dismissal
 * finishes with RESULT_OK. The change view opens a dialog whose callback binds a new account, and
 * every request subscription is added to the inherited disposable collection.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import logging.AppLogger;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.BindAlipayDialog;
import com.callelio.mjpd.widget.MainDialog;

import java.lang.ref.WeakReference;
import java.util.Locale;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import app.util2.KvStore;
import app.util2.ToastHelper;

import analytics.EventTracker;

import user.UserManager;

public class WithdrawCashActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_total)
    public TextView mTvTotal;
    @BindView(R.id.et_money)
    public EditText mEtMoney;
    @BindView(R.id.bt_all)
    public Button mBtAll;
    @BindView(R.id.tv_fee)
    public TextView mTvFee;
    @BindView(R.id.tv_alipay)
    public TextView mTvAlipay;
    @BindView(R.id.confirm)
    public TextView mConfirm;
    @BindView(R.id.tv_withdraw_tip)
    public TextView tvWithdrawTip;

    /**
     * Withdrawable coin count from the last wallet response; it stays zero until one arrives, so
     * before then checkWithdrawAmount rejects any positive amount.
     */
    public int enableWithdraw;
    /**
     * Null until loadWallet succeeds; the confirm path uses a minimum of 100 while it is null.
     */
    public Wallet wallet;
    /**
     * Created lazily on the first successful submission and reused afterwards.
     */
    public MainDialog submitDialog;
    public BindAlipayDialog bindAlipayDialog;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(2131297720)
    public TextView mTxtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        mTxtTitle.setText("申请提现");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        loadWallet();
        mEtMoney.addTextChangedListener(amountWatcher);
    }

    public final void showSubmittedDialog() {
        if (submitDialog == null) {
            submitDialog = new MainDialog(this);
            submitDialog.showTitle("申请已提交");
            submitDialog.showContent(getString(R.string.withdraw_apply_submitted));
            // Closing the dialog in any way sets RESULT_OK and finishes, so the caller learns that
            // a request went in.
            submitDialog.setOnDismissListener(dialog -> {
                setResult(RESULT_OK);
                finish();
            });
        }
        if (submitDialog.isShowing()) return;
        submitDialog.show();
    }

    public final void showAlipayAccount(String alipayAccount) {
        // A null or empty account leaves the label's existing text unchanged.
        if (!TextUtils.isEmpty(alipayAccount)) {
            String account = String.format(Locale.CHINESE, "当前提现人支付宝账号：%s", alipayAccount);
            mTvAlipay.setText(account);
        }
    }

    public final void showBindAlipayDialog() {
        if (bindAlipayDialog == null) {
            bindAlipayDialog = new BindAlipayDialog(this, this::bindAlipayAccount);
        }
        if (bindAlipayDialog.isShowing()) return;
        // The account is read back from the label, so the dialog is prefilled from whatever
        // showAlipayAccount last wrote; a text of 11 characters or fewer gives an empty account.
        String content = mTvAlipay.getText().toString();
        // drop the 11-character label prefix; the dialog splits the rest, "account(real name)"
        String account = content.length() > 11 ? content.substring(11) : "";
        bindAlipayDialog.fillFromAccount(account);
        bindAlipayDialog.show();
    }

    @OnClick(value = {R.id.iv_image, R.id.bt_all, R.id.tv_change, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.bt_all:
                // Writes the whole withdrawable count as an integer, for example 350 becomes
                // "350", and moves the cursor to the end; the text watcher then updates the cash
                // line.
                mEtMoney.setText(String.format(Locale.US, "%d", enableWithdraw));
                mEtMoney.setSelection(mEtMoney.length());
                break;
            case R.id.tv_change:
                showBindAlipayDialog();
                break;
            case R.id.confirm:
                EventTracker.track("点击确定提现",6531);
                String amountStr = mEtMoney.getText().toString();
                // checkWithdrawAmount shows its own toast before returning false.
                if (!checkWithdrawAmount(amountStr)) return;
                final String str = amountStr;
                float amount = Float.parseFloat(amountStr);
                // The lower bound comes from the wallet, or is 100 without one; with a limit of
                // 100 and 350 withdrawable, typing 50 passes the upper check but is stopped here.
                int singleLimit = wallet != null ? wallet.getCoinWithdrawLimit() : 100;
                if (amount < singleLimit) {
                    ToastHelper.showBottom(App.getInstance(),
                            String.format(Locale.CHINA, "单笔提现金币数量不得少于%d个", singleLimit));
                    return;
                }

                // Shows the progress indicator with no text; both callbacks below dismiss it.
                showMessage(null);
                Disposable subscription =
                        ApiService.getInstance().recharge(amount)
                                .subscribe(result -> {
                                    dismissMessage();
                                    // Reduces the cached user for the stored uid by the typed
                                    // amount, then saves and updates it before the dialog opens;
                                    // for example, 500 coins minus 200 leaves 300.
                                    UserInfo userInfo = UserManager.getInstance().getUser(KvStore.getLong("uid", 0));
                                    userInfo.setVirtualCurrency(userInfo.getVirtualCurrency() - Integer.parseInt(str));
                                    UserManager.getInstance().saveUser(userInfo);
                                    UserManager.getInstance().updateUserInfo(userInfo);
                                    showSubmittedDialog();
                                }, new NetworkErrorHandler("/n3/edcr/dcfjbfib-abzuwrva"){
                                    @Override
                                    public void handleForestException(ForestException exception) {
                                        dismissMessage();
                                        // Falls back to a generic failure text when the exception
                                        // carries no message.
                                        String text = TextUtils.isEmpty(exception.getMessage()) ? "提现失败" : exception.getMessage();
                                        ToastHelper.showBottom(App.getInstance(), text);
                                    }
                                });
                disposable.add(subscription);
                break;
            default:
                break;
        }
    }

    /**
     * Rejects empty text, text that is not a number and amounts above enableWithdraw, and clears
     * the field in the last case; the lower bound is checked by the caller.
     */
    public final boolean checkWithdrawAmount(String amountStr) {
        if (TextUtils.isEmpty(amountStr)) {
            ToastHelper.showBottom(App.getInstance(), "请输入提现金额");
            return false;
        }
        try {
            float value = Float.parseFloat(amountStr);
            if (value > enableWithdraw) {
                ToastHelper.showBottom(App.getInstance(), "超出可提现额度");
                mEtMoney.setText("");
                return false;
            }
        } catch (Exception e) {
            ToastHelper.showBottom(App.getInstance(), "数据异常，请退出重试");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void loadWallet() {
        showMessage("数据加载中");
        Disposable subscription =
                ApiService.getInstance().fetchWalletBalance()
                        .subscribe(wallet -> {
                            dismissMessage();
                            this.wallet = wallet;
                            refreshWalletViews();
                        }, new NetworkErrorHandler("/n3/edcr/avjjcz"){
                            @Override
                            public void handleForestException(ForestException exception) {
                                // On failure the indicator is only hidden, so wallet stays null
                                // and enableWithdraw stays zero.
                                dismissMessage();
                            }
                        });
        disposable.add(subscription);
    }

    public final void refreshWalletViews() {
        // Dereferences wallet and its withdraw bind; in this class it is called only from
        // loadWallet's success path.
        enableWithdraw = wallet.getEnableWithdraw();
        // Builds "account(real name)", the form that showBindAlipayDialog later reads back from
        // the label.
        String account = String.format(Locale.CHINESE, "%s(%s)"
                , wallet.getWithdrawBind().getAccount()
                , wallet.getWithdrawBind().getFullName());
        mTvTitle.setText("金币");
        mTvTotal.setText(String.format(Locale.US, "当前可提现金币%d", enableWithdraw));
        // Restricts later typing to digits, so signs and decimal points can't be entered.
        mEtMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        showAlipayAccount(account);
        tvWithdrawTip.setText(wallet.getWithdrawDesc());
    }

    public final void bindAlipayAccount(String account, String realName) {
        // On success the consumer, which holds the activity weakly, rewrites the label and the
        // wallet's bind fields.
        Disposable subscription =
                ApiService.getInstance().bindAlipayAccount(account, realName)
                        .subscribe(new BindAlipayResultConsumer(this, account, realName)
                                , new NetworkErrorHandler("/n3/edcr/vjbyvq-vsskefz"){
                                    @Override
                                    public void handleForestException(ForestException exception) {
                                        ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号失败");
                                    }
                                });
        disposable.add(subscription);
    }

    public final void updateFeeText(Editable editable) {
        // The all button shows only while the field is empty; otherwise the fee line shows coins
        // divided by getCoinToCashRate to two decimals, so 250 coins at a rate of 100 gives 2.50.
        if (editable == null || editable.length() == 0) {
            if (mBtAll.getVisibility() == View.INVISIBLE) mBtAll.setVisibility(View.VISIBLE);
            mTvFee.setText("");
            return;
        }
        if (mBtAll.getVisibility() == View.VISIBLE) mBtAll.setVisibility(View.INVISIBLE);
        try {
            String text = String.format(Locale.CHINESE, "折合现金%.2f元"
                    , Float.parseFloat(editable.toString()) / wallet.getCoinToCashRate());
            mTvFee.setText(text);
        } catch (Exception e) {
            ToastHelper.showBottom(App.getInstance(), "输入错误");
        }
    }



    /**
     * Only afterTextChanged acts, so every edit refreshes the fee line, including those made in
     * code by the all button and by checkWithdrawAmount.
     */
    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateFeeText(editable);
        }
    };

    /**
     * Success handler for binding an account; the WeakReference keeps a pending request from
     * holding on to the activity.
     */
    public static class BindAlipayResultConsumer implements Consumer<ResultObject> {
        public WeakReference<WithdrawCashActivity> activityRef;
        public String account;
        public String realName;

        public BindAlipayResultConsumer(WithdrawCashActivity activity, String account, String realName) {
            this.activityRef = new WeakReference<>(activity);
            this.account = account;
            this.realName = realName;
        }

        @Override
        public void accept(ResultObject result) {
            // Does nothing once the activity has been collected.
            if (activityRef == null || activityRef.get() == null) return;
            activityRef.get().showAlipayAccount(String.format(Locale.CHINESE
                            , "%s(%s)"
                    , account
                    , realName));
            // Updates the wallet's bind in place so that the cached wallet matches the new label;
            // this needs wallet to be non-null.
            activityRef.get().wallet.getWithdrawBind().setAccount(account);
            activityRef.get().wallet.getWithdrawBind().setFullName(realName);
            ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号成功");
        }
    }

}
