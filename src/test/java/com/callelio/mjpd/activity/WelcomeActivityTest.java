package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro pages: the start button shows on the last page and routes like the splash. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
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
    public void lastPageStartsAndGoesToLoginWithoutSession() throws InterruptedException {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(3, activity.mViewPager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.mButton.getVisibility());
        activity.mViewPager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, activity.mButton.getVisibility());
        activity.mButton.performClick();
        Intent[] next = new Intent[1];
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
