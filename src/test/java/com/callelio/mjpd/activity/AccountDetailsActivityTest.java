/*
 * Checks the coin bill screen against a local backend. The test logs a user in, opens the screen,
 * waits for the first page of ten records, then scrolls to the end and waits for the last two. It
 * checks the page counter and that loading more is turned off once the list is complete. The
 * server is started and ApiService pointed at it before each test, then stopped after the screen
 * is torn down.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The coin bill through the real screen: the first page, then the rest when the list is scrolled to its end. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<AccountDetailsActivity> controller;

    @Before
    public void start() {
        // The server runs over plain HTTP, and ApiService is pointed at its address before any
        // request is made.
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // The screen is destroyed before the server it may still be calling is stopped.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void billLoadsPageByPage() throws InterruptedException {
        long uid = server.addUser("13900000074", "123456", "明细", 0);
        // Twelve coin records with amounts 1 to 12, two more than one page of ten.
        for (int i = 1; i <= 12; i++) {
            server.addCoins(uid, i);
        }
        boolean[] done = new boolean[1];
        // The login runs before the screen opens. waitFor blocks until the subscribe callback sets
        // the flag.
        ApiService.getInstance().loginByPassword("13900000074", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        AccountDetailsActivity activity = (controller = Robolectric.buildActivity(AccountDetailsActivity.class).setup().visible()).get();
        SplashActivityTest.waitFor(() -> activity.adapter.getData().size() == 10);
        RecyclerView list = activity.mRvList.getRecyclerView();
        // The first row shows +12, the largest amount, ahead of the rest.
        assertEquals("+12金币", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // Scrolling far past the end reaches the list's last item, which starts the next page
        // load.
        list.scrollBy(0, 100000);
        SplashActivityTest.waitFor(() -> activity.adapter.getData().size() == 12);
        assertEquals(2, activity.page);
        // The second page brings only 2 records, fewer than 10, so loading more is turned off
        // after page 2.
        assertFalse(activity.mRvList.pushRefreshEnable);
    }
}
