/*
 * Shows the user's wallet. On first view creation it fetches the balance, and renderWallet then
 * fills the coin and cash labels, the description list, the bound Alipay account and an optional
 * share entrance. Clicks on four views go through onViewClicked to withdrawal, account binding, a
 * customer-service chat or the share page. The fetched wallet is kept in a field that withdrawal,
 * binding and the dialog all read, and a successful bind writes the new account back into it. An
 * OK result from the withdraw screen triggers a fresh fetch, so the shown balance follows the
 * server.
 */
package com.callelio.mjpd.fragment;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FemaleWalletActivity;
import com.callelio.mjpd.activity.WebActivity;
import com.callelio.mjpd.activity.WithdrawCashActivity;
import com.callelio.mjpd.adapter.FemaleWalletContentAdapter;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.widget.BindAlipayDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.lang.ref.WeakReference;
import java.util.Locale;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.KvStore;
import app.util2.ToastHelper;

import user.UserManager;

public class FemaleWalletFragment extends BaseFragment {

    @BindView(R.id.tv_coin)
    public TextView mTvCoin;

    @BindView(R.id.tv_coinContent)
    public TextView mTvCoinContent;

    @BindView(R.id.tv_availableCoin)
    public TextView mTvAvailableCoin;

    @BindView(R.id.tv_availableCoinContent)
    public TextView mTvAvailableCoinContent;

    @BindView(R.id.tv_aliAccount)
    public TextView mTvAliAccount;

    @BindView(R.id.fl_share)
    public FrameLayout mFlShare;

    @BindView(R.id.tv_shareContent)
    public TextView mTvShareContent;

    @BindView(R.id.tv_activity)
    public TextView mTvActivity;

    @BindView(R.id.rv_content)
    public RecyclerView mRvContent;

    public View rootView;

    public FemaleWalletContentAdapter contentAdapter;

    /**
     * Null until the first fetch succeeds; the withdraw and bind-dialog paths return early while
     * it is null.
     */
    public Wallet wallet;
    /**
     * Read from UserManager when the view is first created and again on a request-code 373 result;
     * the withdraw click checks its verify status.
     */
    public UserInfo userInfo;

    public BindAlipayDialog bindAlipayDialog;

    public VerifyDialog verifyDialog;
    /**
     * Set by renderWallet only when the share entrance switch is 1, and passed as is to
     * WebActivity on a tv_share click.
     */
    public String shareUrl;

    public static FemaleWalletFragment newInstance() {
        return new FemaleWalletFragment();
    }

    @Override
    public void initPage() {

    }

    /**
     * Handles the four views wired by the binding class; its debouncing listeners drop rapid
     * repeat taps before they reach here.
     */
    @OnClick({R.id.ll_aliAccount, R.id.tv_share, R.id.tv_service, R.id.tv_withdraw})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw:
                if (wallet == null) {
                    return;
                }
                // Any verify status other than 2 opens the verification dialog instead of going on
                // to withdraw.
                if (userInfo.getVerifyStatus() != 2) {
                    showVerifyDialog();
                } else {
                    // Withdrawal needs a bound account. updateAliAccount writes into this same
                    // withdrawBind, so an account bound in this session passes the check without a
                    // refetch.
                    if (TextUtils.isEmpty(wallet.getWithdrawBind().getAccount())) {
                        ToastHelper.showBottom(App.getInstance(), "请先填写支付宝帐号");
                    } else {
                        // Request code 99 is matched in onActivityResult to refetch the balance
                        // after an OK result.
                        startActivityForResult(new Intent(activity, WithdrawCashActivity.class), 99);
                    }
                }

                break;
            case R.id.ll_aliAccount:
                showBindAlipayDialog();
                break;
            case R.id.tv_service:
                // The session id comes from the key-value store, with a built-in default when no
                // "serviceId" is stored; the chat screen is opened as a peer-to-peer session.
                String customerSessionId = KvStore.getStringOrDefault("serviceId", "cbc17b437ec4f5cb9b8f81e489862a7f");
                Intent intent = new Intent(activity, ChatMessageActivity.class);
                intent.putExtra("sessionId", customerSessionId);
                intent.putExtra("uid", -4L);
                intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                startActivity(intent);
                break;
            case R.id.tv_share:
                WebActivity.start(activity, shareUrl);
                break;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The inflated tree is cached, so later calls return it unchanged, and the wallet is
        // fetched and the list set up only on the first call.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_female_wallet, null);
            // Binding must happen before loadWallet and initRecyclerView, which both touch bound
            // views.
            ButterKnife.bind(this, rootView);
            loadWallet();
            initRecyclerView();
            userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        }
        return rootView;
    }

    /**
     * The loading indicator shown here is dismissed on success or on a ForestException; on success
     * the wallet is stored and rendered in that order.
     */
    public void loadWallet() {
        showLoading("数据加载中");
        Disposable subscription = ApiService
                .getInstance()
                .fetchWalletBalance()
                .subscribe(wallet -> {
                            dismissLoading();
                            this.wallet = wallet;
                            renderWallet();
                        },
                        new NetworkErrorHandler("/n3/edcr/avjjcz") {


                            @Override
                            public void handleForestException(ForestException throwable) {
                                dismissLoading();
                            }
                        }
                );
        // Registered in the inherited disposables container so the request can be disposed along
        // with the fragment's other subscriptions.
        disposables.add(subscription);
    }

    /**
     * Requires a non-null wallet and bound views, since every branch dereferences them.
     */
    public final void renderWallet() {
        // When the host screen is a FemaleWalletActivity, it gets the same wallet to show.
        if (activity instanceof FemaleWalletActivity) {
            ((FemaleWalletActivity) activity).showWallet(wallet);
        }
        // With cash above zero, the big label shows cash and the small one total coins; otherwise
        // both labels show coin amounts.
        if (wallet.getAvailableCash() > 0) {
            SpannableString spannableString = new SpannableString("¥" + wallet.getAvailableCash());
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.6f);
            // Only the range from index 0 to 1, the leading ¥ sign, is shrunk to 60 percent; for a
            // cash value of 12 the text reads ¥12 with just the ¥ smaller.
            spannableString.setSpan(relativeSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCoin.setText(spannableString);
            mTvCoinContent.setText(R.string.wallet_money);
            mTvAvailableCoin.setText(String.valueOf(wallet.getTotalCoin()));
            mTvAvailableCoinContent.setText("金币(可提现" + wallet.getAvailableCoin() + ")");
        } else {
            mTvCoin.setText(String.valueOf(wallet.getTotalCoin()));
            mTvCoinContent.setText(R.string.wallet_currency);
            mTvAvailableCoin.setText(String.valueOf(wallet.getAvailableCoin()));
            mTvAvailableCoinContent.setText(R.string.wallet_available);
        }
        contentAdapter.setNewData(wallet.getNewPageDesc());
        String aliAccount = wallet.getWithdrawBind().getAccount();
        // An empty account leaves the label as it was, with no reset.
        if (!TextUtils.isEmpty(aliAccount)) {
            updateAliAccount(aliAccount, wallet.getWithdrawBind().getFullName());
        }
        // Stays true unless the share entrance is switched on, and then decides whether the
        // activity label is visible.
        boolean tv = true;

        Wallet.ExtendEntranceBean extendEntranceBean = wallet.getExtendEntrance();
        if (extendEntranceBean != null) {
            Wallet.ExtendEntranceBean.ShareEntranceBean shareEntranceBean = extendEntranceBean.getShareEntrance();
            if (shareEntranceBean != null) {
                // Switch value 1 shows the share frame with its content and keeps its URL for the
                // tv_share click; any other value hides the frame.
                if (shareEntranceBean.getSwitchX() == 1) {
                    tv = false;
                    shareUrl = shareEntranceBean.getSkipUrl();
                    mFlShare.setVisibility(View.VISIBLE);
                    mTvShareContent.setText(shareEntranceBean.getContent());
                } else {
                    mFlShare.setVisibility(View.GONE);
                }
            }
            // Set only when the extend entrance exists; a missing share entrance leaves tv true,
            // which hides the label.
            mTvActivity.setVisibility(tv ? View.GONE : View.VISIBLE);
        }

    }

    // Holds the fragment weakly so a pending request does not keep it alive.
    public static class BindAlipayConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<FemaleWalletFragment> fragmentRef;
        public String accountNumber;
        public String fullName;

        public BindAlipayConsumer(FemaleWalletFragment fragment, String accountNumber, String fullName) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.accountNumber = accountNumber;
            this.fullName = fullName;
        }

        /**
         * Runs after the bind request succeeds; if the fragment has already been collected, both
         * the UI update and the toast are skipped.
         */
        @Override
        public void accept(ResultObject data) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            fragmentRef.get().updateAliAccount(accountNumber, fullName);
            ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号成功");
        }
    }

    /**
     * Called by BindAlipayDialog with the entered values. The consumer holds the fragment only
     * weakly, and the error handler shows a failure toast on a ForestException.
     */
    public final void bindAlipayAccount(String accountNumber, String fullName) {
        Disposable subscription = ApiService
                .getInstance()
                .bindAlipayAccount(accountNumber, fullName)
                .subscribe(new BindAlipayConsumer(this, accountNumber, fullName),
                        new NetworkErrorHandler("/n3/edcr/vjbyvq-vsskefz") {


                            @Override
                            public void handleForestException(ForestException throwable) {
                                ToastHelper.showBottom(App.getInstance(), "绑定支付宝帐号失败");
                            }
                        }
                );
        disposables.add(subscription);
    }

    /**
     * Without a wallet nothing is stored or shown. Writing into withdrawBind lets the withdraw
     * check and later renders see the new account; the label reads account(name), so "acct" and
     * "name" give acct(name).
     */
    public void updateAliAccount(String accountNumber, String fullName) {
        if (wallet == null) {
            return;
        }
        wallet.getWithdrawBind().setAccount(accountNumber);
        wallet.getWithdrawBind().setFullName(fullName);
        String aliAccount = String.format(Locale.CHINESE, "%s(%s)", accountNumber, fullName);
        mTvAliAccount.setText(aliAccount);
    }

    public final void initRecyclerView() {
        contentAdapter = new FemaleWalletContentAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(activity));
        mRvContent.setAdapter(contentAdapter);
    }

    /**
     * The dialog is built once and reused. A call while it is showing does nothing, and each show
     * pre-fills it from the label's current text.
     */
    public final void showBindAlipayDialog() {
        if (wallet == null) {
            return;
        }
        if (bindAlipayDialog == null) {
            bindAlipayDialog = new BindAlipayDialog(activity, this::bindAlipayAccount);
        }
        if (bindAlipayDialog.isShowing()) {
            return;
        }
        bindAlipayDialog.fillFromAccount(mTvAliAccount.getText().toString());
        bindAlipayDialog.show();
    }

    /**
     * Created lazily once and reused for later withdraw attempts.
     */
    public final void showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog(this, 0);
        }
        verifyDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 99:
                loadWallet();
                break;
            case 373:
                // Re-reads the stored user info so the next withdraw check uses the current verify
                // status.
                userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
                break;
            default:
                break;
        }
    }
}
