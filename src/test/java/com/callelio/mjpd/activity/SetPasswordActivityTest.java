/*
 * Checks the set-password screen end to end. An account created by SMS-code login has no password.
 * The screen refuses two different entries without calling the server. Two equal entries make it
 * finish with RESULT_OK, after which the same phone logs in by password to the same uid. Each test
 * starts its own server and points ApiService at it, and stop() destroys the screen before the
 * server stops.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A first password is set for a code-login account; two different entries are refused on the spot. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<SetPasswordActivity> controller;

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
    public void setsFirstPassword() throws InterruptedException {
        String phone = "13600136001";
        LoginBean[] login = new LoginBean[1];
        ApiService.getInstance().sendRegisterSms(phone).subscribe(r -> { }, e -> { });
        // Sending is asynchronous, and the test reads the code from the server instead of an SMS,
        // so it waits until the server has recorded one.
        SplashActivityTest.waitFor(() -> server.smsCode(phone) != null);
        ApiService.getInstance().loginByCode(phone, server.smsCode(phone)).subscribe(b -> login[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> login[0] != null);

        SetPasswordActivity activity = (controller = Robolectric.buildActivity(SetPasswordActivity.class).setup()).get();
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret88");
        ((EditText) activity.findViewById(R.id.et_password_again)).setText("secret89");
        activity.findViewById(R.id.bt_comform).performClick();
        // The toast is posted through the main looper, which is idled before the toast text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the screen, so the server has logged no request to this path.
        assertFalse(server.requests().contains("/n3/edcr/suvfgc-yvddaw"));

        ((EditText) activity.findViewById(R.id.et_password_again)).setText("secret88");
        activity.findViewById(R.id.bt_comform).performClick();
        SplashActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        LoginBean[] again = new LoginBean[1];
        ApiService.getInstance().loginByPassword(phone, "secret88").subscribe(b -> again[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> again[0] != null);
        // Equal uids show that the password was set on the account the code login created, not on
        // a new one.
        assertEquals(login[0].getUserInfo().getUid(), again[0].getUserInfo().getUid());
    }
}
