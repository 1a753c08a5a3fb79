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
import org.robolectric.shadows.ShadowToast;

/** Changing the password through the real screen: the next password login takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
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
    public void changedPasswordLogsIn() throws InterruptedException {
        server.addUser("13900000038", "123456", "改密", 0);
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000038", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().visible().get();
        activity.mOriginalPwd.setText("123456");
        activity.mNewPwd.setText("654321");
        activity.mConfirmPwd.setText("654321");
        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        ApiService.getInstance().loginByPassword("13900000038", "654321").subscribe(b -> done[1] = true, e -> { });
        SplashActivityTest.waitFor(() -> done[1]);
        assertTrue(done[1]);
    }
}
