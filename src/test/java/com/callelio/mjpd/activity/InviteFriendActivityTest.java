/*
 * Checks through the real invite screen that a friend who used the inviter's code shows up in the
 * invite list, and that the share dialog's link carries the inviter's uid. Each test starts a
 * fresh backend and points ApiService at it in start(). It logs in through ApiService before
 * building the screen, so the screen loads as that user. stop() tears the screen down before
 * stopping the backend.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.InviteFriendListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Invitations through the real screen: the invite list shows whom the user invited and the share link carries the user. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<InviteFriendActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void showsInvitedFriendsAndShareLink() throws InterruptedException {
        // The inviter's uid is kept because the share link is expected to end with it.
        long uid = server.addUser("13900000073", "123456", "邀请人", 0);
        // Registers a second user and spends the inviter's code for them, so the invite list
        // should hold exactly that one friend.
        server.useInviteCode(server.addUser("13900000074", "123456", "好友甲", 1), uid);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000073", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        InviteFriendActivity activity = (controller = Robolectric.buildActivity(InviteFriendActivity.class).setup().visible()).get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        InviteFriendListFragment list = (InviteFriendListFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InviteFriendListFragment && ((InviteFriendListFragment) f).listType == 1).findFirst().get();
        // Waits for both the adapter and its first item, since the list is filled only after the
        // backend answers.
        SplashActivityTest.waitFor(() -> list.inviteAdapter != null && list.inviteAdapter.getData().size() > 0);
        assertEquals(1, list.inviteAdapter.getData().size());
        activity.findViewById(R.id.v_share).performClick();
        // The dialog is shown by work the click posts to the main looper, so the looper is drained
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getDialog().isShowing());
        assertTrue(activity.getDialog().url.endsWith("?shareUid=" + uid));
    }
}
