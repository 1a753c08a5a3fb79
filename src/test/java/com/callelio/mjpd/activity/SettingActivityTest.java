package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

import user.UserManager;

/** Settings through the real screen: logging out clears the session and returns to login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void logoutClearsTheSessionAndOpensLogin() throws InterruptedException {
        server.addUser("13900000032", "123456", "设置", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000032", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        long uid = KvStore.getLong("uid", 0L);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        activity.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.logoutDialog.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", KvStore.getString("token"));
        assertEquals(0L, KvStore.getLong("uid", 0L));
        assertNull(UserManager.getInstance().getUserInfo(uid));
    }
}
