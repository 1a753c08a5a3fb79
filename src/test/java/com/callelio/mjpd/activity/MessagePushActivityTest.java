/*
 * Starts a local HTTP server for each test, points ApiService at it, signs a user in, opens
 * MessagePushActivity and toggles its like switch with a synthetic touch. It then checks the
 * toast, the switch state and the statuses saved on the server, read back through fetchPushList.
 * tearDown destroys the visible activity before stopping the server, so no layout or request from
 * this test reaches the next test's server.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.bean.PushBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Push settings through the real screen: the switches load from the server and a tap is saved there. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<MessagePushActivity> controller;

    @Before
    public void start() {
        // A new server is started for every test, and the ApiService instance returned by
        // getInstance() is pointed at it again each time.
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Fetches the whole push list through ApiService and blocks until the callback has stored it.
     * The one-element array lets the lambda hand the result to the test thread. findFirst().get()
     * throws if the type is missing from the list.
     */
    private int serverStatus(int type) throws InterruptedException {
        Object[] list = new Object[1];
        ApiService.getInstance().fetchPushList().subscribe(l -> list[0] = l);
        SplashActivityTest.waitFor(() -> list[0] != null);
        @SuppressWarnings("unchecked") List<PushBean> beans = (List<PushBean>) list[0];
        return beans.stream().filter(b -> b.getType() == type).findFirst().get().getStatus();
    }

    @Test
    public void switchingLikesOffIsSavedToTheServer() throws InterruptedException {
        server.addUser("13900000038", "123456", "推送", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000038", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        MessagePushActivity activity = (controller = Robolectric.buildActivity(MessagePushActivity.class).setup().visible()).get();
        // Waits until the switch's checked listener is set before tapping, so the tap reaches the
        // listener.
        SplashActivityTest.waitFor(() -> activity.mLayoutLike.checkedListener != null);
        assertTrue(activity.mLayoutLike.isChecked());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, one millisecond apart, make the tap. The assertions
        // below show it turns the switch off.
        activity.mLayoutLike.switchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.mLayoutLike.switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 5, 5, 0));
        SplashActivityTest.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mLayoutLike.isChecked());
        // Only type 108 was touched: it now reads 0, while type 109 still reads 1.
        assertEquals(0, serverStatus(108));
        assertEquals(1, serverStatus(109));
    }
}
