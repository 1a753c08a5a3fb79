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

import androidx.fragment.app.Fragment;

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

import user.UserManager;

/** The home tab through MainActivity: the device's fix goes out with the list request, which lists the other sex; a row opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class CityFragmentTest {
    private BackendStandIn server;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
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
        server.stop();
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private MainActivity main;

    /** Opens the home tab with location allowed, gives a fix and waits for the nearby list. */
    private CityVpFragment nearby() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CityFragment city = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityFragment) {
                city = (CityFragment) f;
            }
        }
        assertEquals(0, CityFragment.locationStatus);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        CityVpFragment nearby = (CityVpFragment) city.fragments.get(0);
        SplashActivityTest.waitFor(() -> nearby.adapter.getData().size() >= 3 && server.requests().contains("/n3/edcr/sucsp-jkgbf"));
        return nearby;
    }

    @Test
    public void fixLoadsNearbyPeopleAndRowOpensProfile() throws InterruptedException {
        CityVpFragment nearby = nearby();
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
        assertEquals(first.getUserInfo().getUid(), next.getIntExtra("uid", 0));
        assertTrue(server.requests().contains("/n3/uklc/jbdz"));
    }

    @Test
    public void userBlockedOnTheProfileLeavesTheList() throws InterruptedException {
        CityVpFragment nearby = nearby();
        long blocked = nearby.adapter.getData().get(0).getUserInfo().getUid();
        nearby.prlList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        PersonalDetailsActivity profile = Robolectric.buildActivity(PersonalDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        SplashActivityTest.waitFor(() -> profile.detailBean != null);
        long days = ChronoUnit.DAYS.between(LocalDate.parse(server.user(blocked).get("registerTime").getAsString()), LocalDate.now());
        assertEquals("来晴天社区 " + (days + 1) + " 天", profile.dayText.getText().toString());
        profile.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.moreDialog.mBlack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.blackDialog.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> profile.blacklisted);
        profile.onBackPressed();
        assertEquals(2, nearby.adapter.getData().size());
        assertTrue(nearby.adapter.getData().stream().noneMatch(b -> b.getUserInfo().getUid() == blocked));
    }
}
