/*
 * Builds a visit on a local BackendStandIn server through the app's own requests, then checks
 * VisitorActivity as the visited user. The visitor signs in, sends a home-list request with a
 * position and opens the other user's detail. The visited user then signs in and sends a nearby
 * position, so the server holds a visit and two positions to measure from. The screen is built
 * last and checked once its adapter holds the one visitor.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** Who viewed me through the real screen: the server's visitors are listed; a non-VIP sees no names and gets the VIP dialog on a row. */
@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<VisitorActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // controller stays null if a test fails before the screen is built, so it is checked.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private void signIn(String phone) throws InterruptedException {
        boolean[] done = new boolean[1];
        // Every user here has the password 123456; the subscriber's flag is polled until login
        // completes.
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    /** The signed-in user's home list request from this fix (the stand-in keeps the position). */
    private void listFrom(String lat, String lng) throws InterruptedException {
        boolean[] done = new boolean[1];
        // Only the latitude and longitude vary between calls; the other arguments are fixed
        // values.
        ApiService.getInstance().fetchPlazaList(1, 0, "0", "", 1, lat, lng, 0, 0, "", 0).subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @Test
    public void nonVipSeesVisitorsAndTheVipDialog() throws InterruptedException {
        long me = server.addUser("13900000040", "123456", "我", 0);
        long visitor = server.addUser("13900000041", "123456", "来访者", 1);
        signIn("13900000041");
        listFrom("30.27", "120.15");
        boolean[] seen = new boolean[1];
        // Viewing the other user's detail while signed in as the visitor records the visit the
        // screen later lists.
        ApiService.getInstance().fetchUserDetail((int) me, 0).subscribe(d -> seen[0] = true);
        SplashActivityTest.waitFor(() -> seen[0]);
        signIn("13900000040");
        listFrom("30.26", "120.16");
        // Stored in the field so tear-down destroys the visible screen.
        VisitorActivity activity = (controller = Robolectric.buildActivity(VisitorActivity.class).setup().visible()).get();
        SplashActivityTest.waitFor(() -> activity.mAdapter != null && activity.mAdapter.getData().size() == 1);
        assertEquals(visitor, activity.mAdapter.getData().get(0).getUserInfo().getUid());
        assertEquals(View.VISIBLE, activity.mLlVip.getVisibility());
        assertEquals("有1位与你仅10km以内", activity.mTvLocation.getText().toString()); // about 1.4 km apart
        // Idles so the RecyclerView lays out its row before getChildAt reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View row = activity.mPlmRecycler.getRecyclerView().getChildAt(0);
        assertNotNull(row.findViewById(R.id.iv_item_verify)); // a woman's row
        // Without VIP the visitor's name is masked.
        assertEquals("****", ((TextView) row.findViewById(R.id.tv_item_username)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mVisitorDialog.isShowing());
    }
}
