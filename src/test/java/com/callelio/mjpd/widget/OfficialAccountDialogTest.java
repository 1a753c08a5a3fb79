package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import backend.BackendStandIn;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import config.AppLogger;

@RunWith(RobolectricTestRunner.class)
public class OfficialAccountDialogTest {

    private final BackendStandIn server = new BackendStandIn().start();

    @After
    public void stop() {
        server.stop();
        AppLogger.isSubscribed = false;
    }

    @Test
    public void boundAccountIsUnboundThroughTheServer() throws Exception {
        server.addUser("13800000021", "abc12345", "阿月", 2);
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        boolean[] signedIn = new boolean[1];
        ApiService.getInstance().loginByPassword("13800000021", "abc12345").subscribe(b -> signedIn[0] = true);
        for (long deadline = System.currentTimeMillis() + 10_000; !signedIn[0] && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppLogger.isSubscribed = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfficialAccountDialog dialog = new OfficialAccountDialog(activity, new CompositeDisposable());
        dialog.show();
        dialog.refreshView();
        assertEquals(View.VISIBLE, dialog.mBtnUnbind.getVisibility());
        assertEquals(View.GONE, dialog.mIvIcon.getVisibility());

        int before = server.requests().size();
        dialog.mBtnUnbind.performClick();
        for (long deadline = System.currentTimeMillis() + 10_000; dialog.isShowing() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(dialog.isShowing());
        assertFalse(AppLogger.isSubscribed);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().size() > before);
    }
}
