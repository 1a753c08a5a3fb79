/*
 * Shows the user's wallet: two balance figures, an income list and the bound withdrawal account.
 * onCreate starts loadWallet and then calls initView. When the request completes, the wallet is
 * stored in the wallet field and updateWalletViews fills the screen from it. Several flows depend
 * on that stored wallet: the account dialog, binding a new account through bindAlipay and
 * AlipayBindCallback, and opening the withdraw screen. Those actions return early until the wallet
 * has loaded. A successful withdrawal, reported back with request code 99, reloads the wallet.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.FemaleWalletContentAdapter;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.widget.BindAlipayDialog;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.lang.ref.WeakReference;
import java.util.Locale;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import user.UserManager;

import app.util2.KvStore;
import app.util2.ToastHelper;

/**
 * 我的收益
 */
public class IncomeActivity extends BaseActivity {

    public FemaleWalletContentAdapter walletAdapter;
    public BindAlipayDialog bindAlipayDialog;
    /**
     * Null until the first fetch succeeds. showAlipayAccount, the account dialog and the withdraw
     * click all check it and do nothing while it is null.
     */
    public Wallet wallet;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_coin)
    public TextView mTvCoin;
    @BindView(R.id.tv_availableCoin)
    public TextView mTvAvailableCoin;
    @BindView(R.id.tv_aliAccount)
    public TextView mTvAliAccount;
    @BindView(R.id.rv_content)
    public RecyclerView mRvContent;
    @BindView(R.id.tv_service)
    public TextView mTvService;

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Writes the new account into the stored wallet as well as the label, so a later withdraw
     * click sees a non-empty account without a reload. For example, account "acct" and name "Name"
     * display as "acct(Name)".
     */
    public void showAlipayAccount( String account,  String fullName) {
        if (this.wallet == null) {
            return;
        }
        this.wallet.getWithdrawBind().setAccount(account);
        this.wallet.getWithdrawBind().setFullName(fullName);
        String text = String.format(Locale.CHINESE, "%s(%s)", account, fullName);
        mTvAliAccount.setText(text);
    }

    /**
     * A progress message is shown before the request and dismissed on success or on a
     * ForestException. The subscription is added to the inherited disposable container.
     */
    public final void loadWallet() {
        showMessage("数据加载中");
        Disposable subscription = ApiService.getInstance().fetchWalletBalance().subscribe(wallet -> {
            dismissMessage();
            this.wallet = wallet;
            // updateWalletViews uses walletAdapter, which is created in initView.
            updateWalletViews();
        }, new NetworkErrorHandler("/n3/edcr/avjjcz") {
            @Override
            public void handleForestException(ForestException e) {
                dismissMessage();
            }
        });
        disposable.add(subscription);
    }

    public final void initView() {
        mTvTitle.setText("我的收益");
        walletAdapter = new FemaleWalletContentAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(walletAdapter);
        // The user is looked up by the "uid" stored in KvStore, with 0 as the default. A
        // getIsVerifyCode of 0 hides the service entry with INVISIBLE, which keeps its space in
        // the layout.
        if (UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L)).getIsVerifyCode()==0) {
            mTvService.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateWalletViews() {
        this.mTvCoin.setText(String.valueOf(wallet.getEnableWithdraw()));
        this.mTvAvailableCoin.setText(String.valueOf(wallet.getUnableWithdraw()));
        // The first figure is the withdrawable amount and the second the amount not yet
        // withdrawable. The income list is replaced as a whole with setNewData.
        walletAdapter.setNewData(wallet.getIncomeDesc());
        String account = wallet.getWithdrawBind().getAccount();
        // The label is filled only when the account is non-empty, so an unbound wallet keeps
        // whatever the layout shows.
        if (!TextUtils.isEmpty(account)) {
            showAlipayAccount(account, wallet.getWithdrawBind().getFullName());
        }
    }

    @Override
    public void onActivityResult(int requestCode,  int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 matches the withdraw screen started from onViewClicked. Only RESULT_OK
        // triggers a reload, and a cancelled withdrawal leaves the figures as they are.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            loadWallet();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        ButterKnife.bind(this);
        loadWallet();
        initView();
    }

    @OnClick({R.id.iv_back, R.id.ll_aliAccount, R.id.tv_service, 2131296407, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_aliAccount:
                showBindAlipayDialog();
                break;
            case R.id.tv_service:
                // The session id comes from KvStore, with a built-in fallback. The chat screen is
                // opened as a P2P session with uid -4.
                String sessionId = KvStore.getStringOrDefault("serviceId", "cbc17b437ec4f5cb9b8f81e489862a7f");
                Intent intent = new Intent(this, ChatMessageActivity.class);
                intent.putExtra("sessionId", sessionId);
                intent.putExtra("uid", -4L);
                intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                startActivity(intent);
                break;
            // A withdrawal needs a loaded wallet and a non-empty bound account. Without an account
            // it only shows a toast, and otherwise it starts the withdraw screen for a result.
            case 2131296407:
                if (this.wallet == null) {
                    return;
                }
                String text = wallet.getWithdrawBind().getAccount();
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.showBottom(App.getInstance(), "请先填写支付宝帐号");
                    return;
                }
                startActivityForResult(new Intent(this, WithdrawCashActivity.class), 99);
                break;
        }
    }

    /**
     * The dialog is created once and then reused, and a call while it is showing is ignored. It is
     * prefilled from the label text, which has the "account(name)" form set by showAlipayAccount.
     */
    public final void showBindAlipayDialog() {
        if (this.wallet == null) {
            return;
        }
        if (this.bindAlipayDialog == null) {
            this.bindAlipayDialog = new BindAlipayDialog(this, this::bindAlipay);
        }
        if (this.bindAlipayDialog.isShowing()) {
            return;
        }
        bindAlipayDialog.fillFromAccount(mTvAliAccount.getText().toString());
        bindAlipayDialog.show();
    }

    /**
     * Success goes to AlipayBindCallback, and a ForestException only shows a failure toast. In
     * that case the stored wallet and the label stay unchanged.
     */
    public final void bindAlipay( String account,  String fullName) {
        Disposable subscription = ApiService.getInstance().bindAlipayAccount(account, fullName).subscribe(new AlipayBindCallback(IncomeActivity.this, account, fullName), new NetworkErrorHandler("/n3/edcr/vjbyvq-vsskefz") {
            @Override
            public void handleForestException(ForestException e) {
                ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号失败");
            }
        });
        disposable.add(subscription);
    }

    /**
     * Holds the activity only through a WeakReference, so a pending bind request does not keep a
     * finished activity reachable. It also keeps the account and name that were sent, because the
     * server result is ignored.
     */
    public static class AlipayBindCallback implements ThrowingConsumer<ResultObject> {

        public WeakReference<IncomeActivity> activityRef;

        public String account;

        public String fullName;

        public AlipayBindCallback(IncomeActivity activity,  String account,  String fullName) {
            this.activityRef = new WeakReference<>(activity);
            this.account = account;
            this.fullName = fullName;
        }

        @Override
        public void accept(ResultObject ignored) {
            if (this.activityRef == null) {
                return;
            }
            // get() is called twice, so the activity could be cleared between the check and the
            // call. If it is already gone, neither the label update nor the success toast happens.
            if (null != this.activityRef.get()) {
                this.activityRef.get().showAlipayAccount(account, fullName);
                ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号成功");
            }
        }
    }
}
