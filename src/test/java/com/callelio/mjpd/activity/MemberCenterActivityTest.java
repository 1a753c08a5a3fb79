/*
 * Checks the member centre through the real screen: the plan list, the non-VIP offer and discount,
 * the pay routes' outcomes, and paying for another user's VIP. open() logs in a new user with the
 * given VIP flag and returns the page once a price is chosen and pay ways are loaded. The tests
 * use ORDER and the other request paths to read what reached the backend.
 * PayTask.answerNextPayWith queues the pay answer that one tap will get. stop() also resets the
 * static ClickThrottle queue.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import app.pay.PayManager;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.alipay.sdk.app.PayTask;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.fragment.MemberCenterFragment;
import com.callelio.mjpd.widget.HelpRechargeDialog;
import com.callelio.mjpd.widget.HelpRechargeSuccessDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.VipDialog;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** The member centre through the real screen: plans, offer and discount, the four pay routes' outcomes, help recharge. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    /**
     * The request path of the VIP order. It is used both to check that the order was sent and to
     * read its form.
     */
    private static final String ORDER = "/n3/yvqlcfz/vjbyvq-krwcr";
    private BackendStandIn server;
    private MemberCenterActivity activity;
    private ActivityController<MemberCenterActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // A visible screen left behind would lay out during the next test's set-up, before its application.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // recentCalls is a static field, so without this reset the calls recorded in one test
        // would still be there in the next.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /**
     * Also stores the built screen in activity and controller, so stop() can destroy it and tests
     * can read its result.
     */
    private MemberCenterFragment open(String phone, boolean vip) throws InterruptedException {
        long uid = server.addUser(phone, "123456", "会员", 0);
        server.setVip(uid, vip);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        controller = Robolectric.buildActivity(MemberCenterActivity.class).setup().visible();
        activity = controller.get();
        MemberCenterFragment page = (MemberCenterFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MemberCenterFragment).findFirst().get();
        // Both the price list and the pay dialog's pay ways load from the backend, and paying
        // before either exists would use nothing.
        SplashActivityTest.waitFor(() -> page.selectedPrice != null && page.payDialog.paymentAdapter.getItemCount() > 0);
        return page;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the pay dialog, checks it is showing, then confirms it with whatever pay way is
     * selected.
     */
    private static void pay(MemberCenterFragment page) {
        tap(page.mTtPayNow);
        assertTrue(page.payDialog.isShowing());
        tap(page.payDialog.findViewById(R.id.tv_pay_now));
    }

    @Test
    public void buyingVipWithAnUnpaidAnswerLeavesTheUserWithoutVip() throws InterruptedException {
        MemberCenterFragment page = open("13900000031", false);
        assertEquals(3, page.priceAdapter.getItemCount());
        pay(page);
        SplashActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        // The order request was sent even though the payment did not complete.
        assertTrue(server.requests().contains(ORDER));
        // Both the local user and the backend's user must still be non-VIP.
        assertEquals(0, UserManager.getInstance().getUser(KvStore.getLong("uid", 0L)).getIsVip());
        assertEquals(0, server.user(server.uidOf("13900000031")).get("isVip").getAsInt());
    }

    @Test
    public void aPaidAnswerMakesVipAndConfirmReturnsOkToTheCaller() throws InterruptedException {
        MemberCenterFragment page = open("13900000034", false);
        // Queues the pay answer before the tap, so this order gets it instead of the default
        // cancel.
        PayTask.answerNextPayWith("9000");
        tap(page.mTtPayNow);
        // Clicked without idling, so the callback wrapper below is installed before the looper
        // delivers the pay result.
        page.payDialog.findViewById(R.id.tv_pay_now).performClick();
        String[] tradeNo = new String[1];
        PayManager.PayCallback app = PayManager.callback;
        // PayManager.callback is static. The wrapper records the trade number for the notice below
        // and still forwards to the previous callback.
        PayManager.callback = (type, code, no) -> app.onPayResult(type, code, tradeNo[0] = no);
        SplashActivityTest.waitFor(() -> UserManager.getInstance().getUser(KvStore.getLong("uid", 0L)).getIsVip() == 1);
        // Advances the looper clock 200 ms so the success dialog, which appears after the VIP
        // update, is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MainDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // Confirming the dialog finishes the screen with RESULT_OK for its caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("vip_3", server.lastForm(ORDER).get("key"));
        // Until this notice the backend's user is not marked VIP, even though the local user
        // already is.
        server.payOrder(tradeNo[0]); // the payment provider's notice
        assertEquals(1, server.user(server.uidOf("13900000034")).get("isVip").getAsInt());
    }

    @Test
    public void nonVipSeesTheDiscountAndTheLimitedOfferButNoHelpRecharge() throws InterruptedException {
        // The offer ends 3725 s from now, which is 1 h 2 min 5 s, so the countdown should read 01
        // and 02.
        server.setVipOffer("限时五折", System.currentTimeMillis() / 1000 + 3725);
        MemberCenterFragment page = open("13900000035", false);
        VipDialog discount = (VipDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VipDialog).findFirst().get();
        assertTrue(discount.isShowing());
        assertEquals("立即享受", discount.mConfirm.getText().toString());
        assertEquals("限时五折", page.mTvActivtiyContent.getText().toString());
        assertEquals(View.VISIBLE, page.mLlTimes.getVisibility());
        assertEquals("01", page.mTvHour.getText().toString());
        assertEquals("02", page.mTvMinutes.getText().toString());
        // Help recharge is refused with a toast for a non-VIP user.
        tap(page.mTvHelpConfig);
        assertEquals("该功能只对会员用户开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatewayAlipayCreatesItsOrderAndHandsOverToTheAlipayApp() throws InterruptedException {
        server.setGatewayAlipay(true);
        MemberCenterFragment page = open("13900000036", false);
        // With the gateway on, pay way 3 is selected by default.
        assertEquals(3, page.payDialog.getSelectedPayType());
        pay(page);
        Intent[] next = new Intent[1];
        // The pay route leaves the app by starting an activity, so the wait polls for that intent.
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(next[0].getDataString().startsWith("alipays://platformapi/startApp"));
        assertEquals("ZFB", server.lastForm("/n3/yvqlcfz/qlw-krwcr").get("ymdPayType"));
        // Handing over to the external app does not make the user VIP.
        assertEquals(0, UserManager.getInstance().getUser(KvStore.getLong("uid", 0L)).getIsVip());
    }

    @Test
    public void vipPaysForAnotherNumberWhoseOrderNamesThatUser() throws InterruptedException {
        long other = server.addUser("13900000033", "123456", "对方", 0);
        MemberCenterFragment page = open("13900000032", true);
        tap(page.mTvHelpConfig);
        HelpRechargeDialog help = page.helpRechargeDialog;
        assertTrue(help.isShowing());
        tap(help.mBtConfirm);
        // Confirming before a number is verified is refused.
        assertEquals("请先验证手机号！", ShadowToast.getTextOfLatestToast());
        // A number of only 7 digits is rejected before any lookup.
        help.mEtPhone.setText("1390000");
        tap(help.findViewById(R.id.tv_check));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        help.mEtPhone.setText("13900000033");
        tap(help.findViewById(R.id.tv_check));
        SplashActivityTest.waitFor(() -> help.userId != 0);
        assertEquals("识别成功", help.mTvInfo.getText().toString());
        tap(help.mBtConfirm);
        // Once a user is verified, the pay dialog shows its help row, marking this order as paid
        // for someone else.
        assertEquals(View.VISIBLE, page.payDialog.mTvHelp.getVisibility());
        PayTask.answerNextPayWith("9000");
        tap(page.payDialog.findViewById(R.id.tv_pay_now));
        SplashActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelpRechargeSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> order = server.lastForm(ORDER);
        // The order names the other user as buid and has type "5".
        assertEquals(String.valueOf(other), order.get("buid"));
        assertEquals("5", order.get("type"));
        // The other user is not VIP yet because no payment notice was sent.
        assertEquals(0, server.user(other).get("isVip").getAsInt());
    }

    @Test
    public void aLookupAnsweredAfterTheNumberChangedVerifiesNoOne() throws InterruptedException {
        server.addUser("13900000037", "123456", "先填的", 0);
        MemberCenterFragment page = open("13900000038", true);
        tap(page.mTvHelpConfig);
        HelpRechargeDialog help = page.helpRechargeDialog;
        help.mEtPhone.setText("13900000037");
        help.findViewById(R.id.tv_check).performClick(); // its answer waits for the looper
        // Changes the number before the lookup's answer for the old number is delivered. That
        // answer still sets userId, but confirm must refuse because the number it checked is no
        // longer the one entered.
        help.mEtPhone.setText("13900000039");
        SplashActivityTest.waitFor(() -> help.userId != 0);
        tap(help.mBtConfirm);
        assertEquals("请先验证手机号！", ShadowToast.getTextOfLatestToast());
    }
}
