package com.callelio.mjpd.activity;

import static com.callelio.mjpd.activity.PublishPlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.widget.RechargeListDialog;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A reward task for one user: the reward picked, then paid from coins (too few open the recharge list). */
@RunWith(RobolectricTestRunner.class)
public class PublishPlayMoneyActivityTest {
    private BackendStandIn server;
    private long me;
    private long her;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        KvStore.putBoolean("isPublishPlayMoney", true); // the one-time guide has been seen
        me = server.addUser("13900000093", "123456", "发布者", 1);
        her = server.addUser("13900000094", "123456", "她", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000093", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        server.stop();
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /** Opens the screen for her, picks the first reward (10) and confirms the pay dialog. */
    private PublishPlayMoneyActivity pickAndPay() throws InterruptedException {
        Intent intent = new Intent().putExtra("uid", (int) her).putExtra("type", 1).putExtra("content", "拍张照").putExtra("time", "24小时");
        PublishPlayMoneyActivity screen = Robolectric.buildActivity(PublishPlayMoneyActivity.class, intent).setup().get();
        SplashActivityTest.waitFor(() -> !screen.messageDialog.isShowing());
        tap(screen.findViewById(R.id.bt_send));
        assertTrue(ShadowToast.showedToast("请选择打赏奖励"));
        tap(screen.findViewById(R.id.ll_select));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("10", screen.mTvMoney.getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        return screen;
    }

    @Test
    public void paidRewardPublishesTheTaskForHer() throws InterruptedException {
        server.addCoins(me, 100);
        PublishPlayMoneyActivity screen = pickAndPay();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(90, server.user(me).get("virtualCurrency").getAsInt());
        Map<String, String> form = server.lastForm("/n3/zvdp-gvlcd/yeijbdu");
        assertEquals(Long.toString(her), form.get("uid"));
        assertEquals("拍张照", form.get("content"));
    }

    @Test
    public void tooFewCoinsOpenTheRechargeList() throws InterruptedException {
        pickAndPay();
        assertTrue(ShadowToast.showedToast("虚拟币数量不足，请充值"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeListDialog);
        assertNull(server.lastForm("/n3/zvdp-gvlcd/yeijbdu"));
    }
}
