package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.ApiService;
import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import user.UserManager;

/** Editing one's own details through the real screen: the save reaches the stand-in and the next read shows it. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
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
    public void savedDetailsAreStoredAndReadBack() throws InterruptedException {
        long uid = server.addUser("13900000031", "123456", "旧名", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000031", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);

        Intent intent = new Intent().putExtra("gender", 2);
        EditInfoActivity screen = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        SplashActivityTest.waitFor(() -> "旧名".equals(screen.mNickName.getText().toString()));
        assertEquals("旧名", screen.mNickName.getText().toString());
        screen.mNickName.setText("新名");
        screen.mAge.setText("25");
        screen.mProfession.setText("模特");
        screen.mMeetCity.setText("北京");
        screen.mMeetCity.setTag("110100");
        screen.mBtnRight.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SplashActivityTest.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("新名", server.user(uid).get("nickname").getAsString());
        assertEquals("模特", server.user(uid).get("profession").getAsString());
        EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        SplashActivityTest.waitFor(() -> "新名".equals(again.mNickName.getText().toString()));
        assertEquals("新名", again.mNickName.getText().toString());
        assertEquals("25", again.mAge.getText());
    }
}
