/*
 * Tests the invite-code screen under Robolectric against a local BackendStandIn server in three
 * ways: a typed code, a free code that follows a share link through sign-up, and a free code
 * applied for and later granted. Each test signs a user in, builds the screen through keep and
 * taps its buttons. It then waits for a toast or for the next started activity and checks which
 * code the server records as used by the user. Set-up grants location permissions. Teardown
 * destroys kept screens, stops the server, clears the static MainActivity.emptyText and replaces
 * the click throttle's queue.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.bean.respond.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's invite code is recorded and leads on to Main; a wrong code is refused; a free application waits for the staff's grant. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        // The location permissions are granted on the shared application before any screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
        // emptyText is static and one test sets it to a sharer's uid, so it is cleared here;
        // otherwise a later registration would send that uid.
        MainActivity.emptyText = "";
        // the confirm button's one-second tap throttle runs on wall time and outlives the test
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    @Test
    public void inviteCodeIsRecordedAndOpensMain() throws InterruptedException {
        long inviter = server.addUser("13700137001", "secret88", "甲", 1);
        long uid = server.addUser("13700137002", "secret88", "乙", 0);
        LoginBean[] login = new LoginBean[1];
        // The error callback is empty, so a failed login shows up only in the wait below.
        ApiService.getInstance().loginByPassword("13700137002", "secret88").subscribe(b -> login[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> login[0] != null);

        InvitationCodeActivity activity = keep(Robolectric.buildActivity(InvitationCodeActivity.class).setup());
        EditText code = activity.findViewById(R.id.et_code);
        // An unknown code is refused with a toast, starts nothing and records nothing on the
        // server.
        code.setText("NOSUCH");
        activity.findViewById(R.id.btn_confirm).performClick();
        SplashActivityTest.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(server.usedInviteCodeOf(uid));

        // Reset before the second confirm, which would otherwise fall inside the throttle's window
        // after the first tap.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        // Spaces around the valid code show that it is trimmed, because the server then records
        // the bare code.
        code.setText(" " + server.inviteCodeOf(inviter) + " ");
        activity.findViewById(R.id.btn_confirm).performClick();
        Intent[] next = new Intent[1];
        // The lambda stores each polled intent, so the one that ends the wait is kept for the
        // assertions after it.
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(server.inviteCodeOf(inviter), server.usedInviteCodeOf(uid));
    }

    @Test
    public void freeCodeIsTheSharersAndOpensMain() throws InterruptedException {
        long sharer = server.addUser("13700137003", "secret88", "丙", 1);
        String phone = "13700137004";
        LoginBean[] login = new LoginBean[1];
        // Sign-up by SMS: the code the server issued is read back from it and used to log in, so
        // this is a newly registered account.
        ApiService.getInstance().sendRegisterSms(phone).subscribe(r -> { }, e -> { });
        SplashActivityTest.waitFor(() -> server.smsCode(phone) != null);
        ApiService.getInstance().loginByCode(phone, server.smsCode(phone)).subscribe(b -> login[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> login[0] != null);
        MainActivity.emptyText = String.valueOf(sharer); // the share link's shareUid, which registration sends
        // Choosing a gender and confirming the follow-up dialog starts the invite screen, whose
        // intent is then used to build it with the real extras.
        ChooseGenderActivity gender = keep(Robolectric.buildActivity(ChooseGenderActivity.class).setup());
        gender.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        gender.affirmDialog.findViewById(R.id.confirm).performClick();
        Intent[] next = new Intent[1];
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(gender).getNextStartedActivity()) != null);
        InvitationCodeActivity activity = keep(Robolectric.buildActivity(InvitationCodeActivity.class, next[0]).setup());
        // tv_get takes a free code; because the sharer's uid went out with registration, the code
        // recorded is the sharer's.
        activity.findViewById(R.id.tv_get).performClick();
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(server.inviteCodeOf(sharer), server.usedInviteCodeOf(login[0].getUserInfo().getUid()));
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeApplicationWaitsForTheGrantThenItsCodeOpensMain() throws InterruptedException {
        long inviter = server.addUser("13700137005", "secret88", "丁", 1);
        long uid = server.addUser("13700137006", "secret88", "戊", 0);
        LoginBean[] login = new LoginBean[1];
        ApiService.getInstance().loginByPassword("13700137006", "secret88").subscribe(b -> login[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> login[0] != null);

        InvitationCodeActivity activity = keep(Robolectric.buildActivity(InvitationCodeActivity.class).setup());
        // tv_apple opens the application dialog, fetched as the latest dialog; a city, a channel
        // and its first option are filled before confirming.
        tap(activity.findViewById(R.id.tv_apple));
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.et_city)).setText("杭州");
        tap(apply.findViewById(R.id.tv_channel));
        tap(apply.findViewById(R.id.tv_1));
        tap(apply.findViewById(R.id.confirm));
        // the application is kept, and 查收 answers a code still on its way
        SplashActivityTest.waitFor(() -> "邀请码已经在路上，马上抵达".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请码已经在路上，马上抵达", ShadowToast.getTextOfLatestToast());
        // The typed city reaches the server as cityName in the application form, while the code
        // field stays empty and nothing opens before the grant.
        assertEquals("杭州", server.lastForm("/n3/edcr/vyyjq-trcc-skwc").get("cityName"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_code)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once the server grants a free code from the inviter, the same tv_get tap opens Main and
        // records the inviter's code.
        server.grantFreeCode(uid, inviter);
        tap(activity.findViewById(R.id.tv_get));
        Intent[] next = new Intent[1];
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(server.inviteCodeOf(inviter), server.usedInviteCodeOf(uid));
    }
}
