/*
 * Signs one user in, blocks a second one through the API, then opens BlacklistActivity and drives
 * the option button on the single row. The list is loaded from the server, so the test waits for
 * the adapter to hold one entry before touching views. The first tap unblocks: blockedUids becomes
 * non-empty and the server's list comes back empty. The second tap blocks again: blockedUids
 * empties and the same uid is back on the server. serverBlacklist() reads the server's list
 * through fetchFriendList at each step.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The blacklist through the real screen: the list comes from the server; a row unblocks and blocks again. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<BlacklistActivity> controller;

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

    private List<UserInfo> serverBlacklist() throws InterruptedException {
        // The reply is held as Object and cast on return. Null means "not yet arrived", even for
        // an empty list.
        Object[] list = new Object[1];
        ApiService.getInstance().fetchFriendList().subscribe(l -> list[0] = l);
        SplashActivityTest.waitFor(() -> list[0] != null);
        @SuppressWarnings("unchecked") List<UserInfo> users = (List<UserInfo>) list[0];
        return users;
    }

    @Test
    public void unblockAndBlockAgainFromTheList() throws InterruptedException {
        server.addUser("13900000034", "123456", "我", 0);
        long other = server.addUser("13900000035", "123456", "她", 1);
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000034", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // blockUser takes an int, so the long uid from addUser is narrowed.
        ApiService.getInstance().blockUser((int) other).subscribe(b -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        BlacklistActivity activity = (controller = Robolectric.buildActivity(BlacklistActivity.class).setup().visible()).get();
        SplashActivityTest.waitFor(() -> activity.adapter.getData().size() == 1);
        assertEquals("她", activity.adapter.getData().get(0).getNickname());
        // Idles so the RecyclerView lays out its row before getChildAt(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView option = activity.mPlmRecycler.getRecyclerView().getChildAt(0).findViewById(R.id.option);
        // A blocked row first offers the unblock label.
        assertEquals(activity.getString(R.string.blacklist_del), option.getText().toString());
        option.performClick();
        // The wait ends once the adapter has recorded the unblock, after the server replied.
        SplashActivityTest.waitFor(() -> !activity.adapter.blockedUids.isEmpty());
        assertTrue(serverBlacklist().isEmpty());
        option = activity.mPlmRecycler.getRecyclerView().getChildAt(0).findViewById(R.id.option);
        // After unblocking, the same row's label switches to the block text.
        assertEquals("对她屏蔽", option.getText().toString());
        option.performClick();
        SplashActivityTest.waitFor(() -> activity.adapter.blockedUids.isEmpty());
        // Blocking again restores the server's list to the one blocked user.
        assertEquals(other, serverBlacklist().get(0).getUid());
    }
}
