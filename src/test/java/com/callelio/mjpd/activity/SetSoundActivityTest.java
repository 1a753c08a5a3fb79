/*
 * Runs the voice-intro screen through a recording cycle with the microphone permission granted and
 * a logged-in account. A 2-second take is rejected, and a 5-second one is kept, played back
 * through ShadowMediaPlayer and saved. Afterwards the server's user record holds the duration and
 * an uploaded voice. record() taps the status icon to start, advances the main looper's clock and
 * taps again to stop, so recording time is looper time, not wall time.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;


import api.ApiService;
import audio.player.AudioPlayer;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Recording a voice intro: too short is refused, 3 to 30 s is kept, played back, uploaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class SetSoundActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<SetSoundActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Advances seconds*1000 + 500 ms so the counter passes the last whole second. For example, 5
     * gives 5500 ms, which the time label shows as 00:05, while 2 gives 2500 ms, which is under
     * the 3-second minimum.
     */
    private void record(SetSoundActivity screen, int seconds) {
        screen.mIvStatus.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
        screen.mIvStatus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsPlaysAndSavesAVoiceIntro() throws Exception {
        long uid = server.addUser("13900000082", "123456", "声音", 1);
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000082", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ApiService.getInstance().fetchGlobalConfig().subscribe(g -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        // Resets the uploader singleton and gives OssClientManager a newly built client, so no
        // upload state from an earlier test is reused here.
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        controller = Robolectric.buildActivity(SetSoundActivity.class).setup();
        SetSoundActivity screen = controller.get();

        record(screen, 2);
        assertEquals("语音不足3秒，请重新录制", ShadowToast.getTextOfLatestToast());
        assertEquals(null, screen.recordedFile);

        record(screen, 5);
        assertEquals("00:05", screen.mTvTime.getText().toString());
        // the shadowed microphone writes nothing: the test fills the file the screen named, as a phone's would be
        java.nio.file.Files.write(screen.recordedFile.toPath(), new byte[]{1, 2, 3});
        // ShadowMediaPlayer plays only data sources it has been told about. Registering the file
        // with a 5000 ms length lets the next tap start playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen.recordedFile.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        screen.mIvStatus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.set_sound_pause), screen.mTvHint.getText().toString());

        screen.mLlSave.performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Pausing the finishing screen must stop playback. The looper is idled so the pause has
        // taken effect before AudioPlayer is checked.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertEquals(5, server.user(uid).get("voiceDuration").getAsInt());
        assertTrue(server.user(uid).get("voice").getAsString().length() > 0);
    }
}
