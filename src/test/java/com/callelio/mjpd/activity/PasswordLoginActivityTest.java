/*
 * Drives PasswordLoginActivity with a phone extra written with spaces, against a local server that
 * holds the account. A five-character password is refused with a toast, and the server logs no
 * request on the login path. The right password then finishes the screen, the started intents
 * include InvitationCodeActivity, and KvStore's token matches the server's token for the user.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Password login: a short password is refused on the spot; a complete account without an invite code goes on to it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<PasswordLoginActivity> controller;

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
    }

    @Test
    public void passwordLoginRoutesToInvitationCode() throws InterruptedException {
        long uid = server.addUser("13800138000", "secret88", "阿青", 1);
        // The phone carries spaces, yet the login below succeeds against the account the server
        // stored without them.
        Intent intent = new Intent().putExtra("phone", "138 0013 8000");
        PasswordLoginActivity activity = (controller = Robolectric.buildActivity(PasswordLoginActivity.class, intent).setup()).get();

        shadowOf(Looper.getMainLooper()).idle(); // lets an earlier test's pending tap guard reset
        activity.mPassword.setText("12345");
        activity.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any network call: the login path is missing from the server's
        // recorded requests.
        assertFalse(server.requests().contains("/n3/jkgbf/lkibjc"));

        activity.mPassword.setText("secret88");
        activity.findViewById(R.id.login).performClick();
        // Polls up to 60 times, 50 ms apart (about three seconds), idling the main looper so the
        // reply's callbacks run, until the screen is finishing.
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips any other started activities and takes the first intent for
        // InvitationCodeActivity. If none is found, next ends up null and the assertion below
        // throws.
        while (next != null && !InvitationCodeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(InvitationCodeActivity.class.getName(), next.getComponent().getClassName());
        // The token stored in KvStore must be the one the server issued for this uid.
        assertEquals(server.tokenOf(uid), KvStore.getString("token"));
    }
}
