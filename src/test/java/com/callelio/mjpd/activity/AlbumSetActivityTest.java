package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.fragment.UserFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The me tab's red-packet row: picking the red-packet photo of one's album; the stand-in stores it as type 1. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSetActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // Each recorded screen is walked down its lifecycle before the server stops.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * Records the controller for teardown and returns its activity, so building and keeping fit in
     * one expression.
     */
    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    @Test
    public void pickedRedPacketPhotoIsStored() throws InterruptedException {
        server.addUser("13900000084", "123456", "红包", 1);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000084", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        ApiService.getInstance().fetchUserAlbum("a.jpg,b.jpg").subscribe(photos::addAll);
        // Waits for both uploaded photos, so the me tab has a full album to show.
        SplashActivityTest.waitFor(() -> photos.size() == 2);

        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class).setup().visible());
        // Selecting the user radio button switches to the me tab. Idling then runs the fragment
        // transaction.
        main.mRbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserFragment[] me = new UserFragment[1];
        // Scans the fragments until a UserFragment's album adapter holds both photos, which can
        // happen only after the album reply arrives. The match escapes the lambda through the
        // one-element array.
        SplashActivityTest.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserFragment && ((UserFragment) f).albumAdapter.getItemCount() == 2) me[0] = (UserFragment) f;
            }
            return me[0] != null;
        });
        me[0].mTvAlbumRed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities instead of launching them, so the request is read
        // from the shadow. It carries both photos in its extras.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(2, asked.getParcelableArrayListExtra("photoInfos").size());

        // Builds AlbumSetActivity from the very Intent that MainActivity sent, so it sees the same
        // extras.
        AlbumSetActivity screen = keep(Robolectric.buildActivity(AlbumSetActivity.class, asked).setup().visible());
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns a holder only after layout, hence the idle
        // above. Position 1 is the second photo, whose red-packet icon is tapped.
        screen.mRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_red).performClick();
        screen.mBtnRight.performClick();
        // Confirming saves to the server and then finishes the screen. Finishing is the signal
        // that the save is done.
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<PhotoInfo> stored = new ArrayList<>();
        ApiService.getInstance().fetchUserAlbum("").subscribe(stored::addAll);
        SplashActivityTest.waitFor(() -> stored.size() == 2);
        assertEquals(0, stored.get(0).getType());
        assertEquals(1, stored.get(1).getType());

        // Robolectric does not pass results between activities on its own, so RESULT_OK is
        // delivered to MainActivity with the original request Intent.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the result arrives, the me tab's adapter shows type 1 on the second photo without
        // any other action.
        assertEquals(1, me[0].albumAdapter.getPhotos().get(1).getType());
    }
}
