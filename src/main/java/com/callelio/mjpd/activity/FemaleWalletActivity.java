/*
 * A wallet screen that hosts FemaleWalletFragment and lets the user convert the available cash
 * balance. When showWallet receives a Wallet, it stores it and sets the right toolbar button. With
 * a positive balance the button opens a menu offering exchange or details; otherwise it opens the
 * details screen directly. Exchange goes through a confirm dialog to requestExchange. On success
 * the progress message is dismissed and the fragment reloads its wallet; on failure the message is
 * dismissed and a toast is shown. The wallet field is shared by showWallet, the click handler and
 * the dialog text.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.FavoriteBean;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.FemaleWalletFragment;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.WalletMenuPopup;

import java.lang.ref.WeakReference;

import app.nim.session.NimSessionHelper;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.ui.CancelableProgress;

import app.util2.ToastHelper;

public class FemaleWalletActivity extends BaseActivity {
    @BindView(R.id.btn_right)
    public TextView mTvRight;
    @BindView(R.id.txt_title)
    public TextView mTvTitle;

    /**
     * Null until showWallet runs. The click handler checks for null, and the exchange dialog is
     * reached only through the menu that the check gates.
     */
    public Wallet wallet;
    /**
     * Created in initView. WeakExchangeConsumer calls loadWallet on it after a successful
     * exchange.
     */
    public FemaleWalletFragment walletFragment;
    public WalletMenuPopup menuPopup;
    public MainDialog exchangeDialog;

    /**
     * A balance of 12.5 shows the more icon with no text. A balance of 0 or below shows the detail
     * label with no icon. This test matches the one in onViewClicked.
     */
    public void showWallet(Wallet wallet) {
        this.wallet = wallet;
        float balance = wallet.getAvailableCash();
        if (balance > 0) {
            mTvRight.setText("");
            mTvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.btn_more, 0, 0, 0);
        } else {
            mTvRight.setText(R.string.wallet_detail);
            mTvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public final void initView() {
        mTvTitle.setText(R.string.user_center_wallet);

        walletFragment = FemaleWalletFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace puts the fragment into the fragment_wallet container. The commit runs
        // asynchronously.
        fragmentTransaction.replace(R.id.fragment_wallet, walletFragment);
        fragmentTransaction.commit();
    }

    /**
     * The dialog is built once and reused, and its text is refreshed with the current balance on
     * each showing.
     */
    public final void showExchangeDialog() {
        // The dialog is created once and reused. Any onProgress value starts the exchange, and
        // cancel does nothing.
        if (exchangeDialog == null) {
            exchangeDialog = new MainDialog(this);
            exchangeDialog.showTitle("余额转币");
            exchangeDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int data) {
                    requestExchange();
                }

                @Override
                public void cancel() {

                }
            });
        }
        // The float is concatenated as Java prints it, so a balance of 12.5 shows as "12.5". The
        // text is read from the wallet on every showing.
        exchangeDialog.showContent("您确定要将" + wallet.getAvailableCash() + "元转化为金币吗");
        exchangeDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_wallet);
        ButterKnife.bind(this);

        getIntent().getIntExtra("eventCode", 1);

        initView();
    }

    @OnClick({R.id.btn_right, R.id.iv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_right:
                // Uses the same positive-balance test as showWallet so the click matches the
                // button's look.
                if (wallet != null && wallet.getAvailableCash() > 0) {
                    showMenuPopup(view);
                } else {
                    AccountDetailsActivity.start(this);
                }
                break;
        }
    }

    public final void showMenuPopup(View view) {
        // The popup is built lazily once. Its two actions lead to the exchange dialog or to the
        // account details screen.
        if (menuPopup == null) {
            menuPopup = new WalletMenuPopup(this);
            menuPopup.setListener(new WalletMenuPopup.AccountActionListener() {
                @Override
                public void onAccountChange() {
                    showExchangeDialog();
                }

                @Override
                public void onAccountDetail() {
                    AccountDetailsActivity.start(FemaleWalletActivity.this);
                }
            });
        }
        // The popup is not shown when NimSessionHelper.isActivityGone reports the activity as
        // gone.
        if (!NimSessionHelper.isActivityGone(this)) {
            menuPopup.showAsDropDown(view);
        }
    }


    /**
     * Holds the activity weakly. On success the progress message is dismissed and the fragment's
     * wallet is reloaded. If the activity is gone, the result is dropped.
     */
    public static class WeakExchangeConsumer implements ThrowingConsumer<FavoriteBean> {
        public WeakReference<FemaleWalletActivity> activityRef;

        public WeakExchangeConsumer(FemaleWalletActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(FavoriteBean bean) throws Exception {
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().dismissMessage();
                this.activityRef.get().walletFragment.loadWallet();
            }
        }
    }

    public final void requestExchange() {
        // The progress message shown here is dismissed by both the success consumer and the error
        // handler.
        showMessage("");
        Disposable disposable = ApiService.getInstance().fetchFavoriteInfo()
                .subscribe(new WeakExchangeConsumer(this),
                        new NetworkErrorHandler("/n3/edcr/ivjvfsc-dabzsu-skbf") {
                            @Override
                            public void handleForestException(ForestException throwable) {
                                FemaleWalletActivity.this.dismissMessage();
                                String msg = throwable.getMessage();
                                // A null or empty exception message falls back to a fixed failure
                                // text.
                                ToastHelper.showBottom(FemaleWalletActivity.this, TextUtils.isEmpty(msg) ? "转换失败，请重试" : msg);
                            }
                        });
        this.disposable.add(disposable);
    }
}
