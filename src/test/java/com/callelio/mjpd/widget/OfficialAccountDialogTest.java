/*
 * Tests the official-account dialog that the me tab opens, once with an unbound account and once
 * with a bound one, against a local backend server. Each test goes through open(), which creates a
 * user, signs in through ApiService, starts MainActivity, waits until the user centre has set
 * AppLogger.isSubscribed, taps the row and returns the dialog. The unbound test waits for the QR
 * bitmap and saves it to the camera folder. The bound test unbinds and checks that a request
 * reached the server. The tear-down destroys the screen, stops the server and clears the static
 * subscription flag, so no state carries into the next test.
 */
package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SplashActivityTest;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppLogger;

/** The me tab's official-account row: the QR code to follow and save while unbound, unbinding once bound. */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountDialogTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own plain-HTTP server,
     * started here and stopped in stop().
     */
    private final BackendStandIn server = BackendStandIn.plainHttp().start();
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<MainActivity> controller;

    @After
    public void stop() {
        // The controller stays null if open() failed before the screen was built. The static flag
        // is reset so a true left by the bound test can't satisfy the next test's wait in open().
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        AppLogger.isSubscribed = false;
    }

    /** Signs in, opens the me tab once the user centre has answered and taps the row. */
    private OfficialAccountDialog open(String phone, boolean bound) throws InterruptedException {
        long uid = server.addUser(phone, "abc12345", "阿月", 2);
        server.setVip(uid, bound); // the stand-in's user centre reports the account bound for a VIP
        // The ApiService singleton must point at this server before the sign-in call below;
        // otherwise the login goes elsewhere.
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // The one-element array lets the callback set a flag from inside the lambda; the wait
        // below polls it so the screen starts with a session.
        boolean[] signedIn = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "abc12345").subscribe(b -> signedIn[0] = true);
        SplashActivityTest.waitFor(() -> signedIn[0]);
        // The controller is kept so stop() can destroy this visible screen.
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class).setup().visible()).get();
        main.mRbUser.performClick();
        // The user centre's answer arrives asynchronously and sets the flag. Waiting until it
        // equals the requested state makes sure the dialog shows the bound or unbound layout
        // rather than a stale one.
        SplashActivityTest.waitFor(() -> AppLogger.isSubscribed == bound);
        main.findViewById(R.id.layout_official_account).performClick();
        // The click only queues the dialog's display on the main looper; idling runs it so it
        // appears among the shown dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        // Other dialogs may also be showing, so the list is searched for the first
        // OfficialAccountDialog instead of taking the latest dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof OfficialAccountDialog) return (OfficialAccountDialog) shown;
        }
        throw new AssertionError("no official-account dialog");
    }

    @Test
    public void unboundShowsTheQrCodeAndSavesIt() throws Exception {
        OfficialAccountDialog dialog = open("13800000022", false);
        // The QR image loads asynchronously; the dialog counts as ready only once the view holds a
        // BitmapDrawable.
        SplashActivityTest.waitFor(() -> dialog.mIvIcon.getDrawable() instanceof BitmapDrawable);
        assertTrue(dialog.isShowing());
        assertEquals(300, ((BitmapDrawable) dialog.mIvIcon.getDrawable()).getBitmap().getWidth());

        // The save path needs the storage permission and an existing DCIM/Camera folder; without
        // these no file would be written and the check at the end would fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        dialog.mBtnConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog closes as soon as confirm is tapped, before the save has finished.
        assertFalse(dialog.isShowing());
        SplashActivityTest.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())); // the grant comes back on the main looper
        // This repeats the condition that was waited for, so a wait that timed out still fails
        // here with the actual toast text.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The image is written under a fixed name in the camera folder; a length above zero shows
        // the bitmap was really written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/示例应用公众号.jpg").length() > 0);
    }

    @Test
    public void boundAccountIsUnboundThroughTheServer() throws Exception {
        OfficialAccountDialog dialog = open("13800000021", true);
        // For a bound account the dialog shows the unbind button and hides the QR image.
        assertEquals(View.VISIBLE, dialog.mBtnUnbind.getVisibility());
        assertEquals(View.GONE, dialog.mIvIcon.getVisibility());

        // The request count is taken before the tap, so a growing count afterwards proves the
        // unbind went to the server.
        int before = server.requests().size();
        dialog.mBtnUnbind.performClick();
        SplashActivityTest.waitFor(() -> !dialog.isShowing());

        assertFalse(dialog.isShowing());
        // A successful unbind clears the static subscription flag along with closing the dialog.
        assertFalse(AppLogger.isSubscribed);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().size() > before);
    }
}
