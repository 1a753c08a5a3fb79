/*
 * Exercises a woman's wallet screen under Robolectric against a local BackendStandIn server. The
 * test seeds a verified user with cash and coins, signs in, opens the visible screen and waits
 * until the wallet fragment has loaded its wallet. It opens the top-right menu to reach the bill
 * screen and to convert cash to coins. It then tries to withdraw with no account bound and binds
 * an Alipay account through a dialog. Finally it reaches the withdraw screen. Taps go through tap,
 * which replaces the click throttle's queue first.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.fragment.FemaleWalletFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A woman's wallet through the real screen: balances, the menu's bill, the cash converted to coins, an Alipay account bound (a name is required). */
@RunWith(RobolectricTestRunner.class)
public class FemaleWalletActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<FemaleWalletActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private static void tap(View view) {
        // The dialogs' confirm buttons share one id, which the click throttle keys on for a second: taps as a
        // user's, further apart.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walletConvertsCashToCoinsAndWithdrawsOnceAnAlipayAccountIsBound() throws InterruptedException {
        long uid = server.addUser("13900000073", "123456", "收益", 1);
        // The cash, the coins and a passed verification are seeded before login, so the first load
        // already sees them.
        server.setCash(uid, 12.5f);
        server.addCoins(uid, 40);
        server.reviewVerification(uid, true, "");
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000073", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        FemaleWalletActivity activity = (controller = Robolectric.buildActivity(FemaleWalletActivity.class).setup().visible()).get();
        FemaleWalletFragment wallet = activity.walletFragment;
        SplashActivityTest.waitFor(() -> wallet.wallet != null);
        // Cash shows with a ¥ sign and coins as a plain count.
        assertEquals("¥12.5", wallet.mTvCoin.getText().toString());
        assertEquals("40", wallet.mTvAvailableCoin.getText().toString());

        // The menu is opened anew before each of its items is tapped.
        tap(activity.mTvRight);
        tap(activity.menuPopup.getContentView().findViewById(R.id.tv_accountDetail));
        assertEquals(AccountDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.mTvRight);
        tap(activity.menuPopup.getContentView().findViewById(R.id.tv_accountChange));
        // Confirming the exchange converts all 12.5 of the cash: coins become 40 + 125 = 165, ten
        // coins per unit of cash, and the available cash falls to 0.
        tap(activity.exchangeDialog.findViewById(R.id.confirm));
        SplashActivityTest.waitFor(() -> wallet.wallet.getAvailableCash() == 0);
        assertEquals("165", wallet.mTvCoin.getText().toString());
        assertEquals(165, server.user(uid).get("virtualCurrency").getAsInt());

        // Withdrawing before an account is bound only raises a toast asking for the Alipay
        // account.
        tap(wallet.rootView.findViewById(R.id.tv_withdraw));
        assertEquals("请先填写支付宝帐号", ShadowToast.getTextOfLatestToast());
        tap(wallet.rootView.findViewById(R.id.ll_aliAccount));
        assertTrue(wallet.bindAlipayDialog.isShowing());
        wallet.bindAlipayDialog.mEtAccount.setText("pay@b.cn");
        // An account with no name is refused with a prompt for the name; confirm is tapped again
        // once the name is filled.
        tap(wallet.bindAlipayDialog.findViewById(R.id.confirm));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        wallet.bindAlipayDialog.mEtName.setText("李四");
        tap(wallet.bindAlipayDialog.findViewById(R.id.confirm));
        SplashActivityTest.waitFor(() -> "绑定支付宝帐号成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bound account shows as account(name), and the server's last form on the bind path
        // carries the name as accountName.
        assertEquals("pay@b.cn(李四)", wallet.mTvAliAccount.getText().toString());
        assertEquals("李四", server.lastForm("/n3/edcr/vjbyvq-vsskefz").get("accountName"));
        // Once an account is bound, the same withdraw button starts WithdrawCashActivity.
        tap(wallet.rootView.findViewById(R.id.tv_withdraw));
        assertEquals(WithdrawCashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
