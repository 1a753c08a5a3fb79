package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One's own album in the preview: burn-after-reading on at most two photos, and delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<AlbumPreviewActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        // The ApiService singleton lives across tests, so its base URL is pointed at this test's
        // own server each time.
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // controller stays null if a test fails before opening the screen. Otherwise the activity
        // is walked down its lifecycle in order: pause, stop, destroy.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // Swaps in a new LimitQueue so throttle calls recorded in this test do not carry into the
        // next one.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /**
     * Fetches the signed-in user's album from the server and returns it once the subscriber has
     * run. The tests use it to compare what the server stored with what the screen shows.
     */
    private List<PhotoInfo> album() throws InterruptedException {
        List<PhotoInfo> stored = new ArrayList<>();
        // A one-element array lets the lambda set a flag, because captured locals must be
        // effectively final.
        boolean[] done = new boolean[1];
        // The flag is set only after addAll, so the wait ends only once the list is filled.
        ApiService.getInstance().fetchUserAlbum("").subscribe(l -> { stored.addAll(l); done[0] = true; });
        SplashActivityTest.waitFor(() -> done[0]);
        return stored;
    }

    @Test
    public void burnAfterReadingAtMostTwoAndDelete() throws InterruptedException {
        AlbumPreviewActivity screen = openOwnAlbum("13900000081");
        // The title is position plus one over the count: page 0 of three photos reads 1/3.
        assertEquals("1/3", screen.mPictureTitle.getText().toString());
        // Turns burn-after-reading on for pages 0 and 1. Each toggle is awaited before moving on,
        // so fireIndexes has one more entry per page handled.
        for (int page = 0; page < 2; page++) {
            screen.mViewPager.setCurrentItem(page);
            // Idling runs the page-change work so that mCbFire reflects the new page before it is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            screen.mCbFire.performClick();
            // p copies page because a lambda cannot capture the loop variable, which changes.
            int p = page;
            SplashActivityTest.waitFor(() -> screen.fireIndexes.size() > p);
        }
        screen.mViewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Two photos are already burning, so the third page hides the checkbox entirely. This is
        // the "at most two" rule.
        assertEquals(View.GONE, screen.mCbFire.getVisibility());
        List<PhotoInfo> stored = album();
        // Server-side check: photos 0 and 1 carry fire 1, and photo 2 stays 0.
        assertEquals(1, stored.get(0).getFire());
        assertEquals(1, stored.get(1).getFire());
        assertEquals(0, stored.get(2).getFire());

        screen.findViewById(R.id.tv_del).performClick();
        // Idling lets the delete dialog show before its confirm button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        screen.deleteDialog.findViewById(R.id.confirm).performClick();
        // The current photo is deleted from page index 2 of 3. That leaves two photos and the
        // title 2/2, which appears only after the server replies, hence the wait.
        SplashActivityTest.waitFor(() -> "2/2".equals(screen.mPictureTitle.getText().toString()));
        assertEquals("2/2", screen.mPictureTitle.getText().toString());
        assertEquals(2, album().size());
    }

    /** Signs a new user in, uploads three photos and opens the own-album preview on the first. */
    private AlbumPreviewActivity openOwnAlbum(String phone) throws InterruptedException {
        server.addUser(phone, "123456", "我", 1);
        boolean[] done = new boolean[1];
        // Login is awaited before the album call, so the uploads are made as this user.
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        List<PhotoInfo> photos = new ArrayList<>();
        // The comma-separated names upload three photos. The wait ends when all three come back.
        ApiService.getInstance().fetchUserAlbum("a.jpg,b.jpg,c.jpg").subscribe(photos::addAll);
        SplashActivityTest.waitFor(() -> photos.size() == 3);
        // These are the extras the screen reads: the photo list, start position 0, and show_type 1
        // for the own-album mode.
        Intent intent = new Intent().putParcelableArrayListExtra("photoInfos", new ArrayList<>(photos))
                .putExtra("position", 0).putExtra("show_type", 1);
        // setup() runs create, start, post-create, resume and visible. The controller is kept so
        // stop() can destroy the screen.
        return (controller = Robolectric.buildActivity(AlbumPreviewActivity.class, intent).setup()).get();
    }

    @Test
    public void rotationKeepsThePreviewOnItsPage() throws InterruptedException {
        AlbumPreviewActivity screen = openOwnAlbum("13900000082");
        screen.mViewPager.setCurrentItem(1);
        // Idles so the move to index 1 takes effect before the screen is recreated.
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() mimics a configuration change such as rotation by replacing the activity with
        // a new instance built from saved state. The old reference is therefore replaced with the
        // new one.
        screen = controller.recreate().get();
        assertFalse(screen.isFinishing());
        // Index 1 of three photos reads 2/3 after recreation.
        assertEquals("2/3", screen.mPictureTitle.getText().toString());
    }

    @Test
    public void burnAfterReadingStaysOnTheToggledPhotoAfterASwipe() throws InterruptedException {
        AlbumPreviewActivity screen = openOwnAlbum("13900000083");
        // The toggle's request is still in flight when the page changes on the next line.
        screen.mCbFire.performClick();
        // the user swipes on before the server answers
        screen.mViewPager.setCurrentItem(1);
        // Waits for the reply, then checks that the flag landed on photo 0, the one toggled, not
        // on photo 1, which is current by then.
        SplashActivityTest.waitFor(() -> !screen.fireIndexes.isEmpty());
        assertEquals(1, screen.photoInfos.get(0).getFire());
        assertEquals(0, screen.photoInfos.get(1).getFire());
    }
}
