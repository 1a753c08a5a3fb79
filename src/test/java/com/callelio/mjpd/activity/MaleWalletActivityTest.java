/*
 * Checks the wallet screen and the pay dialog against a backend whose user starts with 50 coins.
 * start() creates that user and logs in before each test. The tests read the balance from the
 * screen and from server.user. The first recharges with no paid answer, the second orders more
 * than the balance and is sent to the recharge list, and the third orders less and pays with
 * coins.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import api.ApiService;
import app.pay.PayManager;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.widget.MoneyPayDialog;
import com.callelio.mjpd.widget.PayDialog;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet and the coin-pack recharge through the real screens: an unpaid Alipay answer leaves the balance as it was. */
@RunWith(RobolectricTestRunner.class)
public class MaleWalletActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<MaleWalletActivity> controller;
    private long uid;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        uid = server.addUser("13900000071", "123456", "钱包", 0);
        // Every test begins from this balance of 50, which the expected results below are worked
        // from.
        server.addCoins(uid, 50);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000071", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void walletShowsBalanceAndPacksAndAnUnpaidRechargeKeepsTheBalance() throws InterruptedException {
        MaleWalletActivity activity = (controller = Robolectric.buildActivity(MaleWalletActivity.class).setup().visible()).get();
        // wallet is set once the balance request answers. Before then the coin text and packs are
        // not filled.
        SplashActivityTest.waitFor(() -> activity.wallet != null);
        assertEquals("50", activity.walletFragment.mTvCoin.getText().toString());
        // Three coin packs are expected in the list.
        assertEquals(3, activity.walletFragment.coinAdapter.getItemCount());
        // Recharging without a queued paid answer ends as cancelled, so the balance on the backend
        // must stay at 50.
        activity.walletFragment.rootView.findViewById(R.id.bt_recharge).performClick();
        SplashActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        assertEquals(50, server.user(uid).get("virtualCurrency").getAsInt());
    }

    @Test
    public void payDialogShortOfCoinsOffersTheRechargeListAndItsPayWays() throws InterruptedException {
        MaleWalletActivity activity = (controller = Robolectric.buildActivity(MaleWalletActivity.class).setup().visible()).get();
        PayDialog pay = new PayDialog(activity, new CompositeDisposable());
        RequestOrder order = new RequestOrder();
        order.setType(1);
        // 100 is more than the 50 coins held, so confirming should open the recharge list instead
        // of paying.
        order.setAmount(100);
        pay.bindOrder(order, null);
        pay.show();
        // The dialog decides between paying and recharging from the loaded wallet, so the tap must
        // wait for it.
        SplashActivityTest.waitFor(() -> pay.wallet != null);
        pay.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.rechargeDialog.isShowing());
        // Tapping the first pack should open the money pay dialog, which offers its pay ways.
        pay.rechargeDialog.mRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof MoneyPayDialog);
        MoneyPayDialog money = (MoneyPayDialog) latest;
        assertEquals(2, money.paymentAdapter.getItemCount());
        assertEquals(1, money.paymentAdapter.payments.get(1).getType()); // the server's "wp" is WeChat
    }

    @Test
    public void payDialogPaysAnOrderThatTheBalanceCoversWithCoins() throws InterruptedException {
        MaleWalletActivity activity = (controller = Robolectric.buildActivity(MaleWalletActivity.class).setup().visible()).get();
        PayDialog pay = new PayDialog(activity, new CompositeDisposable());
        RequestOrder order = new RequestOrder();
        order.setType(2);
        // 30 is no more than the 50 held, so confirming should pay from the balance: 50 − 30 = 20
        // left, as checked at the end.
        order.setAmount(30);
        // Starts at 1 as a marker, so the wait below ends once the callback has written any other
        // status.
        int[] result = {1};
        pay.bindOrder(order, (type, status, msg) -> result[0] = status);
        pay.show();
        SplashActivityTest.waitFor(() -> pay.wallet != null);
        assertEquals(50, pay.balance);
        pay.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> result[0] != 1);
        assertEquals(PayManager.successCode, result[0]);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(20, server.user(uid).get("virtualCurrency").getAsInt());
    }
}
