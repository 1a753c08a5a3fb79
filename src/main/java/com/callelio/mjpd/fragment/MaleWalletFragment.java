/*
 * Shows the coin balance and two lists filled from one wallet fetch: a three-column grid of coin
 * packs and a list of pay ways. Each list keeps its single chosen index in its own adapter. The
 * recharge button builds an order from the chosen pack and the checked pay way and hands it to
 * PayManager. The result callback reports the outcome in a toast, and on success it fetches the
 * wallet again without the loading dialog, so the balance and the host activity update.
 */
package com.callelio.mjpd.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MaleWalletActivity;
import com.callelio.mjpd.adapter.WalletCoinAdapter;
import com.callelio.mjpd.adapter.WalletPayAdapter;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.exception.ForestException;

import api.ApiService;
import api.callback.NetworkErrorHandler;
import app.pay.PayManager;
import app.util2.ToastHelper;
import io.reactivex.disposables.Disposable;

/**
 * Recharge tab of the wallet: the coin balance, the coin packs and the pay ways the server
 * switches on. Buying a pack pays through PayManager; a paid order reloads the balance.
 */
public class MaleWalletFragment extends BaseFragment {
    public View rootView;
    public TextView mTvCoin;
    public RecyclerView mRvCoin;
    public RecyclerView mRvPay;
    public WalletCoinAdapter coinAdapter;
    public WalletPayAdapter payAdapter;
    public Wallet wallet;

    public static MaleWalletFragment newInstance() {
        return new MaleWalletFragment();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view, adapters and listeners are built, and the wallet fetched, only the first time;
        // later calls return the same view with its current state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_male_wallet, container, false);
            mTvCoin = rootView.findViewById(R.id.tv_coin);
            mRvCoin = rootView.findViewById(R.id.rv_coin);
            mRvPay = rootView.findViewById(R.id.rv_pay);
            coinAdapter = new WalletCoinAdapter();
            // A tap only moves the selection, and the whole grid rebinds so that both the old and
            // the new cell redraw.
            coinAdapter.setOnItemClickListener((adapter, view, position) -> {
                coinAdapter.selectedPosition = position;
                coinAdapter.notifyDataSetChanged();
            });
            // Three packs per row.
            mRvCoin.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mRvCoin.setAdapter(coinAdapter);
            payAdapter = new WalletPayAdapter();
            // The checked pay way is kept the same way as the chosen pack: one index that recharge
            // reads.
            payAdapter.setOnItemClickListener((adapter, view, position) -> {
                payAdapter.checkedPosition = position;
                payAdapter.notifyDataSetChanged();
            });
            mRvPay.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvPay.setAdapter(payAdapter);
            rootView.findViewById(R.id.bt_recharge).setOnClickListener(v -> recharge());
            // Only this first fetch shows the loading dialog; the reload after a payment passes
            // false.
            loadWallet(true);
        }
        return rootView;
    }

    @Override
    public void initPage() {
    }

    /**
     * Reads the wallet and shows it; the hosting wallet screen gets it too.
     */
    public void loadWallet(boolean showLoading) {
        if (showLoading) {
            showLoading("数据加载中");
        }
        Disposable subscription = ApiService.getInstance().fetchWallet()
                .subscribe(wallet -> {
                    dismissLoading();
                    // Kept for recharge, which does nothing until this field is set.
                    this.wallet = wallet;
                    // Only a MaleWalletActivity host gets the wallet; under any other host only
                    // this fragment's own views change.
                    if (getActivity() instanceof MaleWalletActivity) {
                        ((MaleWalletActivity) getActivity()).updateWallet(wallet);
                    }
                    mTvCoin.setText(String.valueOf(wallet.getTotalCoin()));
                    // The lists are replaced but the chosen indexes are not reset, which is why
                    // recharge checks them against the list sizes.
                    coinAdapter.setNewData(wallet.getCoinPriceConfig());
                    payAdapter.setNewData(wallet.getPayTypeSwitch());
                }, new NetworkErrorHandler("/n3/edcr/bfsklc-kncrnbca") {
                    // On a failed fetch the dialog closes and the views keep whatever they showed
                    // before.
                    @Override
                    public void handleForestException(ForestException e) {
                        dismissLoading();
                    }
                });
        // Registered so the base class can dispose of the request together with the fragment.
        disposables.add(subscription);
    }

    /**
     * Buys the selected coin pack with the checked pay way ("wp" is WeChat, any other Alipay).
     */
    public final void recharge() {
        // Both indexes are checked against the current lists because a reload can replace them
        // with shorter ones. For example, selectedPosition 4 with only three packs returns without
        // paying.
        if (wallet == null || wallet.getCoinPriceConfig() == null || wallet.getPayTypeSwitch() == null
                || coinAdapter.selectedPosition >= wallet.getCoinPriceConfig().size()
                || payAdapter.checkedPosition >= wallet.getPayTypeSwitch().size()) {
            return;
        }
        Wallet.CoinPriceConfigBean pack = wallet.getCoinPriceConfig().get(coinAdapter.selectedPosition);
        Wallet.PayTypeSwitchBean payWay = wallet.getPayTypeSwitch().get(payAdapter.checkedPosition);
        RequestOrder order = new RequestOrder();
        // The order type comes from the wallet itself, not from the pack or the pay way.
        order.setType(wallet.getOrderType());
        order.setKey(String.valueOf(pack.getKey()));
        order.setAmount(pack.getPrice());
        // The server's pay type string maps to PayManager's code: "wp" gives 1, and any other
        // value, including null, gives 0.
        int payType = "wp".equals(payWay.getPayType()) ? 1 : 0;
        // The same disposables go to PayManager, so its requests end with the fragment too.
        PayManager.pay(getActivity(), disposables, payType, order, (type, code, tradeNo) -> {
            // Any code other than success or cancel is reported as a failure.
            if (code == PayManager.successCode) {
                ToastHelper.showBottom(getActivity(), "充值成功！");
                // With false, the balance refreshes without a loading dialog.
                loadWallet(false);
            } else if (code == PayManager.cancelCode) {
                ToastHelper.showBottom(getActivity(), "支付取消！");
            } else {
                ToastHelper.showBottom(getActivity(), "支付失败！");
            }
        });
    }
}
