/*
 * Exercises the map dialog opened from the home tab of MainActivity against a local HTTP server.
 * Set-up accepts the map SDK's privacy terms, logs in a user, loads the global config, grants
 * location permissions and enables GPS in the shadow location manager. One test gives the user a
 * single map try, picks a place, checks that the try is spent and that the nearby tab lists
 * people. It then opens the dialog again with no tries left and follows the membership dialog to
 * MemberCenterActivity. The other feeds search tips in directly and checks which ones are listed
 * and that a tap hides the list. Tear-down resets static state that would otherwise carry into the
 * next test.
 */
package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.help.Tip;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.CityVpFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import user.UserManager;

/**
 * Finding people on the map. The map draws nothing on the JVM and the search SDK's place and address look-ups need
 * its servers, so the camera's settling and a tip list are handed to the dialog as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDialogTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<MainActivity> controller;
    /**
     * Server-side id of the signed-in user, used to set and read that user's remaining map tries.
     */
    private long uid;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        UserManager.getInstance().clear();
        // as the splash does once the agreement is accepted
        ServiceSettings.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        ServiceSettings.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        uid = server.addUser("13900000091", "123456", "阿力", 0);
        // One flag per asynchronous call; set-up waits until both login and the config have
        // answered.
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000091", "123456").subscribe(b -> done[0] = true);
        // the home tab's tabs (a man's nearby one is type 7) come with the global config, as at the splash
        ApiService.getInstance().fetchGlobalConfig().subscribe(g -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[0] && done[1]);
        // With both permissions granted and the GPS provider enabled, the screen finds location
        // allowed and available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stop() {
        // Null when the test never reached home().
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // These are statics that outlive a test in the same JVM: the stored tab, the selected city
        // code (back to "0") and the throttle's recorded calls (a fresh queue of 20).
        KvStore.getMmkv().removeValueForKey("indexTab");
        CityFragment.selectedCityCode = "0";
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private CityFragment home() {
        // Assigning controller here is what lets stop() destroy this screen.
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityFragment) {
                return (CityFragment) f;
            }
        }
        // Thrown when no CityFragment is among the activity's fragments, so a missing home tab
        // fails clearly instead of with a null.
        throw new AssertionError("no home tab");
    }

    private static void tap(View v) {
        v.performClick();
        // Idling runs whatever the click posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nonVipPicksAPlaceThenAtZeroIsSentToVip() throws InterruptedException {
        // One try gives mode 1 at the first open; once it is spent, the second open shows mode 0
        // and confirming raises the membership dialog.
        server.setMapTries(uid, 1);
        CityFragment city = home();
        tap(city.mIvMap);
        SplashActivityTest.waitFor(() -> city.mapDialog != null && city.mapDialog.isVisible());
        MapDialog map = city.mapDialog;
        assertEquals(1, map.mode);
        // Camera target 31.22, 121.46 at zoom 17, with tilt and bearing 0.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(31.22, 121.46), 17, 0, 0)); // in Shanghai
        tap(map.getView().findViewById(R.id.tv_confirm));
        // the config's first tab (type 7) lists the women around the picked place, nearest first, and shows its bar
        CityVpFragment nearby = (CityVpFragment) city.fragments.get(0);
        // All conditions are polled together so the wait does not end before the try count, the
        // bar and the list have all updated; the assertions below then report which part failed.
        SplashActivityTest.waitFor(() -> server.mapTries(uid) == 0 && nearby.mFlLocation.getVisibility() == View.VISIBLE
                && !nearby.adapter.getData().isEmpty() && "周晓".equals(nearby.adapter.getData().get(0).getUserInfo().getNickname()));
        assertEquals(0, server.mapTries(uid));
        assertEquals("1", CityFragment.selectedCityCode);
        assertEquals(View.VISIBLE, nearby.mFlLocation.getVisibility());
        assertEquals(2, nearby.adapter.getData().size());
        assertEquals("周晓", nearby.adapter.getData().get(0).getUserInfo().getNickname());
        assertEquals("林小雨", nearby.adapter.getData().get(1).getUserInfo().getNickname());

        // Clears the calls ClickThrottle has recorded, as stop() does between tests, before the
        // map button is tapped a second time.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        tap(city.mIvMap);
        SplashActivityTest.waitFor(() -> map.isVisible());
        assertEquals(0, map.mode);
        tap(map.getView().findViewById(R.id.tv_confirm));
        assertTrue(map.memberDialog.isShowing());
        tap(map.memberDialog.mConfirm);
        // The intent the membership dialog's confirm started from the fragment's activity.
        Intent next = shadowOf(city.getActivity()).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void searchTipsWithAPointAreListedAndATapClosesTheList() throws InterruptedException {
        CityFragment city = home();
        tap(city.mIvMap);
        SplashActivityTest.waitFor(() -> city.mapDialog != null && city.mapDialog.isVisible());
        MapDialog map = city.mapDialog;
        map.mEtSearch.setText("西湖");
        Tip found = new Tip();
        found.setName("西湖");
        found.setPostion(new LatLonPoint(30.24, 120.14));
        // One tip has a name and a point and one is empty; a list size of 1 shows the empty tip is
        // left out.
        map.onGetInputtips(Arrays.asList(found, new Tip()), 1000);
        assertEquals(View.VISIBLE, map.mRvContent.getVisibility());
        assertEquals(1, map.searchAdapter.getData().size());
        // Laying out the list makes a view holder exist for position 0, so its item view can be
        // tapped.
        map.mRvContent.measure(0, 0);
        map.mRvContent.layout(0, 0, 1000, 1000);
        tap(map.mRvContent.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.GONE, map.mRvContent.getVisibility());
    }
}
