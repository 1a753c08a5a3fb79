/*
 * Tests PlayDetailsActivity against a local HTTP server started fresh for each test. Most tests
 * seed a task and a second account, then sign in and take the task through ApiService, open the
 * screen with it and tap complete. The work then goes in one of two ways: a chosen photo or video
 * is fed straight into the picker library's result listener, or voice is recorded through the
 * dialog with the main looper's clock moved by hand. assertSubmitted then reads the server's work
 * record and uploaded file back. The last test instead fetches the task list and checks the shown
 * text and countdown; stop resets the static loginCity and click throttle queue.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.MediaFileUtils;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.widget.RecordingDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** A task through the real details screen: its text, sender, counts and countdown; a photo, video or voice work submitted. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Started in start and stopped in stop, so tasks, users and uploaded files never carry over.
     */
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<PlayDetailsActivity> controller;
    /**
     * Set by openAndComplete and read by assertSubmitted to find the work record.
     */
    private int taskId;
    private long me;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        // ApiService is a singleton, so it is repointed at each new server.
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // Null when a test opened no screen; otherwise torn down in lifecycle order before the
        // server stops.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // loginCity is static and showsTheTaskAndCountsDown changes it, so its default is put back
        // here.
        ApiService.loginCity = "未知";
        // A fresh throttle queue, so taps from this test cannot suppress taps in the next.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /** Another user's task of this type, opened by a signed-in woman who taps complete. */
    private PlayDetailsActivity openAndComplete(int type) throws InterruptedException {
        // The publisher and the worker are separate accounts, since the worker completes someone
        // else's task.
        taskId = server.addTask(server.addUser("13900000081", "123456", "发布者", 1), type, "做一件小事");
        me = server.addUser("13900000082", "123456", "做任务", 2);
        PlayListBean.ListBean[] task = new PlayListBean.ListBean[1];
        // The calls are nested so each starts only after the one before replied: sign in, load the
        // global config, then finishTask with the id as a string, whose reply is the task bean the
        // screen is opened with.
        ApiService.getInstance().loginByPassword("13900000082", "123456").subscribe(b -> ApiService.getInstance().fetchGlobalConfig()
                .subscribe(g -> ApiService.getInstance().finishTask(String.valueOf(taskId), 0).subscribe(t -> task[0] = t)));
        SplashActivityTest.waitFor(() -> task[0] != null);
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        // Built without visible(), and kept in controller so stop destroys it.
        PlayDetailsActivity activity = (controller = Robolectric.buildActivity(PlayDetailsActivity.class, new Intent().putExtra("data", task[0])).setup()).get();
        activity.findViewById(R.id.bt_complete).performClick();
        // Returns only once messageDialog is gone, so callers act on whatever dialog follows it.
        SplashActivityTest.waitFor(() -> !activity.messageDialog.isShowing());
        return activity;
    }

    /** Confirms the upload hint and hands the picker's choice back. */
    private void pick(String name, int model, String mime) throws Exception {
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        // The latest dialog is the upload hint; its confirm starts the picker, and idling lets
        // that start run.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File file = tmp.newFile(name);
        // The file's bytes are its own name, so assertSubmitted can match the uploaded file by
        // content.
        Files.write(file.toPath(), name.getBytes("UTF-8"));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setChooseModel(model);
        media.setMimeType(mime);
        // Calls the picker library's static result listener directly with one item, as if the user
        // had chosen it.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    private void assertSubmitted(String name, int duration) throws Exception {
        SplashActivityTest.waitFor(PlayDetailsActivityTest::submitShown);
        assertTrue(submitShown());
        JsonObject work = server.work(taskId, me);
        assertEquals(duration, work.get("duration").getAsInt());
        // The works value is a URL; everything up to /standin/ is dropped to get the key the
        // server stored the file under, and those bytes must equal the picked name.
        assertEquals(name, new String(server.file(work.get("works").getAsString().replaceAll(".*/standin/", "")), "UTF-8"));
    }

    private static boolean submitShown() {
        // The latest dialog may have a layout without this title view, hence the null check.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        return title != null && "你的点玩已经成功提交啦".equals(title.getText().toString()) && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void photoWorkIsUploadedAndSubmitted() throws Exception {
        PlayDetailsActivity activity = openAndComplete(1);
        pick("work.jpg", PictureMimeType.ofImage(), "image/jpeg");
        // A photo has no length, so its duration is 0.
        assertSubmitted("work.jpg", 0);
        // Tapping complete again on a task already done only shows a toast.
        activity.findViewById(R.id.bt_complete).performClick();
        SplashActivityTest.waitFor(() -> ShadowToast.showedToast("您已经参与过该任务了"));
        assertTrue(ShadowToast.showedToast("您已经参与过该任务了"));
    }

    @Test
    public void videoMustBeMp4ThenIsCompressedUploadedAndSubmitted() throws Exception {
        PlayDetailsActivity activity = openAndComplete(3);
        pick("clip.mov", PictureMimeType.ofVideo(), "video/quicktime");
        // The .mov is rejected with a toast before any upload.
        assertTrue(ShadowToast.showedToast("视频仅支持mp4，请重选"));
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        // The throttle is cleared and the upload hint reshown, so the second pick starts from the
        // same dialog as the first.
        ShadowDialog.getLatestDialog().show();
        // the compressed copy's cover frame, as the device's decoder would give it
        ShadowMediaMetadataRetriever.addFrame(MediaFileUtils.getCameraDirectory(activity) + "/VIDEO_clip.mp4", 1,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        pick("clip.mp4", PictureMimeType.ofVideo(), "video/mp4");
        // The video is also submitted with duration 0, and the uploaded bytes still match the
        // picked file.
        assertSubmitted("clip.mp4", 0);
    }

    @Test
    public void voiceUnderTenSecondsIsDroppedThenTwelveSecondsIsSubmitted() throws Exception {
        // Granted up front so the recording dialog can use the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        openAndComplete(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int seconds : new int[]{9, 12}) {
            dialog.findViewById(R.id.fl_recording).performClick();
            // Each round taps record, moves the looper clock by the given seconds plus 500 ms,
            // then taps again: 9.5 s is under the 10-second minimum and dropped with a toast,
            // while 12.5 s is kept and counts as 12.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
            dialog.findViewById(R.id.fl_recording).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast("声音时长需要超过10秒噢！"));
        // what the microphone recorded into the file the dialog named
        Files.write(((RecordingDialog) dialog).recordedFile.toPath(), "voice".getBytes("UTF-8"));
        // Submit uploads that file, and the work must carry 12 as its duration.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertSubmitted("voice", 12);
    }

    @Test
    public void aClosedVoiceIntroScreenDoesNotCutAFortySecondVoiceShort() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // A voice intro screen is opened and destroyed first, so the recording below runs after it
        // has closed.
        Robolectric.buildActivity(SetSoundActivity.class).setup().pause().stop().destroy();
        openAndComplete(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fl_recording).performClick();
        // the recorder's ticks fall a little late on the looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40 * 1000 + 900));
        // After 40.9 s the label reads 40" with recording still going, rather than stopped at any
        // shorter limit.
        assertEquals("40\"", ((RecordingDialog) dialog).mTvRecording.getText().toString()); // still recording
        dialog.findViewById(R.id.fl_recording).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Files.write(((RecordingDialog) dialog).recordedFile.toPath(), "voice".getBytes("UTF-8"));
        dialog.findViewById(R.id.tv_submit).performClick();
        // The full 40 seconds are kept as the duration.
        assertSubmitted("voice", 40);
    }

    @Test
    public void showsTheTaskAndCountsDown() throws InterruptedException {
        // A static city set for this test only; stop puts the default back.
        ApiService.loginCity = "杭州";
        server.addUser("13900000073", "123456", "做任务", 1);
        List<?>[] list = new List<?>[1];
        ApiService.getInstance().loginByPassword("13900000073", "123456")
                .subscribe(b -> ApiService.getInstance().fetchPlayList(1, 0).subscribe(p -> list[0] = p.list));
        SplashActivityTest.waitFor(() -> list[0] != null);
        PlayListBean.ListBean task = (PlayListBean.ListBean) list[0].get(0);
        // The coin extra is what the screen shows as the reward, 20.
        Intent intent = new Intent().putExtra("data", task).putExtra("coin", 20);
        PlayDetailsActivity activity = (controller = Robolectric.buildActivity(PlayDetailsActivity.class, intent).setup().visible()).get();
        // Waits for the completed count, which starts empty, as the sign that the task has been
        // shown.
        SplashActivityTest.waitFor(() -> activity.mTvCompletedNum.getText().length() > 0);
        assertEquals("拍一张今天的晚霞", activity.mTvContent.getText().toString());
        assertEquals("林小雨给你发了奖励红包", activity.mTvName.getText().toString());
        assertEquals("20", activity.mTvCoin.getText().toString());
        assertEquals("已完成人数 0/3", activity.mTvCompletedNum.getText().toString());
        String first = activity.mTvTime.getText().toString();
        // The countdown reads hours:minutes:seconds, with the hours between 100 and 199.
        assertEquals(true, first.matches("剩余时间 1[0-9]{2}:[0-5][0-9]:[0-5][0-9]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time must change the shown countdown, and the screen stays open.
        assertFalse(first.equals(activity.mTvTime.getText().toString()));
        assertFalse(activity.isFinishing());
    }
}
