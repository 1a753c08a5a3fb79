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
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.widget.VerifyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;

/** The me tab's 上传: a verified woman picks photos and the tab lists what the stand-in stored; an unverified one verifies first. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendStandIn server;
    private ActivityController<MainActivity> controller;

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

    /** Signs the woman in, opens the me tab and waits for the user centre's user. */
    private UserFragment meTab(String phone, long uid) throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> ApiService.getInstance()
                .fetchGlobalConfig().subscribe(g -> done[0] = true));
        SplashActivityTest.waitFor(() -> done[0]);
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().mRbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserFragment[] me = new UserFragment[1];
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
        server.reviewVerification(uid, true, "");
        server.setVip(uid, true);
        UserFragment me = meTab("13900000271", uid);
        assertEquals(0, me.albumAdapter.getItemCount());
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.user(uid).get("vipExpiredTime").getAsLong() * 1000));
        assertEquals(expiry + "到期", me.mTvVipTime.getText().toString());

        me.mTvAlbumUpload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = tmp.newFile(name);
            Files.write(file.toPath(), name.getBytes("UTF-8"));
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            picked.add(media);
        }
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        SplashActivityTest.waitFor(() -> me.albumAdapter.getItemCount() == 2);

        assertEquals(2, me.albumAdapter.getItemCount());
        assertEquals(View.VISIBLE, me.mRecycler.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // uploaded photos are ordinary ones: no red-packet mask over the tile
        assertEquals(View.GONE, me.mRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_mask).getVisibility());
        List<PhotoInfo> stored = new ArrayList<>();
        ApiService.getInstance().fetchUserAlbum("").subscribe(stored::addAll);
        SplashActivityTest.waitFor(() -> stored.size() == 2);
        assertEquals(stored.get(1).getUrl(), me.albumAdapter.getPhotos().get(1).getUrl());
        List<String> files = new ArrayList<>();
        for (PhotoInfo photo : stored) {
            files.add(new String(server.file(photo.getUrl().replaceAll(".*/standin/", "")), "UTF-8"));
        }
        assertTrue(files.contains("a.jpg") && files.contains("b.jpg"));
    }

    @Test
    public void unverifiedWomanIsAskedToVerify() throws Exception {
        long uid = server.addUser("13900000272", "123456", "小云", 1);
        UserFragment me = meTab("13900000272", uid);
        // once the verification screen has stored the server's open status (0), the dialog asks first
        KvStore.putInt("verifyStatus", 0);
        me.mTvAlbumUpload.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FaceAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("eventCode", 0));
    }
}
