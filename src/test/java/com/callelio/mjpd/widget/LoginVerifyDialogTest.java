package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.activity.SplashActivityTest;

import com.webank.facelight.net.model.Param;

import io.reactivex.disposables.CompositeDisposable;

import nortatia.verify.NortaTiaVerifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The face check at login: the licence check refuses, so no face screen opens and confirm comes back. */
@RunWith(RobolectricTestRunner.class)
// the face SDK's native libraries can't be had here: instrumenting its package skips their loading
@Config(instrumentedPackages = {"nortatia.verify"})
public class LoginVerifyDialogTest {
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

    @Test
    public void faceCheckEndsInTheLicenceRefusal() throws InterruptedException {
        long uid = server.addUser("13900000061", "123456", "小雨", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000061", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginVerifyDialog dialog = new LoginVerifyDialog(activity, new CompositeDisposable());
        dialog.setCertifyId(server.tokenOf(uid));
        dialog.show();

        dialog.mConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivityTest.waitFor(() -> dialog.mConfirm.isEnabled());

        assertEquals(Long.toString(uid), Param.getUserId()); // the stand-in's answer got past every input check
        assertEquals("1.0.0", Param.getVersion());
        assertFalse(NortaTiaVerifier.getInstance().enableCloseEyes); // the options after it were never read
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.mConfirm.isEnabled());
        assertTrue(dialog.isShowing());
    }
}
