/*
 * Registers a new number through an SMS code login, reading the code from the server, and waits
 * for the login to finish before PerfectInfoActivity opens. Tapping next without an age shows the
 * age hint toast. Choosing an age from the picker and tapping next again starts
 * InvitationCodeActivity. The server's user record then holds the shortened nickname, age, gender
 * and complete flag. stop() also replaces ClickThrottle's queue, so earlier taps do not throttle
 * later tests.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import app.ui.ClickThrottle;
import com.callelio.mjpd.bean.LimitQueue;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.LoginBean;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A new account completes its profile: the age is asked for first; the nickname is cut to 8 characters and registered. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<PerfectInfoActivity> controller;

    @Before
    public void start() {
        // granted up front: AndPermission's request bridge has no service under Robolectric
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
        // the dialog buttons' one-second tap throttle runs on wall time and outlives the test
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    @Test
    public void profileIsRegisteredAndGoesOnToInvitationCode() throws InterruptedException {
        String phone = "13600136000";
        LoginBean[] login = new LoginBean[1];
        // Errors are swallowed by empty handlers. The test waits for the code to appear on the
        // server instead of relying on the reply.
        ApiService.getInstance().sendRegisterSms(phone).subscribe(r -> { }, e -> { });
        SplashActivityTest.waitFor(() -> server.smsCode(phone) != null);
        // Logging in with that code yields the LoginBean whose uid is used to look up the record
        // at the end.
        ApiService.getInstance().loginByCode(phone, server.smsCode(phone)).subscribe(b -> login[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> login[0] != null);
        // the default avatar stands in for an upload
        KvStore.putInt("yingyongbaoAudit", 1);

        PerfectInfoActivity activity = (controller = Robolectric.buildActivity(PerfectInfoActivity.class).setup()).get();
        // A nickname of nine characters. The server later holds only the first eight.
        activity.mEtNickname.setText("一二三四五六七八九");
        // The gender picked here is read back as 1 on the server.
        activity.findViewById(R.id.ll_female).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The age is still unset, so next only shows the age hint toast and starts nothing.
        activity.findViewById(R.id.bt_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.perfect_info_age_hint), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_age).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the picker without changing anything fills the age field with 20.
        activity.agePicker.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20", activity.mTvAge.getText().toString());
        activity.findViewById(R.id.bt_next).performClick();
        Intent[] next = new Intent[1];
        // Registration is asynchronous, so the started intent is polled for. The assignment inside
        // the lambda keeps the intent once it appears.
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(InvitationCodeActivity.class.getName(), next[0].getComponent().getClassName());

        // What was registered is checked on the server's record, found by the uid from the login.
        JsonObject user = server.user(login[0].getUserInfo().getUid());
        assertEquals("一二三四五六七八", user.get("nickname").getAsString());
        assertEquals(20, user.get("age").getAsInt());
        assertEquals(1, user.get("gender").getAsInt());
        assertEquals(1, user.get("isComplete").getAsInt());
    }
}
