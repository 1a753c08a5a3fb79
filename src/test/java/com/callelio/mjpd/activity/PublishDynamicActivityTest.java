package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** Publishing a text post through the publish screen; an empty one is refused before any request. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {
    private BackendStandIn server;
    private long me;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        UserManager.getInstance().clear();
        me = server.addUser("13900000051", "123456", "小芳", 1);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000051", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void textPostIsPublished() throws InterruptedException {
        PublishDynamicActivity screen = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        screen.etPublishInstruction.setText("今天天气很好");
        screen.findViewById(R.id.tv_publilsh_sure).performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(1, server.postCount(me));
        assertEquals(screen.getString(R.string.publish_suceess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPostIsRefused() {
        PublishDynamicActivity screen = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        // The button's handler, past its one-second repeat guard (the other test taps the same id).
        screen.submitPublish();
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, server.postCount(me));
    }
}
