package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.activity.FaceAuthenticationActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Step 1 of real-person verification: a cropped portrait uploaded and submitted, then the face check the licence refuses. */
@RunWith(RobolectricTestRunner.class)
// the face SDK's native libraries can't be had here: instrumenting its package skips their loading
@Config(instrumentedPackages = {"nortatia.verify"})
public class VerifyFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        KvStore.getMmkv().removeValueForKey("verifyStatus");
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    @Test
    public void portraitIsUploadedAndFaceCheckEndsInLicenceRefusal() throws Exception {
        server.addUser("13900000052", "123456", "小晴", 2);
        boolean[] ready = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000052", "123456").subscribe(b -> ready[0] = true);
        SplashActivityTest.waitFor(() -> ready[0]);
        ApiService.getInstance().fetchGlobalConfig().subscribe(g -> ready[1] = true);
        SplashActivityTest.waitFor(() -> ready[1]);
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        FaceAuthenticationActivity activity = keep(Robolectric.buildActivity(FaceAuthenticationActivity.class).setup().visible());
        SplashActivityTest.waitFor(() -> activity.verifyFragment != null && activity.verifyFragment.mIvPhoto != null);
        VerifyFragment fragment = activity.verifyFragment;

        fragment.mIvNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请上传本人照片!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        byte[] bytes = "cropped portrait".getBytes("UTF-8");
        File cropped = tmp.newFile("crop.jpg");
        Files.write(cropped.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(tmp.newFile("picked.jpg").getPath());
        media.setCut(true);
        media.setCutPath(cropped.getPath());
        media.setCompressed(true);
        media.setCompressPath(cropped.getPath());
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        fragment.mIvPhoto.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        SplashActivityTest.waitFor(() -> !fragment.photoUrl.isEmpty());
        assertArrayEquals(bytes, server.file(fragment.photoUrl.replaceAll(".*/standin/", "")));

        fragment.mIvNext.performClick();
        String refused = "获取认证数据失败，请重试！";
        SplashActivityTest.waitFor(() -> refused.equals(fragment.mTvHint.getText().toString()));
        assertEquals(refused, fragment.mTvHint.getText().toString());
        assertFalse(fragment.loadingDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity()); // no face screen opened

        FaceAuthenticationActivity again = keep(Robolectric.buildActivity(FaceAuthenticationActivity.class).setup());
        SplashActivityTest.waitFor(() -> again.verifyFragment != null);
        assertEquals(fragment.photoUrl, again.verifyFragment.getArguments().getString("url")); // the server kept the portrait
    }
}
