package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.LoginBean;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset a password with an SMS code: a five-digit code is refused on the spot; the right one sets the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void smsCodeResetsPassword() throws InterruptedException {
        String phone = "13700137000";
        server.addUser(phone, "oldpass11", "小林", 2);
        ResetPwdActivity activity = Robolectric.setupActivity(ResetPwdActivity.class);
        activity.mPhone.setText(phone);
        activity.findViewById(R.id.fetch_code).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        assertNotNull(server.smsCode(phone));

        activity.mVerificationCode.setText(server.smsCode(phone).substring(1));
        activity.mPassword.setText("newpass99");
        activity.findViewById(R.id.btn_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("/n3/jkgbf/rcdcz-yaw"));

        activity.mVerificationCode.setText(server.smsCode(phone));
        activity.findViewById(R.id.btn_reset).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        LoginBean[] login = new LoginBean[1];
        ApiService.getInstance().loginByPassword(phone, "newpass99").subscribe(b -> login[0] = b, e -> { });
        waitFor(() -> login[0] != null);
        assertEquals(server.uidOf(phone), login[0].getUserInfo().getUid());
    }
}
