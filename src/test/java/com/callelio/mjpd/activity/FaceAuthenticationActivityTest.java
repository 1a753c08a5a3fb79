/*
 * Walks the real-person verification screen through its steps under Robolectric against a local
 * BackendStandIn server. Set-up clears the saved verification status and step from KvStore, then
 * creates one user and signs in, so each test's first screen starts only from the server's
 * progress. open builds a visible screen and waits until progressBean is loaded. Tests then jump
 * to a step with showStep, tap through fragments and dialogs, and check toasts, the server's
 * stored user and the local user record. Teardown destroys kept screens, stops the server and
 * gives the click throttle a fresh queue.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.fragment.VerifyPublicNumberFragment;
import com.callelio.mjpd.fragment.VerifyResultFragment;
import com.callelio.mjpd.fragment.VerifyUserInfoFragment;
import com.callelio.mjpd.fragment.VerifyWeChatFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** The real-person verification steps through the real screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthenticationActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();
    private long uid;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // Both keys persist in KvStore across tests; removing them stops a step or status saved by
        // an earlier test from deciding where the screen opens.
        KvStore.getMmkv().removeValueForKey("verifyStatus");
        KvStore.getMmkv().removeValueForKey("VerifySteps");
        uid = server.addUser("13900000051", "123456", "小雪", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000051", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
        // recentCalls is static, so without a fresh queue one test's recent taps would still count
        // against the next test's.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    /**
     * Tests act only after the screen holds its verification progress, which arrives from the
     * server asynchronously.
     */
    private FaceAuthenticationActivity open() throws InterruptedException {
        FaceAuthenticationActivity activity = keep(Robolectric.buildActivity(FaceAuthenticationActivity.class).setup().visible());
        SplashActivityTest.waitFor(() -> activity.progressBean != null);
        return activity;
    }

    /**
     * Idling after the click runs what the click posted to the main looper, such as a dialog or
     * toast, before the next assertion.
     */
    private static void tap(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyWeChatIdIsRefusedAndFilledOneIsSubmitted() throws InterruptedException {
        FaceAuthenticationActivity activity = open();
        // Idling lets the step's fragment transaction commit, so wechatFragment is set before it
        // is read.
        activity.showStep(3);
        shadowOf(Looper.getMainLooper()).idle();
        VerifyWeChatFragment fragment = activity.wechatFragment;

        // A value of blanks only is refused like an empty one, and no reminder dialog opens.
        fragment.mEtWechat.setText("  ");
        tap(fragment.rootView.findViewById(R.id.iv_next));
        assertEquals("请输入您的微信号", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.reminderDialog == null || !fragment.reminderDialog.isShowing());

        fragment.mEtWechat.setText("xue_2024");
        tap(fragment.rootView.findViewById(R.id.iv_next));
        // A filled ID first raises a reminder dialog; the WeChat ID is saved only after its right
        // button is tapped.
        assertTrue(fragment.reminderDialog.isShowing());
        tap(fragment.reminderDialog.mTvRight);
        SplashActivityTest.waitFor(() -> activity.publicNumberFragment != null);
        assertEquals("xue_2024", server.user(uid).get("weixin").getAsString());
        // Submitting this step records 4 as the next step in KvStore.
        assertEquals(4, KvStore.getInt("VerifySteps", 0));
    }

    @Test
    public void userInfoStepSavesItsFieldsAndGoesOnToWeChat() throws InterruptedException {
        FaceAuthenticationActivity activity = open();
        activity.showStep(2);
        shadowOf(Looper.getMainLooper()).idle();
        VerifyUserInfoFragment fragment = activity.userInfoFragment;

        // Each picker opens on a tap, and onRightClick accepts its starting value; for height and
        // weight the server then holds 168CM and 50KG.
        tap(fragment.mHeight);
        fragment.heightPicker.onRightClick();
        tap(fragment.mWeight);
        fragment.weightPicker.onRightClick();
        tap(fragment.mMeetShape);
        fragment.shapePicker.onRightClick();
        // The city code is set on the tag without opening the city picker, and the labels are
        // filled directly through populate.
        fragment.mMeetCity.setTag("330100");
        fragment.mProfession.setText("设计师");
        fragment.mLvLabel.populate(new String[]{"旅行"}, false, false);
        tap(fragment.rootView.findViewById(R.id.iv_next));
        SplashActivityTest.waitFor(() -> activity.wechatFragment != null);

        assertNotNull(activity.wechatFragment);
        assertEquals("168CM", server.user(uid).get("height").getAsString());
        assertEquals("50KG", server.user(uid).get("weight").getAsString());
        // The shape is whatever the picker's default wrote into the field, so the test compares
        // against the field and not a fixed string.
        assertEquals(fragment.mMeetShape.getText(), server.user(uid).get("shape").getAsString());
        assertEquals("设计师", server.user(uid).get("profession").getAsString());
        assertEquals("旅行", server.user(uid).getAsJsonArray("tag").get(0).getAsString());
    }

    @Test
    public void backAsksToConfirmAndLeavesOnExit() throws InterruptedException {
        FaceAuthenticationActivity activity = open();
        // Back does not leave at once: it raises a confirm dialog, and only the dialog's left
        // button finishes the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.reminderDialog.isShowing());
        assertFalse(activity.isFinishing());

        tap(activity.reminderDialog.mTvLeft);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publicAccountStepSavesItsQrCodeAndCommitsForReviewUntilTheServerPasses() throws Exception {
        FaceAuthenticationActivity activity = open();
        activity.showStep(4);
        shadowOf(Looper.getMainLooper()).idle();
        VerifyPublicNumberFragment fragment = activity.publicNumberFragment;
        // The QR image loads asynchronously; its 300-pixel width is checked once a drawable is
        // present.
        SplashActivityTest.waitFor(() -> fragment.mIvIcon.getDrawable() != null);
        assertEquals(300, fragment.mIvIcon.getDrawable().getIntrinsicWidth());
        // The storage permission is granted and DCIM/Camera created beforehand, so the save can
        // write the image into that folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        album.mkdirs();
        tap(fragment.rootView.findViewById(R.id.bt_save));
        SplashActivityTest.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())); // the grant comes back on the main looper
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(album, "示例应用公众号.jpg").length() > 0);

        // Committing for review sets the local status to 1 and shows the result titled as under
        // review; reopening still shows that, because the server has not decided yet.
        tap(fragment.rootView.findViewById(R.id.bt_verify));
        SplashActivityTest.waitFor(() -> activity.resultFragment != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("审核中", activity.mTxtTitle.getText().toString());
        assertEquals(1, UserManager.getInstance().getUserInfo(uid).getVerifyStatus());
        assertEquals("审核中", open().mTxtTitle.getText().toString()); // the server keeps it under review

        // The server's pass is seen only on the next open, which shows success, sets the local
        // status to 2 and sets RESULT_OK.
        server.reviewVerification(uid, true, "");
        FaceAuthenticationActivity passed = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("认证成功", passed.resultFragment.mTvTitle.getText().toString());
        assertEquals(2, UserManager.getInstance().getUserInfo(uid).getVerifyStatus());
        assertEquals(Activity.RESULT_OK, shadowOf(passed).getResultCode());
    }

    @Test
    public void refusedVerificationShowsTheRemarkAndRetryStaysOnStepOneAcrossVisits() throws InterruptedException {
        // The refusal and its remark are set before the screen opens, so the first load shows the
        // failure and the remark text.
        server.reviewVerification(uid, false, "照片不清晰");
        FaceAuthenticationActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        VerifyResultFragment result = activity.resultFragment;
        assertEquals("认证失败", activity.mTxtTitle.getText().toString());
        assertEquals("照片不清晰", result.mTvContent.getText().toString());

        // The retry button goes back to the first step. A new visit opens there too, with no
        // result fragment, so the retry holds across visits.
        tap(result.mBtButton);
        assertTrue(activity.verifyFragment.isAdded());
        FaceAuthenticationActivity again = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.verifyFragment.isAdded());
        assertNull(again.resultFragment);
    }
}
