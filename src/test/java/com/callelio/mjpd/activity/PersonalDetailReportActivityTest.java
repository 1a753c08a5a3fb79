/*
 * Signs in a reporter, loads the global config, resets the image uploader and storage client, then
 * drives PersonalDetailReportActivity. A reason is chosen and a text entered, and submitting
 * without a screenshot is refused. A temporary file is returned as the picker's result, and the
 * second submit's form fields and uploaded bytes are checked on the server. An adapter observer
 * adds up inserts minus removals, so the test can check that the photo grid's reported changes
 * match the tiles it shows.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reporting a user: a reason from the stand-in, a text, and a screenshot uploaded to storage, then submitted. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailReportActivityTest {
    /**
     * Holds the screenshot file and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<PersonalDetailReportActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void reportWithScreenshotIsStored() throws Exception {
        long other = server.addUser("13900000072", "123456", "被举报", 2);
        server.addUser("13900000073", "123456", "举报人", 1);
        // Slot 0 marks the login as done and slot 1 the global config. Each is waited for in turn
        // before the screen opens.
        boolean[] ready = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000073", "123456").subscribe(b -> ready[0] = true);
        SplashActivityTest.waitFor(() -> ready[0]);
        ApiService.getInstance().fetchGlobalConfig().subscribe(g -> ready[1] = true);
        SplashActivityTest.waitFor(() -> ready[1]);
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;

        // The screen reads uid as an int extra, so the long from addUser is narrowed.
        Intent intent = new Intent().putExtra("uid", (int) other);
        PersonalDetailReportActivity screen = (controller = Robolectric.buildActivity(PersonalDetailReportActivity.class, intent).setup()).get();
        // Waits until the reasons have been added to mSelectorView. Child 2 is clicked, and the
        // submitted content reads 2.
        SplashActivityTest.waitFor(() -> screen.mSelectorView.getChildCount() > 0);
        screen.mSelectorView.getChildAt(2).performClick();
        screen.mEtInputMessage.setText("骗人");
        // told starts at the item count when the observer is attached. Every insert adds to it and
        // every removal subtracts.
        int[] told = {screen.photoAdapter.getItemCount()};
        screen.photoAdapter.registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told[0] -= count;
            }
        });

        // No screenshot has been picked yet, so submit only shows the toast.
        screen.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请上传相关截图", ShadowToast.getTextOfLatestToast());

        byte[] bytes = "screenshot".getBytes("UTF-8");
        File file = tmp.newFile("shot.jpg");
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        // With no photos, tile 0 is the add tile. Clicking it starts the picker, whose result is
        // handed back through receiveResult.
        tile(screen, 0).findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The upload runs in the background. The test waits until toJsonString returns non-null
        // before submitting again.
        SplashActivityTest.waitFor(() -> screen.photoAdapter.toJsonString() != null);

        screen.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // lastForm returns the fields of the last form posted to that path.
        Map<String, String> form = server.lastForm("/n3/rcykrz/edcr-rcykrz");
        assertEquals(Long.toString(other), form.get("pid"));
        assertEquals("2", form.get("content"));
        assertEquals("骗人", form.get("remarks"));
        // imgList arrives as a JSON array with one string. Stripping brackets and quotes leaves
        // the storage key, and the bytes stored under it must equal the file's.
        String key = form.get("imgList").replaceAll("[\\[\\]\"]", "");
        assertArrayEquals(bytes, server.file(key));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // the grid's changes as told to the list add up to its tiles: the photo and the add tile; two more
        // photos fill it; a delete brings the add tile back
        assertEquals(2, told[0]);
        // Waits again past the picker's 800 ms window before opening it a second time.
        Thread.sleep(800);
        // With one photo, tile 1 is the add tile. Picking two more photos makes three and leaves
        // no free slot.
        tile(screen, 1).findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media, media))));
        SplashActivityTest.waitFor(() -> screen.photoAdapter.remainingSlots() == 0);
        // From 2 (one photo plus the add tile), two photos inserted and the add tile removed give
        // 2 + 2 - 1 = 3.
        assertEquals(3, told[0]);
        // The delete removes a photo tile and adds the add tile back, so the total stays 3 - 1 + 1
        // = 3.
        tile(screen, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(3, told[0]);
    }

    /** The grid's tile at position once laid out. */
    private static android.view.View tile(PersonalDetailReportActivity screen, int position) {
        // Measures and lays out the RecyclerView at 1080 by 400 pixels so view holders exist.
        // Without a layout pass, findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        screen.mRecycler.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly), android.view.View.MeasureSpec.makeMeasureSpec(400, exactly));
        screen.mRecycler.layout(0, 0, 1080, 400);
        return screen.mRecycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
