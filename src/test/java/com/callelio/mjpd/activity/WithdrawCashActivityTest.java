/*
 * Checks WithdrawCashActivity against a local BackendStandIn server. Each test adds a user, signs
 * in and binds an Alipay account through ApiService before building the screen. It then waits
 * until the screen's wallet has loaded. The first test gives the user 500 coins and submits
 * amounts below the minimum, above the balance and in range. It checks the toasts and the balance
 * the server keeps. The second test opens the change-account dialog and checks it is filled with
 * the bound details.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing through the real screen: amounts under the single limit or over the balance stop there; a valid one reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<WithdrawCashActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // controller is null if a test fails before building the screen.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Sets the amount, taps confirm and idles, so the validation toast or submit request has been
     * posted before the caller checks.
     */
    private void confirm(WithdrawCashActivity activity, String amount) {
        activity.mEtMoney.setText(amount);
        activity.mConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawChecksTheLimitsThenSubmits() throws InterruptedException {
        long uid = server.addUser("13900000039", "123456", "提现", 1);
        server.addCoins(uid, 500);
        // One flag for login and one for binding; binding runs only after login has finished, as
        // it needs the session.
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000039", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ApiService.getInstance().bindAlipayAccount("a@b.cn", "张三").subscribe(b -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        WithdrawCashActivity activity = (controller = Robolectric.buildActivity(WithdrawCashActivity.class).setup().visible()).get();
        // wallet is set when the balance arrives from the server; the total text is filled only
        // then.
        SplashActivityTest.waitFor(() -> activity.wallet != null);
        assertEquals("当前可提现金币500", activity.mTvTotal.getText().toString());
        confirm(activity, "50");
        assertEquals("单笔提现金币数量不得少于100个", ShadowToast.getTextOfLatestToast());
        // The converted amount follows the typed amount even though the withdrawal was refused.
        assertEquals("折合现金5.00元", activity.mTvFee.getText().toString()); // ten coins a yuan
        // 600 is over the 500 balance.
        confirm(activity, "600");
        assertEquals("超出可提现额度", ShadowToast.getTextOfLatestToast());
        // 200 lies between the 100 minimum and the 500 balance, so it is sent; the submit dialog
        // only exists after the server answers.
        confirm(activity, "200");
        SplashActivityTest.waitFor(() -> activity.submitDialog != null);
        assertTrue(activity.submitDialog.isShowing());
        // 500 minus the 200 withdrawn leaves 300 on the server.
        assertEquals(300, server.user(uid).get("virtualCurrency").getAsInt());
    }

    @Test
    public void changeAccountFillsTheBoundAccountAndName() throws InterruptedException {
        server.addUser("13900000040", "123456", "换号", 1);
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000040", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ApiService.getInstance().bindAlipayAccount("a@b.cn", "张三").subscribe(b -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        WithdrawCashActivity activity = (controller = Robolectric.buildActivity(WithdrawCashActivity.class).setup().visible()).get();
        SplashActivityTest.waitFor(() -> activity.wallet != null);
        // The change link opens bindAlipayDialog filled with the account bound above.
        activity.findViewById(R.id.tv_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a@b.cn", activity.bindAlipayDialog.mEtAccount.getText().toString());
        assertEquals("张三", activity.bindAlipayDialog.mEtName.getText().toString());
    }
}
