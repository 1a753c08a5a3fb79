package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The code view submits itself once the sixth digit is in; a complete account with a used invite code goes to Main. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<CodeLoginActivity> controller;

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
    public void completeCodeLogsInByItself() throws InterruptedException {
        String phone = "13500135011";
        long inviter = server.addUser("13500135010", "secret88", "甲", 1);
        long uid = server.addUser(phone, "secret88", "乙", 0);
        server.useInviteCode(uid, inviter);
        ApiService.getInstance().sendRegisterSms(phone).subscribe(r -> { }, e -> { });
        SplashActivityTest.waitFor(() -> server.smsCode(phone) != null);

        Intent intent = new Intent().putExtra("phone", phone);
        CodeLoginActivity activity = (controller = Robolectric.buildActivity(CodeLoginActivity.class, intent).setup()).get();
        activity.mVerificationCode.setText(server.smsCode(phone));
        SplashActivityTest.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.tokenOf(uid), KvStore.getString("token"));
    }
}
