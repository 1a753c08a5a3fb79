/*
 * Drives the me tab of MainActivity under Robolectric against a BackendStandIn HTTP server that
 * each test starts fresh and points ApiService at. Each test seeds a user and any verification or
 * VIP state on the server. It then signs in, and meTab opens MainActivity, switches to the user
 * tab and waits until UserFragment's static userInfo holds the seeded uid. Uploads enter through a
 * picker result and are checked both in the fragment's album adapter and by reading the album back
 * from the server. Sorting builds MyAlbumListActivtiy from the intent the tab started and hands
 * its result back by hand. Both screens' controllers are fields so that stop can destroy them
 * before the server goes down.
 */
package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FaceAuthenticationActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.MyAlbumListActivtiy;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.listener.SimpleItemTouchHelperCallback;
import com.callelio.mjpd.widget.VerifyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The me tab's 上传: a verified woman picks photos and the tab lists what the stand-in stored; an unverified one verifies first; 排序 reorders the album. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    /**
     * Gives each test its own directory for the files handed back as picker results; JUnit deletes
     * it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started in start and stopped last in stop, after any screen that could still be sending
     * requests has been destroyed.
     */
    private BackendStandIn server;
    /**
     * Set only by meTab; it stays null when a test never opens the main screen, which stop checks
     * before tearing down.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Only the sort test builds the album screen, so this is null in the other tests.
     */
    private ActivityController<MyAlbumListActivtiy> sorter;

    @Before
    public void start() {
        // ApiService is a singleton, so its base URL must be re-pointed at each new server;
        // otherwise calls would still go to the previous test's stopped server.
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // The album screen was opened on top of the main screen, so it is torn down first, and
        // both go before the server.
        if (sorter != null) sorter.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** Signs the woman in, opens the me tab and waits for the user centre's user. */
    private UserFragment meTab(String phone, long uid) throws InterruptedException {
        // A one-element array lets the callback lambda set a flag that waitFor can poll from the
        // test thread.
        boolean[] done = new boolean[1];
        // The global config is fetched inside the login callback, so done turns true only after
        // both calls have succeeded.
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> ApiService.getInstance()
                .fetchGlobalConfig().subscribe(g -> done[0] = true));
        SplashActivityTest.waitFor(() -> done[0]);
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        api.ImageUploader.instance = null;
        // Resetting these after sign-in and before MainActivity is built means the screen never
        // sees the older instances.
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Clicking mRbUser and then idling the main looper lets the fragment switch run before the
        // fragments are searched.
        controller.get().mRbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserFragment[] me = new UserFragment[1];
        // userInfo is static and can still hold an earlier test's user, so a fragment is accepted
        // only once userInfo carries this test's uid.
        SplashActivityTest.waitFor(() -> {
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof UserFragment && UserFragment.userInfo != null && UserFragment.userInfo.getUid() == uid) me[0] = (UserFragment) f;
            }
            return me[0] != null;
        });
        return me[0];
    }

    @Test
    public void verifiedWomanUploadsTwoPhotos() throws Exception {
        long uid = server.addUser("13900000271", "123456", "小雨", 1);
        // Approving verification and granting VIP lets the upload click go straight to the
        // chooser, unlike the unverified test, and fills the VIP expiry line.
        server.reviewVerification(uid, true, "");
        server.setVip(uid, true);
        UserFragment me = meTab("13900000271", uid);
        // A newly seeded user has no photos, so the album starts empty.
        assertEquals(0, me.albumAdapter.getItemCount());
        // vipExpiredTime is in seconds and Date takes milliseconds, so 1700000000 becomes
        // 1700000000000 before it is formatted as yyyy-MM-dd in the default time zone.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.user(uid).get("vipExpiredTime").getAsLong() * 1000));
        assertEquals(expiry + "到期", me.mTvVipTime.getText().toString());

        me.mTvAlbumUpload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        // The dialog opened by the upload click is the latest one, and clicking its ll_photo entry
        // starts the picker, which is then read back as the next started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Each temp file's content is its own name, so fetching a stored URL later shows which
        // file it came from.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = tmp.newFile(name);
            Files.write(file.toPath(), name.getBytes("UTF-8"));
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            picked.add(media);
        }
        // Delivers both picks as if the picker had returned RESULT_OK, which starts the upload and
        // the album refresh.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // The upload and the reload finish off the test thread, so the test polls until both
        // photos are listed.
        SplashActivityTest.waitFor(() -> me.albumAdapter.getItemCount() == 2);

        assertEquals(2, me.albumAdapter.getItemCount());
        assertEquals(View.VISIBLE, me.mRecycler.getVisibility());
        // Idling lets the RecyclerView bind its rows before a view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // uploaded photos are ordinary ones: no red-packet mask over the tile
        assertEquals(View.GONE, me.mRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_mask).getVisibility());
        List<PhotoInfo> stored = new ArrayList<>();
        // Reads the album back from the server, so the adapter's contents are compared with what
        // was actually stored.
        ApiService.getInstance().fetchUserAlbum("").subscribe(stored::addAll);
        SplashActivityTest.waitFor(() -> stored.size() == 2);
        // Only index 1 is compared, which holds only if the adapter lists photos in the server's
        // order.
        assertEquals(stored.get(1).getUrl(), me.albumAdapter.getPhotos().get(1).getUrl());
        List<String> files = new ArrayList<>();
        for (PhotoInfo photo : me.albumAdapter.getPhotos()) {
            // the tile's, the preview's and the blurred addresses load what was uploaded
            String file = fetch(photo.getUrl());
            // The narrow and blurred addresses must serve the same bytes as the main URL.
            assertEquals(file, fetch(photo.getImgNarrowUrl()));
            assertEquals(file, fetch(photo.getImgBlurUrl()));
            files.add(file);
        }
        // Both files must be present; their order does not matter here.
        assertTrue(files.contains("a.jpg") && files.contains("b.jpg"));
    }

    /**
     * Reads the whole body at address as UTF-8 text; try-with-resources closes the stream even
     * when the read fails.
     */
    private static String fetch(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void sortMovesAPhotoInTheAlbum() throws Exception {
        long uid = server.addUser("13900000273", "123456", "小序", 0);
        boolean[] done = new boolean[1];
        // The three-name album call is made inside the login callback, before the screen opens, so
        // the tab later loads three photos.
        ApiService.getInstance().loginByPassword("13900000273", "123456").subscribe(b -> ApiService.getInstance()
                .fetchUserAlbum("a.jpg,b.jpg,c.jpg").subscribe(l -> done[0] = true));
        SplashActivityTest.waitFor(() -> done[0]);
        // meTab signs in again and waits for this uid; the album is waited on separately because
        // it can arrive after userInfo.
        UserFragment me = meTab("13900000273", uid);
        SplashActivityTest.waitFor(() -> me.albumAdapter.getItemCount() == 3);
        List<Long> before = new ArrayList<>();
        // Records the photo ids in the order shown, which is the basis for the expected reorder.
        for (PhotoInfo photo : me.albumAdapter.getPhotos()) before.add(photo.getPhotoId());

        assertEquals("排序", me.mTvSort.getText().toString());
        me.mTvSort.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MyAlbumListActivtiy.class.getName(), started.intent.getComponent().getClassName());
        // Pausing the main screen matches it going to the background while the album screen is in
        // front; it is resumed once the result is back.
        controller.pause();
        // Builds the activity from the intent the tab started, so that it receives the same
        // extras.
        sorter = Robolectric.buildActivity(MyAlbumListActivtiy.class, started.intent).setup().visible();
        MyAlbumListActivtiy screen = sorter.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, screen.adapter.getItemCount());
        // the drag's step: the touch helper's move of the first photo onto the third
        new SimpleItemTouchHelperCallback(screen.adapter).onMove(screen.mRecycler,
                screen.mRecycler.findViewHolderForAdapterPosition(0), screen.mRecycler.findViewHolderForAdapterPosition(2));
        // Moving position 0 onto 2 shifts the other two up, so ids [p0, p1, p2] become [p1, p2,
        // p0].
        List<Long> after = Arrays.asList(before.get(1), before.get(2), before.get(0));
        // after the screen's 1 s throttle the new order goes out
        SplashActivityTest.waitFor(() -> server.requests().contains("/n3/edcr/yukzk-dkrz"));
        List<Long> stored = new ArrayList<>();
        // Re-reads the album, so the stored order is checked and not only the screen's list.
        ApiService.getInstance().fetchUserAlbum("").subscribe(l -> l.forEach(photo -> stored.add(photo.getPhotoId())));
        SplashActivityTest.waitFor(() -> stored.size() == 3);
        assertEquals(after, stored);

        // The back press sets the screen's result code, which is then passed to the main screen
        // through receiveResult with the intent that started it.
        screen.onBackPressed();
        shadowOf(controller.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        controller.resume(); // the tab reloads from the stand-in
        List<Long> shown = new ArrayList<>();
        // The list is cleared and rebuilt on every poll, so the check passes only when a single
        // load shows the new order.
        SplashActivityTest.waitFor(() -> {
            shown.clear();
            for (PhotoInfo photo : me.albumAdapter.getPhotos()) shown.add(photo.getPhotoId());
            return shown.equals(after);
        });
        assertEquals(after, shown);
    }

    @Test
    public void unverifiedWomanIsAskedToVerify() throws Exception {
        // This user gets no verification review, unlike the user in the upload test.
        long uid = server.addUser("13900000272", "123456", "小云", 1);
        UserFragment me = meTab("13900000272", uid);
        // once the verification screen has stored the server's open status (0), the dialog asks first
        KvStore.putInt("verifyStatus", 0);
        me.mTvAlbumUpload.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog must be a VerifyDialog and must be showing before its confirm button
        // is pressed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FaceAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check, and the value must be exactly 9.
        assertEquals(9, next.getIntExtra("eventCode", 0));
    }
}
