/*
 * Drives MainActivity's home tab against a local BackendStandIn server. Set-up clears the user
 * cache and the saved indexTab, adds 阿杰 and two others, and signs 阿杰 in. nearby() opens
 * MainActivity with location permission granted but both providers off, and lets the list load
 * without a position. It then enables GPS, toggles window focus and injects a location so the list
 * reloads. Tests read the nearby fragment's adapter and the server's records and request log.
 * manNearby and woman sign other users in first, so the last sign-in decides whose list is shown.
 */
package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.LimitQueue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import user.UserManager;

/**
 * The home tab through MainActivity: location turned on in the settings is taken up on return, the device's fix goes
 * out with the list request, which lists the other sex (not the hidden); a row opens the profile; a man's 认证 and 新人
 * tabs list their own people.
 */
@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {
    private BackendStandIn server;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // Cleared so a user or tab left over from an earlier test does not decide how the screen
        // starts.
        UserManager.getInstance().clear();
        KvStore.getMmkv().removeValueForKey("indexTab");
        server.addUser("13900000021", "123456", "阿杰", 1);
        server.addUser("13900000022", "123456", "阿明", 0);
        server.addUser("13900000023", "123456", "阿伟", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000021", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        KvStore.getMmkv().removeValueForKey("indexTab");
        // Replaces ClickThrottle's shared record of recent calls, so clicks from this test do not
        // count against the next.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private MainActivity main;
    /**
     * Set by nearby(); it stays null if a test fails before then, which tear-down checks.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Opens the home tab with location allowed but off (定位失败), turns it on as in the system settings and comes
     * back; gives a fix and waits for the nearby list.
     */
    private CityVpFragment nearby() throws InterruptedException {
        // Permission is granted but both providers are off, so the home tab first shows its
        // location-failure bar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        main = controller.get();
        // With no provider on, the failure bar must be showing.
        CityFragment city = (CityFragment) main.tab(MainActivity.TAB_CITY);
        assertEquals(View.VISIBLE, city.mLlLocationFail.getVisibility());
        CityVpFragment nearby = (CityVpFragment) city.fragments.get(0);
        SplashActivityTest.waitFor(() -> nearby.adapter.getData().size() >= 3); // listed without a fix
        // Held by reference: a different first item proves the list was reloaded after the
        // location arrived.
        CityForestListBean unlocated = nearby.adapter.getData().get(0);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.windowFocusChanged(false).windowFocusChanged(true); // to the system settings and back
        assertEquals(View.GONE, city.mLlLocationFail.getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation delivers the reading to GPS listeners; the list request then carries
        // 30.26 and 120.16.
        shadowOf(lm).simulateLocation(fix);
        SplashActivityTest.waitFor(() -> nearby.adapter.getData().get(0) != unlocated);
        return nearby;
    }

    @Test
    public void fixLoadsNearbyPeopleAndRowOpensProfile() throws InterruptedException {
        CityVpFragment nearby = nearby();
        // ApiService keeps the latitude in a static string field, as given in the location.
        assertEquals("30.26", ApiService.latitude);
        assertEquals(3, nearby.adapter.getData().size());
        assertEquals("30.26", server.user(server.uidOf("13900000021")).get("latitude").getAsString()); // kept from the list request
        for (CityForestListBean row : nearby.adapter.getData()) { // the seed's man registered long ago, the others today
            assertEquals(row.getUserInfo().getNickname().equals("陈默") ? "" : "新人", row.getUserInfo().getRegisterLabel());
        }
        assertTrue(nearby.adapter.getData().stream().allMatch(b -> b.getUserInfo().getGender() == 0)); // a woman's list: men
        CityForestListBean first = nearby.adapter.getData().get(0);

        nearby.prlList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The uid extra is read as an int and compared with the row's uid.
        assertEquals(first.getUserInfo().getUid(), next.getIntExtra("uid", 0));
        // The server's request log must include this path after the row tap.
        assertTrue(server.requests().contains("/n3/uklc/jbdz"));
    }

    @Test
    public void userBlockedOnTheProfileLeavesTheList() throws InterruptedException {
        CityVpFragment nearby = nearby();
        long blocked = nearby.adapter.getData().get(0).getUserInfo().getUid();
        nearby.prlList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built from the intent the row tap started, so the profile loads that row's uid.
        PersonalDetailsActivity profile = Robolectric.buildActivity(PersonalDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        SplashActivityTest.waitFor(() -> profile.detailBean != null);
        // The expected count is the whole days since registration plus one, so a user registered
        // today reads 1 day.
        long days = ChronoUnit.DAYS.between(LocalDate.parse(server.user(blocked).get("registerTime").getAsString()), LocalDate.now());
        assertEquals("来晴天社区 " + (days + 1) + " 天", profile.dayText.getText().toString());
        profile.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the more menu, then the blacklist entry, then confirms; each idle lets the next
        // dialog appear.
        profile.moreDialog.mBlack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.blackDialog.findViewById(R.id.confirm).performClick();
        // blacklisted turns true once the server accepts the block.
        SplashActivityTest.waitFor(() -> profile.blacklisted);
        // Returning from the profile removes the blocked user, leaving 2 of the 3 rows.
        profile.onBackPressed();
        assertEquals(2, nearby.adapter.getData().size());
        assertTrue(nearby.adapter.getData().stream().noneMatch(b -> b.getUserInfo().getUid() == blocked));
    }

    /** Signs in as 阿明 with the stand-in's home tabs (附近, 认证, 新人), kept as the splash keeps them, and opens his nearby list. */
    private CityVpFragment manNearby() throws InterruptedException {
        // One flag for login and one for the global config fetch.
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000022", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ApiService.getInstance().fetchGlobalConfig().subscribe(g -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        return nearby();
    }

    private static List<String> names(CityVpFragment tab) {
        // Nicknames in adapter order, so tests can compare whole lists.
        return tab.adapter.getData().stream().map(b -> b.getUserInfo().getNickname()).collect(Collectors.toList());
    }

    /** A woman who picked this option on her privacy screen (1 公开, 4 隐身), as the screen sends it. */
    private void woman(String phone, String nickname, int privacy) throws InterruptedException {
        // Added with the same gender value as 阿杰, so she appears on a man's list.
        server.addUser(phone, "123456", nickname, 1);
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // Only the first option is set; the other five are passed as -1.
        ApiService.getInstance().updatePrivacy(privacy, -1, -1, -1, -1, -1).subscribe(r -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
    }

    @Test
    public void aPublicWomanIsListedAndAHiddenOneNot() throws InterruptedException {
        woman("13900000024", "公开的", 1);
        woman("13900000025", "隐身的", 4);
        // manNearby signs 阿明 in last, so the list is his and shows women.
        List<String> listed = names(manNearby());
        assertTrue(listed.contains("公开的"));
        assertTrue(!listed.contains("隐身的"));
    }

    @Test
    public void eachOfAMansTabsListsItsOwnPeople() throws InterruptedException {
        // Passing her verification review is what places this woman on the verified tab.
        server.reviewVerification(server.addUser("13900000026", "123456", "认证的", 1), true, "");
        server.addUser("13900000027", "123456", "最新的", 1);
        CityVpFragment nearby = manNearby();
        assertEquals(5, nearby.adapter.getData().size()); // every woman: the seed's two, 阿杰 and the two above
        CityFragment city = (CityFragment) nearby.getParentFragment();
        // Tapping the second header switches the pager; that tab loads on its own, so the test
        // waits for data.
        city.getView().findViewById(R.id.tv_citiy_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CityVpFragment verified = (CityVpFragment) city.fragments.get(1);
        SplashActivityTest.waitFor(() -> !verified.adapter.getData().isEmpty());
        assertEquals("认证", city.tvCitiyTab1.getText().toString());
        assertEquals(Arrays.asList("认证的"), names(verified));
        city.getView().findViewById(R.id.tv_citiy_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CityVpFragment newcomers = (CityVpFragment) city.fragments.get(2);
        SplashActivityTest.waitFor(() -> !newcomers.adapter.getData().isEmpty());
        // The third header selects pager item 2.
        assertEquals(2, city.vpCityContent.getCurrentItem());
        assertEquals(Arrays.asList("最新的", "认证的", "阿杰"), names(newcomers)); // new accounts, latest first; not the seed's
    }
}
