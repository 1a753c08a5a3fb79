/*
 * Drives the home tab of MainActivity against a local HTTP backend. Each test seeds users, signs
 * in through ApiService, stores a home tab layout under the indexTab key, grants location and
 * simulates a GPS fix, then waits for the first CityVpFragment list to load. The tests then scroll
 * to load another page and tap the home menu popup's entries, checking both the form the server
 * last received on the list endpoint and the rows the adapter holds. Tear-down resets the stored
 * tab and the click throttle's queue so that neither carries into the next test.
 */
package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.LimitQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import user.UserManager;

/** The home menu's filters reach the list request and the list shown; the list pages on scrolling down. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuFilterTest {
    /**
     * Started anew in each set-up and stopped in tear-down; ApiService is repointed at its URL so
     * every request in the test reaches it.
     */
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        // ApiService is reached through getInstance and so is shared between tests; its base URL
        // is therefore set again to this test's server each time.
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // Clears any signed-in user left by an earlier test before openHome signs in again.
        UserManager.getInstance().clear();
    }

    @After
    public void stop() {
        // Null when a test failed before openHome built the screen; pause, stop and destroy walk
        // the activity down its lifecycle in order.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // openHome stores a tab layout under this key, so it is removed to keep it from shaping
        // the next test's home tab.
        KvStore.getMmkv().removeValueForKey("indexTab");
        // Replaces the throttle's record of recent calls with an empty 20-entry queue so that this
        // test's taps do not carry into the next test.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /** Signs in a new user of this gender with one stored home tab, opens the home tab and gives a fix. */
    private CityVpFragment openHome(int gender, String tabs) throws InterruptedException {
        server.addUser("13900000071", "123456", "小安", gender);
        // The JSON holds one tab list per gender; the tests pair gender 0 with the man list and
        // gender 1 with the woman list, and fill only that one, so it decides the first home tab.
        KvStore.putString("indexTab", tabs);
        // A one-element array lets the lambda set a flag that waitFor polls, since a lambda may
        // capture only effectively final locals.
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000071", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // Permissions are granted and GPS is enabled before the activity is built, so the home
        // screen can ask for a fix as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // setup() runs create through resume; the controller is stored in the field so tear-down
        // can destroy it even if a later assertion fails.
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.16);
        // The fix is sent after the screen exists, so a listener registered during setup receives
        // it.
        shadowOf(lm).simulateLocation(fix);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityFragment) {
                // The first child of the city fragment is the tab built from the stored layout;
                // waiting for rows means callers start from a loaded first page.
                CityVpFragment list = (CityVpFragment) ((CityFragment) f).fragments.get(0);
                SplashActivityTest.waitFor(() -> list.adapter.getData().size() > 0);
                return list;
            }
        }
        // Reached only when no CityFragment is among the activity's fragments.
        throw new AssertionError("no home tab");
    }

    private static void tap(View v) {
        // Draining the main looper after the click lets popups and work posted by the click run
        // before the caller asserts.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manPagesThenFiltersOnlineAndNearest() throws InterruptedException {
        // Ten users of gender 1 are added for the man who signs in; the first page then shows 10
        // rows and the second adds 2, for the 12 checked below.
        for (int i = 0; i < 10; i++) {
            server.addUser("1390000080" + i, "123456", "用户" + i, 1);
        }
        CityVpFragment list = openHome(0, "{\"man\":[{\"type\":7,\"tabName\":\"附近\"}],\"woman\":[]}");
        assertEquals(10, list.adapter.getData().size());
        RecyclerView rv = list.prlList.getRecyclerView();
        // Without measure and layout the RecyclerView has no children, and scrolling could not
        // reach the bottom to trigger paging.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        // A scroll far past the end lands on the last row, which starts loading page 2.
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -50); // the bottom reached again while the page loads: asked for once
        rv.scrollBy(0, 50);
        SplashActivityTest.waitFor(() -> list.adapter.getData().size() == 12);
        // A page value of 2 shows the scroll asked for the next page rather than reloading the
        // first.
        assertEquals("2", server.lastForm("/n3/uklc/jbdz").get("page"));

        CityFragment city = (CityFragment) list.getParentFragment();
        tap(city.getView().findViewById(R.id.iv_menu));
        assertTrue(city.homeMenuPopup.isShowing());
        tap(city.homeMenuPopup.mFlOnline);
        // The online filter leaves one row, and the request carried isOnline=1.
        SplashActivityTest.waitFor(() -> list.adapter.getData().size() == 1);
        assertEquals("1", server.lastForm("/n3/uklc/jbdz").get("isOnline"));
        assertEquals("林小雨", list.adapter.getData().get(0).getUserInfo().getNickname());
        // The menu icon is checked by the resource its drawable was created from, which shows the
        // filter is marked as active.
        assertEquals(R.mipmap.icon_menu_selector, shadowOf(((android.widget.ImageView) city.mIvMenu).getDrawable()).getCreatedFromResId());

        tap(city.getView().findViewById(R.id.iv_menu));
        // Picking distance after online sends isOnline 0 and isOrde 1, so the list returns to 10
        // rows, with the same user first as under the online filter.
        tap(city.homeMenuPopup.mLlDistance);
        SplashActivityTest.waitFor(() -> list.adapter.getData().size() == 10);
        assertEquals("0", server.lastForm("/n3/uklc/jbdz").get("isOnline"));
        assertEquals("1", server.lastForm("/n3/uklc/jbdz").get("isOrde"));
        assertEquals("林小雨", list.adapter.getData().get(0).getUserInfo().getNickname());
    }

    @Test
    public void womanVipTabListsVipMenOnlyAndSendsTheVipFilter() throws InterruptedException {
        // addUser returns the new user's id, which setVip takes; this VIP man is the single row
        // the woman's VIP tab is expected to list.
        server.setVip(server.addUser("13900000072", "123456", "大刘", 0), true);
        CityVpFragment list = openHome(1, "{\"man\":[],\"woman\":[{\"type\":5,\"tabName\":\"会员\"}]}");
        assertEquals(1, list.adapter.getData().size()); // the VIP man 大刘; not 陈默, nor the VIP woman 周晓
        CityFragment city = (CityFragment) list.getParentFragment();
        tap(city.getView().findViewById(R.id.iv_menu));
        // For this signed-in woman the popup hides the online entry.
        assertEquals(View.GONE, city.homeMenuPopup.mFlOnline.getVisibility());
        tap(city.homeMenuPopup.mFlVip);
        // The wait is on the request form rather than the row count, because the list holds one
        // row both before and after the tap.
        SplashActivityTest.waitFor(() -> "1".equals(server.lastForm("/n3/uklc/jbdz").get("isVip")));
        assertEquals("1", server.lastForm("/n3/uklc/jbdz").get("isVip"));
        assertEquals(1, list.adapter.getData().size());
        assertEquals("大刘", list.adapter.getData().get(0).getUserInfo().getNickname());
    }
}
