/*
 * Drives the real login screen against a local backend to check the agreement check and the phone
 * check, a code login of a new number, the forced logout's message, and that repeated failed taps
 * open no server switch in a non-debuggable build. Each test points ApiService at a fresh backend
 * in start(). It reads what reached that backend through smsCode, uidOf and tokenOf, and what
 * reached the device through toasts, started intents and KvStore. The local waitFor drains the
 * main looper between polls.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RobolectricTestRunner;

import api.ApiClient;
import app.util2.KvStore;
import api.ApiService;
import api.callback.NetworkErrorHandler;
import backend.BackendStandIn;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.MainDialog;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Code login through the real screen against the backend stand-in; the agreement and the phone gate it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<LoginActivity> controller;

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

    /**
     * Runs the looper at least once: a request made within the tap may already be answered, and
     * ButterKnife drops the next tap until its debounce reset (posted by this tap) has run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of idle plus a 50 ms sleep, so about 5 s at most. On timeout it returns
        // quietly and the caller's next assertion fails instead.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void uncheckedAgreementSendsNoCode() {
        LoginActivity activity = (controller = Robolectric.buildActivity(LoginActivity.class).setup()).get();
        activity.mLoginProtocol.protocolCheckBox.setChecked(false);
        activity.mPhone.setText("13912345678");
        activity.findViewById(R.id.fetch_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请阅读并同意《隐私政策》与《用户协议》", ShadowToast.getTextOfLatestToast());
        // A null code means no code request reached the backend at all.
        assertNull(server.smsCode("13912345678"));
    }

    @Test
    public void emptyPhoneIsRefused() {
        LoginActivity activity = (controller = Robolectric.buildActivity(LoginActivity.class).setup()).get();
        activity.mLoginProtocol.protocolCheckBox.setChecked(true);
        activity.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeLoginOfNewAccountGoesOnToPerfectInfo() throws InterruptedException {
        String phone = "13912345678";
        LoginActivity activity = (controller = Robolectric.buildActivity(LoginActivity.class).setup()).get();
        activity.mLoginProtocol.protocolCheckBox.setChecked(true);
        activity.mPhone.setText(phone);
        activity.findViewById(R.id.fetch_code).performClick();
        // Waits for two things: that the code was issued, and that the button was disabled by the
        // countdown that starts after it.
        waitFor(() -> server.smsCode(phone) != null && !activity.mFetchCode.isEnabled());
        assertNotNull(server.smsCode(phone));
        waitFor(() -> "59s".equals(activity.mFetchCode.getText().toString()));
        assertEquals("59s", activity.mFetchCode.getText().toString());

        // Uses the code the backend actually issued, so the login succeeds only if the request
        // carried the right phone.
        activity.verificationCode.setText(server.smsCode(phone));
        activity.findViewById(R.id.login).performClick();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        // uidOf finding the number shows the code login created the account; the stored token must
        // be that new user's token.
        assertEquals(server.tokenOf(server.uidOf(phone)), KvStore.getString("token"));
    }

    @Test
    public void forcedLogoutOpensLoginWithItsMessage() throws InterruptedException {
        server.addUser("13900000026", "123456", "过期", 1);
        // Slot 0 marks the login, slot 1 marks the failing request reaching handleForestException.
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000026", "123456").subscribe(b -> done[0] = true);
        waitFor(() -> done[0]);
        // Replaces the saved token, so the next authenticated request is refused and the forced
        // logout path runs.
        KvStore.putString("token", "stale");
        ApiService.getInstance().fetchUserCenter().subscribe(c -> { }, new NetworkErrorHandler("") {
            @Override
            public void handleForestException(ForestException e) {
                done[1] = true;
            }
        });
        waitFor(() -> done[1]);
        // the forced logout (ret 10000) opens the login screen from the application with its message
        Intent forced = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the login screen from that intent, so the message dialog checked below comes from
        // the intent's extras.
        LoginActivity activity = (controller = Robolectric.buildActivity(LoginActivity.class, forced).setup()).get();
        MainDialog dialog = (MainDialog) ShadowDialog.getLatestDialog();
        assertEquals("哎呀！网络异常，请重新登录><", dialog.mTvTitle.getText().toString());
        assertEquals(activity, dialog.activity);
        // A uid of 0 shows the forced logout also cleared the stored session.
        assertEquals(0, KvStore.getLong("uid", 0));
    }

    @Test
    public void fiveQuickFailedTapsOpenNoServerSwitchInThisNonDebuggableBuild() {
        LoginActivity activity = (controller = Robolectric.buildActivity(LoginActivity.class).setup()).get();
        activity.mLoginProtocol.protocolCheckBox.setChecked(true);
        // The server switch is meant to be reachable only in a debuggable build, so this
        // precondition makes the test meaningful.
        assertFalse(App.getInstance().isDebuggable());
        // With no phone entered, each tap fails the phone check. The idle after each tap lets the
        // debounce reset run, so all five taps count.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.serverDialog);
        // The base URL still being the backend's shows nothing switched the server.
        assertEquals(server.baseUrl(), ApiClient.baseUrl);
    }
}
