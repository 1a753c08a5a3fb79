/*
 * Drives the profile-editing screen under Robolectric against a local BackendStandIn server. Each
 * test starts the server, points ApiService at it, signs a user in and waits with
 * SplashActivityTest.waitFor until that asynchronous call completes before building any screen.
 * The tests then act on the screen's fields and views directly and check both the screen and what
 * the server stored. Screens built through keep are recorded in opened and torn down in stop. stop
 * also stops the server and resets CityFragment.tabMode.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.CityMultiSelectionPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiService;
import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import user.UserManager;

/** Editing one's own details through the real screen: the save reaches the stand-in and the next read shows it. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        // Every request the screens make goes through the shared ApiService, so repointing it here
        // sends them to this test's server.
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
        // tabMode is static, so a value left by one test's city picker would otherwise reach the
        // next test's screen.
        CityFragment.tabMode = 0;
    }

    /**
     * Records the controller for teardown in stop and returns its activity, so a screen is built
     * and registered in one expression.
     */
    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    @Test
    public void savedDetailsAreStoredAndReadBack() throws InterruptedException {
        long uid = server.addUser("13900000031", "123456", "旧名", 2);
        // The one-element array is a flag the lambda can set; waitFor polls it until the login
        // reply has been handled.
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000031", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);

        Intent intent = new Intent().putExtra("gender", 2);
        EditInfoActivity screen = keep(Robolectric.buildActivity(EditInfoActivity.class, intent).setup());
        // The old nickname arrives from the server asynchronously, so the test waits for it before
        // typing over the fields.
        SplashActivityTest.waitFor(() -> "旧名".equals(screen.mNickName.getText().toString()));
        assertEquals("旧名", screen.mNickName.getText().toString());
        screen.mNickName.setText("新名");
        screen.mAge.setText("25");
        screen.mProfession.setText("模特");
        screen.mMeetCity.setText("北京");
        // The tag holds the city code and the text holds its name; the read-back below checks both
        // separately.
        screen.mMeetCity.setTag("110100");
        screen.mBtnRight.performClick();
        // Idling runs the work the click posted; the screen finishes once the save has gone
        // through.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SplashActivityTest.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("新名", server.user(uid).get("nickname").getAsString());
        assertEquals("模特", server.user(uid).get("profession").getAsString());
        // A new screen with the same intent loads everything from the server again, so its fields
        // show only what was stored.
        EditInfoActivity again = keep(Robolectric.buildActivity(EditInfoActivity.class, intent).setup());
        SplashActivityTest.waitFor(() -> "新名".equals(again.mNickName.getText().toString()));
        assertEquals("新名", again.mNickName.getText().toString());
        assertEquals("25", again.mAge.getText());
        assertEquals("北京", again.mMeetCity.getText()); // the kept city's name from the region data
        assertEquals("110100", again.mMeetCity.getTag());
    }

    /** The city picker open while the screen turns: the turned screen comes up without it. */
    @Test
    public void cityPickerOpenThroughARotation() throws InterruptedException {
        server.addUser("13900000034", "123456", "小城", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000034", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // Added to opened directly rather than through keep, because the controller itself is
        // needed for recreate below.
        ActivityController<EditInfoActivity> controller = Robolectric.buildActivity(EditInfoActivity.class,
                new Intent().putExtra("gender", 2)).setup().visible();
        opened.add(controller);
        SplashActivityTest.waitFor(() -> "小城".equals(controller.get().mNickName.getText().toString()));
        controller.get().findViewById(R.id.meet_city).performClick();
        // idleFor advances the main looper's clock by 200 ms, so delayed work that shows the
        // picker gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(controller.get().cityPicker.isAdded());

        // recreate replaces the activity as a configuration change does; controller.get() then
        // returns the new instance, which the lookup below searches by the picker's simple class
        // name.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager()
                .findFragmentByTag(CityMultiSelectionPicker.class.getSimpleName()));
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void manAddsAnAlbumPhotoFromTheEditGrid() throws Exception {
        server.addUser("13900000032", "123456", "阿伟", 0);
        boolean[] done = new boolean[1];
        // The config fetch is chained inside the login's subscriber, so the flag is set only after
        // both replies.
        ApiService.getInstance().loginByPassword("13900000032", "123456").subscribe(b -> ApiService.getInstance()
                .fetchGlobalConfig().subscribe(g -> done[0] = true));
        SplashActivityTest.waitFor(() -> done[0]);
        // Both are reset after this test's config has arrived, so the upload below does not reuse
        // an uploader or client built earlier.
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.EXTRA_TAB, "page-user-centre")).setup());
        // The condition never holds, so this only lets the main screen load for waitFor's whole
        // wait before the edit button is tapped.
        SplashActivityTest.waitFor(() -> false);
        main.findViewById(R.id.tv_edit_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the main screen tried to start is used to build the edit screen, so it
        // carries exactly the extras the real navigation passes.
        EditInfoActivity screen = keep(Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible());
        SplashActivityTest.waitFor(() -> screen.photoRecycler.getChildCount() == 1);
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        screen.photoRecycler.getChildAt(0).performClick();
        File file = tmp.newFile("a.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        // The picker's start is answered with one LocalMedia for the temporary file, packed by
        // PictureSelector.putIntentResult.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        SplashActivityTest.waitFor(() -> screen.albumAdapter.getItemCount() == 2);

        assertTrue(screen.albumAdapter.getPhotos().get(0).getUrl().endsWith(".jpg"));
        List<PhotoInfo> stored = new ArrayList<>();
        ApiService.getInstance().fetchUserAlbum("").subscribe(stored::addAll);
        SplashActivityTest.waitFor(() -> !stored.isEmpty());
        assertEquals(screen.albumAdapter.getPhotos().get(0).getUrl(), stored.get(0).getUrl());
        // The greedy pattern keeps only what follows the last /standin/, so a URL ending in
        // /standin/p1.jpg gives the key p1.jpg, under which the server holds the uploaded bytes.
        String key = stored.get(0).getUrl().replaceAll(".*/standin/", "");
        assertArrayEquals(new byte[]{1, 2, 3}, server.file(key));
    }
}
