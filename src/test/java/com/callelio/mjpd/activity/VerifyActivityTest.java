/*
 * Exercises VerifyActivity against a local BackendStandIn server, with one woman signed in before
 * each test. open builds the screen and waits until authenticateInfo has arrived, so every check
 * reads server state. The second test marks the user verified on the server and signs in again
 * before opening. It then opens a second screen to show the goddess status is read back from the
 * server. Screens go into opened and are destroyed in tear-down before the server stops.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.widget.GoddessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The verification hub through the real screen: goddess state from the server, its gate, and the start of real-person verification. */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        server.addUser("13900000041", "123456", "小美", 1);
        signIn();
    }

    /**
     * Asynchronous login: the subscriber sets the flag and waitFor blocks on it. The verified test
     * calls it a second time so the session reflects the review done on the server.
     */
    private void signIn() throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000041", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    private VerifyActivity open() throws InterruptedException {
        VerifyActivity activity = keep(Robolectric.buildActivity(VerifyActivity.class).setup().visible());
        // authenticateInfo is set only when the server answers; the labels are read after that.
        SplashActivityTest.waitFor(() -> activity.authenticateInfo != null);
        return activity;
    }

    /**
     * Clicks, then idles the main looper so handlers, dialogs and toasts posted there have run
     * before the caller checks.
     */
    private static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * Registers the controller for tear-down and returns the activity itself.
     */
    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    @Test
    public void unverifiedWomanIsToldToVerifyFirstAndRealPersonStepOpensFaceAuthentication() throws InterruptedException {
        VerifyActivity activity = open();
        assertEquals("去申请", activity.mTvGoddess.getText().toString());

        // An unverified user gets a toast and the result dialog instead of the goddess
        // application.
        activity.mTvGoddess.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未通过真人认证，无法进行女神认证", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.verifyResultDialog.isShowing());

        activity.mTvReal.performClick();
        // The idle after the click also lets ButterKnife's click debouncing reset, which later
        // tests rely on.
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncing open again for later tests
        assertEquals(FaceAuthenticationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiedWomanAppliesAsGoddessAndTheServerKeepsTheApplication() throws InterruptedException {
        long uid = server.uidOf("13900000041");
        // Passing the review on the server and signing in again makes the screen show the user as
        // verified.
        server.reviewVerification(uid, true, "");
        signIn();
        VerifyActivity activity = open();
        assertEquals("已认证", activity.mTvReal.getText().toString());
        tap(activity.mTvGoddess);
        GoddessDialog dialog = activity.goddessDialog;
        // Confirming with the field empty is refused with a toast, and the dialog stays open.
        tap(dialog.mConfirm);
        assertEquals("请输入您的微信号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.mEtInput.setText("mei_88");
        tap(dialog.mConfirm);
        // The submit is asynchronous; the button text changing is the sign the server accepted it.
        // After that the dialog is closed and the server record holds the entered id.
        SplashActivityTest.waitFor(() -> "审核中".equals(activity.mTvGoddess.getText().toString()));
        assertFalse(dialog.isShowing());
        assertEquals("mei_88", server.user(uid).get("weixin").getAsString());
        // While the application is in review, a further tap only shows the pending toast.
        tap(activity.mTvGoddess);
        assertEquals("您的申请尚在审核中，请耐心等待！", ShadowToast.getTextOfLatestToast());
        assertEquals("审核中", open().mTvGoddess.getText().toString()); // read back from the server
    }
}
