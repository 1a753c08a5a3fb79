/*
 * Tests another user's profile screen against a local HTTP server started fresh for each test,
 * with ApiService pointed at it. Each test seeds users through the server and through real
 * ApiService calls, signs in as a viewer, and opens PersonalDetailsActivity. It then taps the
 * screen's views and dialogs, and checks both the screen and the server's records: coin balances,
 * plus unlock statuses read back through fetchUserDetail. Taps idle the main looper at once, while
 * waitFor polls it until network replies have been applied. The static fields set here, tabMode
 * and the click throttle queue, are reset in stop.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import api.ApiService;
import app.ui.ClickThrottle;
import audio.player.AudioPlayer;
import backend.BackendStandIn;

import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.bean.LookInfo;
import com.callelio.mjpd.fragment.CityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Another user's profile: unlocking her album, contact and video with free uses or coins, the daily free views, her voice, share. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsUnlockTest {
    /**
     * Started in start and stopped in stop, so no users, coins or unlocks carry over from one test
     * to the next.
     */
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        // ApiService is a singleton, so it is repointed at each new server before any request goes
        // out.
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // A static flag the screen under test reads; it is set for every test here and put back to
        // 0 in stop so it does not reach other test classes.
        CityFragment.tabMode = 1;
    }

    @After
    public void stop() {
        // Each screen goes through pause, stop and destroy in the order Android's lifecycle needs;
        // the list is never cleared because JUnit makes a new instance of the class for each test.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
        CityFragment.tabMode = 0;
        // The click throttle keeps recent calls in a static queue; a fresh queue of 20 stops one
        // test's taps from counting against the next test's.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /**
     * Registers the controller for teardown and returns its activity, so every screen a test opens
     * is destroyed in stop.
     */
    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 160 times with 50 ms sleeps, about 8 seconds, idling the main looper each
        // round so callbacks posted by replies run; on timeout it returns quietly and the caller's
        // next assertion shows the failure.
        for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void tap(View view) {
        // performClick runs the listener at once; idling afterwards runs whatever it posted, such
        // as showing a dialog, so the test can read that straight after.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String phone) throws InterruptedException {
        boolean[] done = new boolean[1];
        // Every seeded account uses the password 123456; once the reply arrives, later calls in
        // the test go out as this user.
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** A woman whose album (one photo) costs 30 coins and whose verification video 40. */
    private long woman(String phone) throws InterruptedException {
        // Signs in as her right after creating the account, so the album and privacy calls below
        // change her own profile.
        long uid = server.addUser(phone, "123456", "小美", 1);
        login(phone);
        boolean[] done = new boolean[2];
        ApiService.getInstance().fetchUserAlbum("a.jpg").subscribe(l -> done[0] = true);
        // The 30 and 40 here are the prices the tests later read on the album and video unlock
        // buttons.
        ApiService.getInstance().updatePrivacy(2, 30, -1, -1, -1, 40).subscribe(r -> done[1] = true);
        // Both requests run at once; the wait ends only when both replies are in.
        waitFor(() -> done[0] && done[1]);
        return uid;
    }

    /** A man signs in (VIP or not, with some coins) and opens the other user's profile. */
    private PersonalDetailsActivity open(long other, String phone, boolean vip, int coins) throws InterruptedException {
        // A non-positive uid means the phone is not yet registered; a test that opens a second
        // profile with the same phone keeps the first account, its VIP flag and coins, and only
        // signs in again.
        if (server.uidOf(phone) <= 0) {
            long me = server.addUser(phone, "123456", "看的人", 0);
            server.setVip(me, vip);
            if (coins > 0) {
                server.addCoins(me, coins);
            }
        }
        login(phone);
        // The screen takes the profile's uid as an int extra, so the server's long is narrowed.
        Intent intent = new Intent().putExtra("uid", (int) other).putExtra("eventCode", 1);
        PersonalDetailsActivity activity = keep(Robolectric.buildActivity(PersonalDetailsActivity.class, intent)
                .setup().visible());
        // detailBean is set once the profile reply has been applied, so tests tap only after that.
        waitFor(() -> activity.detailBean != null);
        return activity;
    }

    private LookInfo look(long other) throws InterruptedException {
        LookInfo[] look = new LookInfo[1];
        // Reads the signed-in viewer's unlock state for that profile straight from the server,
        // apart from what the screen shows.
        ApiService.getInstance().fetchUserDetail((int) other, 1).subscribe(d -> look[0] = d.getLookInfo());
        waitFor(() -> look[0] != null);
        return look[0];
    }

    private int coins(String phone) {
        // The balance is the virtualCurrency field of the server's user record, so it shows what
        // was actually charged.
        return server.user(server.uidOf(phone)).get("virtualCurrency").getAsInt();
    }

    @Test
    public void albumUnlocksWithAFreeUse() throws InterruptedException {
        long other = woman("13900000091");
        PersonalDetailsActivity activity = open(other, "13900000092", true, 0);
        assertEquals(View.VISIBLE, activity.mLayoutAlbumMask.getVisibility());

        tap(activity.mTvPayAlbum);
        // A VIP viewer with no coins gets the free-use dialog, which reports 3 free chances left
        // today.
        assertEquals("你今天还有 3次免费机会", activity.chatPayDialog.mTvTip.getText().toString());
        tap(activity.chatPayDialog.mConfirm);
        waitFor(() -> activity.mLayoutAlbumMask.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.mLayoutAlbumMask.getVisibility());
        LookInfo look = look(other);
        assertEquals(1, look.getAlbumUseShowStatus());
        // One of the 3 free uses was spent, so 2 remain.
        assertEquals(2, look.getUseLookCount());
    }

    @Test
    public void albumUnlocksWithCoins() throws InterruptedException {
        long other = woman("13900000093");
        PersonalDetailsActivity activity = open(other, "13900000094", false, 100);

        tap(activity.mTvPayAlbum);
        // Without VIP the album opens the paid dialog, priced with the 30 coins set in woman.
        assertEquals("解锁相册（30金币）", activity.payDetailDialog.mConfirm2.getText().toString());
        tap(activity.payDetailDialog.mConfirm2);
        // The wallet stays null until the balance reply arrives, so confirm is tapped only after
        // it.
        waitFor(() -> activity.payDialog.wallet != null);
        tap(activity.payDialog.mConfirm);
        waitFor(() -> activity.mLayoutAlbumMask.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.mLayoutAlbumMask.getVisibility());
        // 100 starting coins minus the 30-coin album leaves 70.
        assertEquals(70, coins("13900000094"));
        assertEquals(1, look(other).getAlbumUseShowStatus());
    }

    @Test
    public void videoNeedsEnoughCoins() throws InterruptedException {
        long other = woman("13900000095");
        PersonalDetailsActivity activity = open(other, "13900000096", false, 10);

        tap(activity.videoLayout);
        assertEquals("付费解锁（40金币）", activity.payVideoDialog.mConfirm.getText().toString());
        tap(activity.payVideoDialog.mConfirm);
        waitFor(() -> activity.payDialog.wallet != null);
        // With 10 coins against a 40-coin video, the pay dialog's confirm becomes a recharge
        // button, and tapping it opens the recharge dialog instead of paying.
        assertEquals("充值", activity.payDialog.mConfirm.getText().toString());
        tap(activity.payDialog.mConfirm);
        assertTrue(activity.payDialog.rechargeDialog.isShowing());
        // Nothing was charged and the video stays at status 0.
        assertEquals(10, coins("13900000096"));
        assertEquals(0, look(other).getVideoUseShowStatus());
    }

    @Test
    public void contactShownThenOwnSent() throws InterruptedException {
        long other = woman("13900000097");
        boolean[] bound = new boolean[1];
        // Sent while still signed in as her, so the WeChat id is bound to her profile before the
        // viewer logs in.
        ApiService.getInstance().bindWechat("xiaomei88").subscribe(r -> bound[0] = true);
        waitFor(() -> bound[0]);
        PersonalDetailsActivity activity = open(other, "13900000098", true, 0);

        tap(activity.mLlAccount);
        // The VIP viewer unlocks the contact through the free-use dialog, after which the account
        // dialog shows her id.
        tap(activity.chatPayDialog.mConfirm);
        waitFor(() -> activity.accountDialog != null && activity.accountDialog.isShowing());
        assertEquals("xiaomei88", activity.accountDialog.mTvWechat.getText().toString());
        // The first send goes with the viewer's own field empty; only the second send, after
        // filling it, is checked through the toast and the server.
        tap(activity.accountDialog.mBtnSend);
        activity.accountDialog.mEtWechat.setText("me99");
        tap(activity.accountDialog.mBtnSend);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // lastForm holds the most recent form posted to that path, here the message carrying the
        // viewer's own id.
        assertEquals("微信：me99", server.lastForm("/n3/uklc/dcfw-skfzvsz").get("content"));
        assertEquals(1, look(other).getContactShowStatus());
    }

    @Test
    public void nonVipManRunsOutOfFreeViews() throws InterruptedException {
        // Set on the server before any account exists, so the viewer gets a single free view a
        // day.
        server.setFreeViews(1);
        long first = woman("13900000099");
        long second = server.addUser("13900000100", "123456", "小兰", 1);
        PersonalDetailsActivity activity = open(first, "13900000101", false, 0);
        assertEquals("你今天免费的查看次数还剩1次，非会员用户每天只能免费查看1位女士",
                activity.becomeMemberDialog.mTvContent.getText().toString());
        tap(activity.becomeMemberDialog.mCancel);
        // On the first profile the dialog still reports a view left, so cancel leaves the screen
        // open.
        assertFalse(activity.isFinishing());

        // Same phone, so open only signs in again; on a second woman the views are used up.
        PersonalDetailsActivity next = open(second, "13900000101", false, 0);
        assertEquals("你今天免费的查看次数已用完非会员用户每天只能免费查看1位女士",
                next.becomeMemberDialog.mTvContent.getText().toString());
        // Cleared again so the record of the first cancel tap cannot throttle this one.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        tap(next.becomeMemberDialog.mCancel);
        // With no views left, cancel closes the screen.
        assertTrue(next.isFinishing());
        assertEquals(1, look(first).getLookStatus());
    }

    @Test
    public void voiceIntroPlaysAndPauses() throws InterruptedException {
        long other = server.addUser("13900000102", "123456", "小音", 1);
        String voice = "http://127.0.0.1/voice.mp3";
        login("13900000102");
        boolean[] saved = new boolean[1];
        // Uploaded while signed in as her, with a length of 5 seconds.
        ApiService.getInstance().uploadVoice(voice, 5).subscribe(u -> saved[0] = true);
        waitFor(() -> saved[0]);
        // Robolectric's MediaPlayer can only prepare a data source that has media info registered;
        // 5000 ms matches the uploaded 5 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        PersonalDetailsActivity activity = open(other, "13900000103", true, 0);
        assertEquals("00\"05\"", activity.soundText.getText().toString());

        tap(activity.soundPlayLayout);
        // One tap on the voice row starts the shared AudioPlayer, and a second tap pauses it.
        assertTrue(AudioPlayer.getInstance().isPlaying());
        tap(activity.soundPlayLayout);
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void shareOpensTheShareDialog() throws InterruptedException {
        long other = server.addUser("13900000104", "123456", "小享", 1);
        PersonalDetailsActivity activity = open(other, "13900000105", true, 0);

        tap(activity.mIvShare);
        assertTrue(activity.shareDialog.isShowing());
        // The share link ends with the viewer's own uid as shareUid, not the profile owner's.
        assertTrue(activity.shareDialog.url.endsWith("?shareUid=" + server.uidOf("13900000105")));
    }
}
