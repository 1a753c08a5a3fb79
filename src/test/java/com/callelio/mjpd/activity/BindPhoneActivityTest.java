package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** From settings (type 3) a new phone is bound with its SMS code; a malformed phone gets no code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<BindPhoneActivity> controller;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void bindsNewPhoneFromSettings() throws InterruptedException {
        // The uid is kept, so the bound phone can be checked against the same account at the end.
        long uid = server.addUser("13400134001", "secret88", "甲", 1);
        LoginBean[] login = new LoginBean[1];
        ApiService.getInstance().loginByPassword("13400134001", "secret88").subscribe(b -> login[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> login[0] != null);

        Intent intent = new Intent().putExtra("type", 3);
        BindPhoneActivity activity = (controller = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup()).get();
        // Ten digits, one short, so the send tap is rejected with a toast.
        activity.mEtPhone.setText("1340013400");
        activity.findViewById(R.id.tv_send_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        // No code is held for the malformed number, so no SMS request reached the server.
        assertNull(server.smsCode("1340013400"));

        String phone = "13400134002";
        activity.mEtPhone.setText(phone);
        activity.findViewById(R.id.tv_send_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The code exists only once the server has handled the send request, hence the wait before
        // reading it.
        SplashActivityTest.waitFor(() -> server.smsCode(phone) != null);
        activity.mEtVerifyCode.setText(server.smsCode(phone));
        activity.findViewById(R.id.confirm).performClick();
        // Confirming sends the phone and code. The screen finishes only after the server accepts
        // them.
        SplashActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new phone resolves to the uid the account was created with, so it was bound rather
        // than registered as a new user.
        assertEquals(uid, server.uidOf(phone));
    }
}
