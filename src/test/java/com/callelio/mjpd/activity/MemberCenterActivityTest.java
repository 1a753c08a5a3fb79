package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.fragment.MemberCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** The member centre through the real screen: the plans load and an unpaid Alipay answer leaves the user without VIP. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void buyingVipWithAnUnpaidAnswerLeavesTheUserWithoutVip() throws InterruptedException {
        long uid = server.addUser("13900000031", "123456", "会员", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000031", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().visible().get();
        MemberCenterFragment page = (MemberCenterFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MemberCenterFragment).findFirst().get();
        SplashActivityTest.waitFor(() -> page.selectedPrice != null && page.payDialog.paymentAdapter.getItemCount() > 0);
        assertEquals(3, page.priceAdapter.getItemCount());
        page.mTtPayNow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.payDialog.isShowing());
        page.payDialog.findViewById(com.callelio.mjpd.R.id.tv_pay_now).performClick();
        SplashActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("/n3/yvqlcfz/vjbyvq-krwcr"));
        assertEquals(0, UserManager.getInstance().getUser(KvStore.getLong("uid", 0L)).getIsVip());
        assertEquals(0, server.user(uid).get("isVip").getAsInt());
    }
}
