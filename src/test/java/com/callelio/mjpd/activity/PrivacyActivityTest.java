package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;

import api.ApiService;
import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Privacy settings through the real screen: the chosen mode is saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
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
    public void hiddenModeIsSavedToTheServer() throws InterruptedException {
        long uid = server.addUser("13900000033", "123456", "隐私", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000033", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().visible().get();
        assertEquals(2, activity.mPersonalSelect.getChildCount());
        activity.mPersonalSelect.getChildAt(1).performClick();
        SplashActivityTest.waitFor(() -> server.user(uid).get("privacyStatus").getAsInt() == 4
                && "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.user(uid).get("privacyStatus").getAsInt());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, activity.userInfo.getPrivacyStatus());
    }
}
