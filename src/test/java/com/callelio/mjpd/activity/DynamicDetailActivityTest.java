package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import user.UserManager;

/** A post's page against the stand-in: like and unlike, a comment, and the author deleting it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        ClickThrottle.recentCalls = new LimitQueue<>(20); // each test taps the same controls afresh
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        UserManager.getInstance().clear();
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    /**
     * Every account in these tests uses the password 123456. The wait ensures later calls run
     * signed in.
     */
    private void signIn(String phone) throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    private DynamicDetailActivity open(int plazaId) throws InterruptedException {
        Intent intent = new Intent().putExtra("plazaId", plazaId);
        // The Intent gets an explicit component in the app's package before the screen is built.
        DynamicDetailActivity screen = keep(Robolectric.buildActivity(DynamicDetailActivity.class,
                intent.setClassName("com.callelio.mjpd", DynamicDetailActivity.class.getName())).setup());
        // Either outcome ends the wait: post data arrived, or the no-data view is shown.
        SplashActivityTest.waitFor(() -> screen.plazaInfo != null || screen.llAppointmentNodatas.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void vipManLikesUnlikesAndComments() throws InterruptedException {
        long me = server.addUser("13900000041", "123456", "阿杰", 0);
        // VIP status is what lets this user comment; a non-VIP is shown the pay dialog instead.
        server.setVip(me, true);
        signIn("13900000041");
        // Uses the first post of the seeded author account.
        int post = server.postIds(server.uidOf("13800000001")).get(0);
        DynamicDetailActivity screen = open(post);
        assertEquals("周末去西湖边散步，有一起的吗？", screen.tvIntroduce.getText().toString());

        screen.findViewById(R.id.rl_itemThree_give).performClick();
        // One like shows "1". The second tap below brings the label back to "赞" when the count
        // drops to zero.
        SplashActivityTest.waitFor(() -> "1".equals(screen.tvPraise.getText().toString()));
        // The server's like list holds exactly this user's uid.
        assertEquals(Collections.singletonList(me), server.likes(post));
        screen.findViewById(R.id.rl_itemThree_give).performClick();
        SplashActivityTest.waitFor(() -> "赞".equals(screen.tvPraise.getText().toString()));
        assertTrue(server.likes(post).isEmpty());

        screen.findViewById(R.id.rl_itemThree_discuss).performClick();
        // Asserted straight after the click, with no wait, because the input dialog shows without
        // a server round trip.
        assertTrue(screen.inputDialog.isShowing());
        screen.inputDialog.inputEditText.setText("一起去吧");
        screen.inputDialog.confirmButton.performClick();
        // The comment count reads "1" once the server has stored the text.
        SplashActivityTest.waitFor(() -> "1".equals(screen.tvComment.getText().toString()));
        assertEquals(Collections.singletonList("一起去吧"), server.comments(post));
    }

    @Test
    public void authorDeletesPost() throws InterruptedException {
        signIn("13800000001");
        int post = server.postIds(server.uidOf("13800000001")).get(0);
        DynamicDetailActivity screen = open(post);
        // For the author, the tip icon opens a popup with the delete entry showing.
        screen.findViewById(R.id.iv_itemone_tip).performClick();
        assertEquals(View.VISIBLE, screen.popupDeleteText.getVisibility());
        screen.popupDeleteText.performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        // The screen finishes with result code 3, not RESULT_OK.
        assertEquals(3, shadowOf(screen).getResultCode());
        // Reopening the deleted post lands on the no-data view. That second screen is also kept
        // for teardown.
        assertEquals(View.VISIBLE, open(post).llAppointmentNodatas.getVisibility());
    }

    @Test
    public void authorBackFromVerifyingDeletesPostAndTellsTheList() throws InterruptedException {
        signIn("13800000001");
        int post = server.postIds(server.uidOf("13800000001")).get(0);
        DynamicDetailActivity screen = open(post);
        screen.findViewById(R.id.rl_itemThree_discuss).performClick(); // an unverified woman is sent to verify
        shadowOf(Looper.getMainLooper()).idle();
        // Returns RESULT_OK with an empty Intent to the verification request started by the
        // comment tap.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        screen.findViewById(R.id.iv_itemone_tip).performClick();
        screen.popupDeleteText.performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        // Deleting after that result still finishes with result code 3.
        assertEquals(3, shadowOf(screen).getResultCode());
    }
}
