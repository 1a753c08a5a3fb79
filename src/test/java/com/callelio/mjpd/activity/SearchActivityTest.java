/*
 * Drives the search screen against a local server with one logged-in account. start() points
 * ApiService at the server, clears UserManager, logs in and waits, then resets the static
 * CityFragment.tabMode. stop() resets that field again after destroying the screen. search() opens
 * the screen, submits a name, waits for results and lays out the list so its rows can be tapped.
 * Each test then taps the first row and checks whether a profile screen was started.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.CityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** Searching people by name: a result of the other gender opens the profile, one of the same gender does not. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<SearchActivity> controller;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        UserManager.getInstance().clear();
        server.addUser("13900000031", "123456", "小芳", 1);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000031", "123456").subscribe(b -> done[0] = true);
        // loginByPassword answers asynchronously, so waitFor pumps the main looper until the flag
        // is set; only then does the search run with a session.
        SplashActivityTest.waitFor(() -> done[0]);
        CityFragment.tabMode = 0;
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        CityFragment.tabMode = 0;
    }

    /**
     * Returns a screen whose first result row exists. Results arrive asynchronously, so it waits
     * for items. The RecyclerView only creates view holders once it is measured and laid out, here
     * at exactly 1080 by 1920 pixels. If nothing is found, waitFor gives up after about three
     * seconds and the caller fails on the missing row.
     */
    private SearchActivity search(String name) throws InterruptedException {
        SearchActivity screen = (controller = Robolectric.buildActivity(SearchActivity.class).setup()).get();
        screen.cetSearchContent.setText(name);
        screen.findViewById(R.id.iv_search).performClick();
        SplashActivityTest.waitFor(() -> screen.items.size() > 0);
        screen.prlList.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.prlList.getRecyclerView().layout(0, 0, 1080, 1920);
        return screen;
    }

    @Test
    public void nameFindsOtherGenderAndOpensProfile() throws InterruptedException {
        SearchActivity screen = search("陈默");
        assertEquals(1, screen.items.size());
        assertEquals("陈默", screen.items.get(0).getUserInfo().getNickname());
        screen.prlList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the found user's uid, compared with the uid the server
        // assigned to that phone number.
        assertEquals(server.uidOf("13800000003"), next.getIntExtra("uid", 0));
    }

    @Test
    public void sameGenderResultStaysClosed() throws InterruptedException {
        CityFragment.tabMode = 1; // the sex a man's session left listed: women
        SearchActivity screen = search("林小");
        screen.prlList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.sorry_to_see_other_ms_info), ShadowToast.getTextOfLatestToast());
    }
}
