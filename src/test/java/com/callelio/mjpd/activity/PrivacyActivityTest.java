package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.widget.SwitchItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import user.UserManager;

/** Privacy settings through the real screen: the chosen mode is saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        UserManager.getInstance().savePhotos(null, true);
    }

    private long signIn(String phone, int gender) throws InterruptedException {
        long uid = server.addUser(phone, "123456", "隐私", gender);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        return uid;
    }

    @Test
    public void hiddenModeIsSavedToTheServer() throws InterruptedException {
        long uid = signIn("13900000033", 0);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().visible().get();
        // The mode selector has two options; for this gender-0 account, tapping the second saves
        // privacyStatus 4 at once.
        assertEquals(2, activity.mPersonalSelect.getChildCount());
        activity.mPersonalSelect.getChildAt(1).performClick();
        // The server write and the success toast arrive asynchronously, so the wait covers both
        // before the assertions repeat them.
        SplashActivityTest.waitFor(() -> server.user(uid).get("privacyStatus").getAsInt() == 4
                && "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.user(uid).get("privacyStatus").getAsInt());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The screen's own userInfo copy is updated as well as the server.
        assertEquals(4, activity.userInfo.getPrivacyStatus());
    }

    @Test
    public void paidAlbumIsSavedWithItsPrice() throws InterruptedException {
        // A gender-1 account whose cached verifyStatus is set to 2 and saved back; in this state,
        // tapping the second option opens the album privacy dialog instead of saving a mode at
        // once.
        long uid = signIn("13900000039", 1);
        UserInfo me = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        me.setVerifyStatus(2);
        UserManager.getInstance().saveUserInfo(me);
        List<PhotoInfo> photos = new ArrayList<>();
        // Four photos with ids 1 to 4, each with review status 1, saved through UserManager before
        // the screen opens.
        for (int i = 0; i < 4; i++) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoId(i + 1);
            photo.setReviewStatus(1);
            photos.add(photo);
        }
        UserManager.getInstance().savePhotos(photos, true);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().visible().get();
        activity.mPersonalSelect.getChildAt(1).performClick();
        SplashActivityTest.waitFor(() -> activity.albumPrivacyDialog != null && activity.albumPrivacyDialog.isShowing());
        activity.albumPrivacyDialog.findViewById(R.id.confirm).performClick();
        // Reset so the payment dialog's confirm is not dropped as a repeat of the confirm tapped
        // just before.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        activity.albumPaymentDialog.mEtCost.setText("30");
        activity.albumPaymentDialog.mConfirm.performClick();
        // The paid album mode is stored as privacyStatus 2, with the typed 30 saved as
        // photoLookCash.
        SplashActivityTest.waitFor(() -> server.user(uid).get("privacyStatus").getAsInt() == 2);
        assertEquals(2, server.user(uid).get("privacyStatus").getAsInt());
        assertEquals(30, server.user(uid).get("photoLookCash").getAsInt());
    }

    /**
     * Toggles a SwitchItem by touch rather than performClick: a down/up pair 1 ms apart at (5,5)
     * on its inner switchView.
     */
    private static void tap(SwitchItem item) {
        long t = SystemClock.uptimeMillis();
        item.switchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void hideSwitchesStartOffAndAreSavedAndShownOnReopening() throws InterruptedException {
        long uid = signIn("13900000034", 0);
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup().visible();
        PrivacyActivity activity = controller.get();
        // a new account shows its distance, account and video: the three hides start off
        assertFalse(activity.mTbHideDistance.isChecked() || activity.mTbHideAccount.isChecked() || activity.mTbHideVerifyVideo.isChecked());
        tap(activity.mTbHideDistance);
        tap(activity.mTbHideAccount);
        tap(activity.mTbHideVerifyVideo);
        String[] keys = {"locationStatus", "accountStatus", "videoVerifyStatus"};
        SplashActivityTest.waitFor(() -> Arrays.stream(keys).allMatch(k -> server.user(uid).get(k).getAsInt() == 0));
        for (String k : keys) {
            assertEquals(k, 0, server.user(uid).get(k).getAsInt());
        }
        assertEquals(0, server.user(uid).get("videoLookCash").getAsInt()); // each change sends the price -1: unchanged
        // The first screen is destroyed before reopening, so the new instance must show what was
        // saved.
        controller.pause().stop().destroy();

        PrivacyActivity reopened = Robolectric.buildActivity(PrivacyActivity.class).setup().visible().get();
        assertTrue(reopened.mTbHideDistance.isChecked());
        assertTrue(reopened.mTbHideAccount.isChecked());
        assertTrue(reopened.mTbHideVerifyVideo.isChecked());
        // Reopening shows all three switches on and mode index 0.
        assertEquals(0, reopened.mPersonalSelect.getSelectIndex());
    }

    @Test
    public void hidingTheAccountNeedsVipForWomen() throws InterruptedException {
        // A gender-1 account that is not VIP: tapping hide-account shows the member dialog and
        // leaves the switch off.
        signIn("13900000035", 1);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().visible().get();
        tap(activity.mTbHideAccount);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.memberDialog.isShowing());
        assertFalse(activity.mTbHideAccount.isChecked());
    }
}
