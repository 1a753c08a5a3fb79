/*
 * Covers the date tab's task list. publishTask seeds an author with 50 coins, signs them in and
 * submits a photo task for two players through ApiService, after which another user signs in and
 * opens MainActivity on page-date. One test waits for a PlayFragment with rows and checks the task
 * and its author. The other opens the task from its row, submits a photo through the picker's
 * result listener, hands the details screen's result back to the main screen and expects the row's
 * count to go from 0/2 to 1/2. Tear-down closes the details screen before the main one.
 */
package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.PlayDetailsActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.widget.MainDialog;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The task list on the main screen's date tab shows the tasks other users published on the stand-in; a row's 去完成
 * opens the task, whose submitted work the row then counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {
    /**
     * JUnit creates and deletes this folder around each test; the submitted photo file is written
     * into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn server;
    private ActivityController<MainActivity> controller;
    /**
     * Kept in a field so tear-down destroys the details screen even when the test fails after
     * building it.
     */
    private ActivityController<PlayDetailsActivity> details;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (details != null) details.pause().stop().destroy();
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private void signIn(String phone) throws InterruptedException {
        // Every user here has password 123456; the flag array lets the subscriber lambda signal
        // waitFor that login has returned.
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    /** A photo task for two that another user publishes through the app's call. */
    private void publishTask() throws InterruptedException {
        long author = server.addUser("13900000033", "123456", "发布者", 1);
        // The author is given coins before submitting, because the task offers a coin reward.
        server.addCoins(author, 50);
        signIn("13900000033");
        // The form submitTask sends: type 1, coin 10 and playerNum 2, where 2 is the total in the
        // 0/2 count checked later.
        TreeMap<String, Object> task = new TreeMap<>();
        task.put("type", 1);
        task.put("coin", 10);
        task.put("playerNum", 2);
        task.put("content", "拍一张窗外的风景");
        task.put("publicStatus", "1");
        task.put("cityName", "");
        boolean[] published = new boolean[1];
        ApiService.getInstance().submitTask(task).subscribe(b -> published[0] = true);
        SplashActivityTest.waitFor(() -> published[0]);
    }

    @Test
    public void dateTabListsOthersTasks() throws InterruptedException {
        publishTask();
        server.addUser("13900000034", "123456", "看客", 2);
        // A different user from the author signs in, so the listed task counts as another user's.
        signIn("13900000034");

        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.EXTRA_TAB, "page-date")).setup();
        MainActivity main = controller.get();
        PlayFragment[] list = new PlayFragment[1];
        // Polls until a PlayFragment exists whose adapter holds rows; fragments without an adapter
        // yet are passed over.
        SplashActivityTest.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlayFragment && ((PlayFragment) f).adapter != null && !((PlayFragment) f).adapter.getData().isEmpty()) {
                    list[0] = (PlayFragment) f;
                }
            }
            return list[0] != null;
        });
        assertEquals(1, list[0].adapter.getData().size());
        assertEquals("拍一张窗外的风景", list[0].adapter.getData().get(0).taskInfo.content);
        assertEquals("发布者", list[0].adapter.getData().get(0).userInfo.nickname);
    }

    /** 去完成 opens the task; once a photo is submitted there, the row counts it. */
    @Test
    public void rowCountsTheWorkSubmittedFromIt() throws Exception {
        publishTask();
        // addUser's id goes straight to reviewVerification, so the worker is verified before
        // signing in.
        server.reviewVerification(server.addUser("13900000038", "123456", "做任务", 1), true, "");
        boolean[] done = new boolean[1];
        // The global config is fetched inside the login subscriber, so done is set only once both
        // calls have returned.
        ApiService.getInstance().loginByPassword("13900000038", "123456").subscribe(b -> ApiService.getInstance()
                .fetchGlobalConfig().subscribe(g -> done[0] = true));
        SplashActivityTest.waitFor(() -> done[0]);
        UserFragment.userInfo = null; // an earlier test's me tab
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        api.ImageUploader.instance = null;
        // A freshly built OssClientManager's client replaces the one held by the shared INSTANCE.
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, "page-date")).setup().visible();
        MainActivity main = controller.get();
        // TAB_APPOINTMENT names the fragment the page-date extra opened.
        PlayFragment list = (PlayFragment) main.tab(MainActivity.TAB_APPOINTMENT);
        SplashActivityTest.waitFor(() -> list.adapter != null && !list.adapter.getData().isEmpty());
        assertEquals("已完成人数 0/2", ((TextView) row(list).findViewById(R.id.tv_completedNum)).getText().toString());
        // tv_button is the row's 去完成 button, which starts PlayDetailsActivity.
        row(list).findViewById(R.id.tv_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        details = Robolectric.buildActivity(PlayDetailsActivity.class, next).setup();
        // bt_complete first shows messageDialog; the wait holds until that dialog has closed.
        details.get().findViewById(R.id.bt_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivityTest.waitFor(() -> !details.get().messageDialog.isShowing());
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        // Confirming in the newest dialog opens the picker, whose static result listener is called
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-byte file is enough, since only its path is read into the LocalMedia.
        File photo = tmp.newFile("work.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        media.setChooseModel(PictureMimeType.ofImage());
        media.setMimeType("image/jpeg");
        // Calls the picker's listener directly with one image, as though the user had chosen it.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // Waits for the success dialog whose title reports the submission went through.
        SplashActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainDialog
                && "你的点玩已经成功提交啦".equals(((MainDialog) ShadowDialog.getLatestDialog()).mTvTitle.getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The details screen ran under its own controller, so its result is handed to the main
        // screen explicitly.
        shadowOf(main).receiveResult(next, shadowOf(details.get()).getResultCode(), shadowOf(details.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tab's redraw
        assertEquals("已完成人数 1/2", ((TextView) row(list).findViewById(R.id.tv_completedNum)).getText().toString());
    }

    /** The first task's row, below the tab's header. */
    private static View row(PlayFragment list) {
        // Laid out in a 1080x1600 box so the holder at position 1, the first task after the
        // header, exists; each call lays out again, so it returns the row as last bound.
        RecyclerView rv = list.mRecyclerView.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv.findViewHolderForAdapterPosition(1).itemView;
    }
}
