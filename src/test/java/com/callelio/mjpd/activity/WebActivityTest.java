package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.ResponseOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import user.UserManager;

/** The web page's pay bridge: an Alipay call from the page is answered unpaid, the page hears it and VIP stays off. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<WebActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void pagePaymentIsAnsweredUnpaidAndLeavesVipOff() throws InterruptedException {
        long uid = server.addUser("13900000072", "123456", "网页", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000072", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // the page's order, made at the stand-in: the page reads its trade number back as a JavaScript number
        RequestOrder request = new RequestOrder();
        request.setKey("vip_1");
        request.setAmount(68);
        ResponseOrder[] order = new ResponseOrder[1];
        ApiService.getInstance().createTransfer(request).subscribe(o -> order[0] = o);
        SplashActivityTest.waitFor(() -> order[0] != null);
        assertTrue(order[0].getTradeNo().matches("[1-9][0-9]{0,15}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", server.baseUrl());
        WebActivity activity = (controller = Robolectric.buildActivity(WebActivity.class, intent).setup()).get();
        new WebActivity.WebJsInterface(activity).pay("{\"type\":1,\"payContent\":1,\"tradeNo\":\"" + order[0].getTradeNo() + "\",\"payStr\":\"" + order[0].getPayStr() + "\"}");
        SplashActivityTest.waitFor(() -> shadowOf(activity.ll_web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:payResult(-2," + order[0].getTradeNo() + ")", shadowOf(activity.ll_web).getLastLoadedUrl());
        assertEquals(0, UserManager.getInstance().getUser(KvStore.getLong("uid", 0L)).getIsVip());
        assertEquals(0, server.user(uid).get("isVip").getAsInt());
    }
}
