/*
 * Drives PersonalDetailsActivity and the screens around it against a local server. Most tests sign
 * in a VIP viewer through openAsVipMan and open another user's profile by uid, then check likes,
 * blocking, appraisal, a burn photo and a view request by reading the server back through
 * ApiService. The last test goes through MainActivity with simulated GPS positions, checking a
 * woman's WeChat account and distance before and after she hides them. Controllers opened by
 * openAsVipMan or open are kept in opened and destroyed in stop(). stop() also resets the static
 * coordinates, CityFragment.tabMode and ClickThrottle's queue.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiService;
import app.ui.ClickThrottle;
import com.callelio.mjpd.bean.LimitQueue;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.fragment.AlbumPhotoFragment;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.CityVpFragment;
import com.callelio.mjpd.fragment.UserFragment;
import com.callelio.mjpd.widget.AppraiseDialog;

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
import org.robolectric.shadows.ShadowToast;

/** Another user's profile through the real screen: loads it, likes and unlikes, blocks and unblocks, a verified woman's status. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // tabMode is static, so each test sets it here and stop() puts it back to 0.
        CityFragment.tabMode = 1;
    }

    /**
     * Controllers opened by openAsVipMan and open, destroyed in order in stop().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stop() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        ApiService.latitude = "0"; // a fix left here makes the app's foreground check reload the user in later tests
        ApiService.longitude = "0";
        server.stop();
        CityFragment.tabMode = 0;
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /**
     * Adds the viewer, makes him VIP with setVip and signs him in. It then opens other's profile
     * with eventCode 1 and returns only once detailBean is set, so callers read loaded fields.
     */
    private PersonalDetailsActivity openAsVipMan(long other) throws InterruptedException {
        server.addUser("13900000071", "123456", "看的人", 0);
        server.setVip(server.uidOf("13900000071"), true);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000071", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // The uid extra is an int, so the server's long id is narrowed.
        Intent intent = new Intent().putExtra("uid", (int) other).putExtra("eventCode", 1);
        ActivityController<PersonalDetailsActivity> c = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().visible();
        opened.add(c);
        PersonalDetailsActivity activity = c.get();
        SplashActivityTest.waitFor(() -> activity.detailBean != null);
        return activity;
    }

    @Test
    public void verifiedWomanShowsHerRealPersonStatus() throws InterruptedException {
        long other = server.addUser("13900000074", "123456", "小青", 1);
        // Passing true to reviewVerification approves her verification, and the status dialog then
        // shows 真人.
        server.reviewVerification(other, true, "");
        PersonalDetailsActivity activity = openAsVipMan(other);
        // The id text shows the uid as a decimal string.
        assertEquals(Long.toString(other), activity.idText.getText().toString());

        activity.verifyIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.femaleStatusDialog.isShowing());
        assertEquals("小青", activity.femaleStatusDialog.mTvName.getText().toString());
        assertEquals("真人", activity.femaleStatusDialog.mTvVerify.getText().toString());
        // Confirm closes the dialog with no looper idle needed before the check.
        activity.femaleStatusDialog.mTvConfirm.performClick();
        assertFalse(activity.femaleStatusDialog.isShowing());
    }

    @Test
    public void showsLikesAndBlocksAnotherUser() throws InterruptedException {
        long other = server.addUser("13900000072", "123456", "小红", 1);
        PersonalDetailsActivity activity = openAsVipMan(other);
        assertEquals("小红", activity.nickNameText.getText().toString());
        // The like layout's tag holds the liked state as a Boolean, starting at FALSE.
        assertEquals(Boolean.FALSE, activity.likeLayout.getTag());

        activity.likeLayout.performClick();
        // Liking is asynchronous: the tag turns TRUE after the reply, and the count reads 1人喜欢.
        // After unliking it reads 0人喜欢.
        SplashActivityTest.waitFor(() -> Boolean.TRUE.equals(activity.likeLayout.getTag()));
        assertEquals("1人喜欢", activity.likeCountText.getText().toString());
        activity.likeLayout.performClick();
        SplashActivityTest.waitFor(() -> Boolean.FALSE.equals(activity.likeLayout.getTag()));
        assertEquals("0人喜欢", activity.likeCountText.getText().toString());

        activity.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.moreDialog.mBlack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming in the block dialog sends the request, and the test waits until blacklisted
        // turns true.
        activity.blackDialog.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> activity.blacklisted);
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        int[] black = {-1};
        // Reads the block back from the server, where the black status for this profile is 1.
        ApiService.getInstance().fetchUserDetail((int) other, 1).subscribe(d -> black[0] = d.getHomeInfo().getBlackStatus());
        SplashActivityTest.waitFor(() -> black[0] != -1);
        assertEquals(1, black[0]);

        // Clearing the throttle's recent calls lets the more button and its block entry be tapped
        // again at once.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        activity.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the user is blocked, the same entry unblocks her with no confirm dialog before
        // blacklisted turns false.
        activity.moreDialog.mBlack.performClick();
        SplashActivityTest.waitFor(() -> !activity.blacklisted);
        assertEquals("已将对方移出黑名单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appraisalAfterChatUnlockCountsTheChosenTagOnce() throws InterruptedException {
        long other = server.addUser("13900000078", "123456", "小蓝", 1);
        PersonalDetailsActivity activity = openAsVipMan(other);
        // There are no appraisals yet, so the appraisal list is hidden.
        assertEquals(View.GONE, activity.mRvAppraise.getVisibility());
        activity.findViewById(R.id.tv_appraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Appraising before the chat is unlocked is refused with a toast, yet appraiseDialog now
        // exists and is kept for reuse below.
        assertEquals("你还没有解锁过ta的私聊，无法评价", ShadowToast.getTextOfLatestToast());
        AppraiseDialog dialog = activity.appraiseDialog;
        dialog.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_chat).performClick(); // her chat unlocked with a free use
        shadowOf(Looper.getMainLooper()).idle();
        // The test waits until the reloaded detail's appraiseStatus reads 0. After that, the
        // appraisal dialog opens with its tags.
        activity.chatPayDialog.mConfirm.performClick();
        SplashActivityTest.waitFor(() -> activity.detailBean.getHomeInfo().getAppraiseStatus() == 0);
        activity.findViewById(R.id.tv_appraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog offers six tags.
        assertEquals(6, dialog.adapter.getItemCount());
        dialog.findViewById(R.id.btn_appraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择评价标签", ShadowToast.getTextOfLatestToast());
        // The dialog's list is measured and laid out by hand so a holder exists at position 1, the
        // tag 温柔 according to the check below.
        dialog.mRecyclerView.measure(0, 0);
        dialog.mRecyclerView.layout(0, 0, 1000, 1000);
        dialog.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.btn_appraise).performClick();
        SplashActivityTest.waitFor(() -> activity.mRvAppraise.getVisibility() == View.VISIBLE);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // One tag picked once gives a single appraisal row with a count of 1.
        assertEquals(1, activity.appraiseAdapter.getData().size());
        assertEquals("温柔", activity.appraiseAdapter.getData().get(0).getTab());
        assertEquals(1, activity.appraiseAdapter.getData().get(0).getNum());

        ClickThrottle.recentCalls = new LimitQueue<>(20);
        activity.mTvAppraise.performClick(); // a second time (the tags' rows now hold a tv_appraise too): refused unsent
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_appraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你已经评价过ta了", ShadowToast.getTextOfLatestToast());
        // The appraisal path was requested once in the whole test, so the second attempt never
        // reached the server.
        assertEquals(1, Collections.frequency(server.requests(), "/n3/edcr/edcr-vyyrvbdc")); // one appraisal row
    }

    @Test
    public void aReopenedAppraisalSendsOnlyTheTagPickedNow() throws InterruptedException {
        PersonalDetailsActivity activity = openAsVipMan(server.addUser("13900000073", "123456", "小紫", 1));
        activity.findViewById(R.id.ll_chat).performClick(); // her chat unlocked with a free use
        shadowOf(Looper.getMainLooper()).idle();
        activity.chatPayDialog.mConfirm.performClick();
        SplashActivityTest.waitFor(() -> activity.detailBean.getHomeInfo().getAppraiseStatus() == 0);
        // On the first pass, position 1 is picked and the dialog closed unsent. On the second
        // pass, position 2 is picked and sent. Each pass clears the throttle so the tap on
        // tv_appraise is not dropped.
        for (int position = 1; position <= 2; position++) { // picks one tag, closes, reopens and picks another
            ClickThrottle.recentCalls = new LimitQueue<>(20);
            activity.findViewById(R.id.tv_appraise).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.appraiseDialog.mRecyclerView.measure(0, 0);
            activity.appraiseDialog.mRecyclerView.layout(0, 0, 1000, 1000);
            activity.appraiseDialog.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            activity.appraiseDialog.findViewById(position == 1 ? R.id.iv_close : R.id.btn_appraise).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 2 is the tag sent. The saved appraisal must hold only that tag, not the pick at 1
        // that was closed.
        String picked = activity.appraiseDialog.adapter.getData().get(2).getTab();
        SplashActivityTest.waitFor(() -> activity.mRvAppraise.getVisibility() == View.VISIBLE);
        assertEquals(1, activity.appraiseAdapter.getData().size());
        assertEquals(picked, activity.appraiseAdapter.getData().get(0).getTab());
    }

    @Test
    public void aBurnPhotoIsUnseenUntilHeldThenBurned() throws InterruptedException {
        long other = server.addUser("13900000079", "123456", "阅后", 1);
        List<PhotoInfo> photos = new ArrayList<>();
        boolean[] done = new boolean[1];
        // The album upload is chained inside the login's success callback, so it runs only after
        // she is signed in. setPlazaStatus is then called on the photo's id with -1 and 1.
        ApiService.getInstance().loginByPassword("13900000079", "123456")
                .subscribe(b -> ApiService.getInstance().fetchUserAlbum(server.putFile("a.jpg", new byte[]{1})).subscribe(photos::addAll));
        SplashActivityTest.waitFor(() -> photos.size() == 1);
        ApiService.getInstance().setPlazaStatus((int) photos.get(0).getPhotoId(), -1, 1).subscribe(r -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        PersonalDetailsActivity activity = openAsVipMan(other);
        SplashActivityTest.waitFor(() -> activity.mRecycler.findViewHolderForAdapterPosition(0) != null);
        View item = activity.mRecycler.findViewHolderForAdapterPosition(0).itemView;
        // The label on her first photo stays GONE before it has been held.
        assertEquals(View.GONE, item.findViewById(R.id.label).getVisibility());
        item.performClick();
        // The preview is built from the intent that the photo tap recorded.
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        ImageView photo = ((AlbumPhotoFragment) preview.fragments.get(0)).mPhotoView;
        photo.setImageDrawable(new ColorDrawable(Color.GRAY)); // the blurred photo loaded (the photo view zooms only a loaded image)
        // A down with no up. Idling one second of looper time goes past the long-press timeout, so
        // the touch counts as held.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held down
        // The hold sends a request on that path, and the test waits for it before reading isLook
        // back.
        SplashActivityTest.waitFor(() -> server.requests().contains("/n3/uklc/vyyjq-yukzk"));
        int[] look = {-1};
        ApiService.getInstance().fetchUserDetail((int) other, 1).subscribe(d -> look[0] = d.getPhotoList().get(0).getIsLook());
        SplashActivityTest.waitFor(() -> look[0] != -1);
        // After the hold, her photo reads isLook 1 on the server.
        assertEquals(1, look[0]);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void applyToViewSendsAPhoto() throws Exception {
        long other = server.addUser("13900000076", "123456", "隐私", 1);
        server.addUser("13900000077", "123456", "申请人", 0);
        server.setVip(server.uidOf("13900000077"), true);
        // Four flags for four calls made in order: her login, her privacy update, his login and
        // the global config.
        boolean[] done = new boolean[4];
        ApiService.getInstance().loginByPassword("13900000076", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // Her privacy is updated while she is signed in. With these arguments, the viewer later
        // sees the limit tip.
        ApiService.getInstance().updatePrivacy(3, 0, -1, -1, -1, -1).subscribe(r -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        ApiService.getInstance().loginByPassword("13900000077", "123456").subscribe(b -> done[2] = true);
        SplashActivityTest.waitFor(() -> done[2]);
        ApiService.getInstance().fetchGlobalConfig().subscribe(g -> done[3] = true);
        SplashActivityTest.waitFor(() -> done[3]);
        // The uploader and storage client are reset after the config loads, the same way the
        // report test does it.
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;

        Intent intent = new Intent().putExtra("uid", (int) other).putExtra("eventCode", 1);
        PersonalDetailsActivity activity = Robolectric.buildActivity(PersonalDetailsActivity.class, intent)
                .setup().visible().get();
        SplashActivityTest.waitFor(() -> activity.detailBean != null);
        assertEquals("她设置了限制，查看资料需要请求她的同意", activity.mTvLimitTip.getText().toString());
        activity.mTvApplyView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        // Confirming the request dialog opens the picker. Its result, a three-byte file, is handed
        // back through receiveResult.
        activity.photoRequestDialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File file = tmp.newFile("me.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The apply button hides once the request has been sent, and the tip changes to the sent
        // text.
        SplashActivityTest.waitFor(() -> activity.mTvApplyView.getVisibility() == View.GONE);
        assertEquals("已发送申请，对方确认后你会收到消息提醒", activity.mTvLimitTip.getText().toString());
        assertEquals(Long.toString(other), server.lastForm("/n3/uklc/wczvbj-vyyjq").get("uid"));
        // The img field of the posted form ends in .jpg, like the picked file.
        assertTrue(server.lastForm("/n3/uklc/wczvbj-vyyjq").get("img").endsWith(".jpg"));
        int[] status = {-1};
        ApiService.getInstance().fetchUserDetail((int) other, 1).subscribe(d -> status[0] = d.getHomeInfo().getShowDetailStatus());
        SplashActivityTest.waitFor(() -> status[0] != -1);
        assertEquals(0, status[0]); // the application waits for her answer
    }

    /**
     * Builds, shows and records an activity so stop() destroys it. MainActivity is opened with a
     * null intent.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    /** Signs in and opens the main screen with the device at a fix near Hangzhou's centre; the home list goes out from it. */
    private MainActivity mainAt(String phone, double lat) throws InterruptedException {
        // Location permissions are granted and GPS enabled before MainActivity opens. The position
        // is simulated after it opens, so a listener it has registered can receive it.
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = open(MainActivity.class, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Waits until the server stores this user's latitude as the same string Double.toString
        // gives, e.g. 30.27, which shows the position was sent.
        SplashActivityTest.waitFor(() -> Double.toString(lat).equals(server.user(server.uidOf(phone)).get("latitude").getAsString()));
        return main;
    }

    /** The man's home list: her row's distance, then her profile opened from the row. */
    private PersonalDetailsActivity herRowAndProfile(MainActivity main, long her, String[] distance) throws InterruptedException {
        // Finds CityFragment among main's fragments and takes its first page as a CityVpFragment.
        // If several match, the last one wins.
        CityVpFragment[] list = new CityVpFragment[1];
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CityFragment) list[0] = (CityVpFragment) ((CityFragment) f).fragments.get(0);
        }
        // Waits until her uid appears in the list data, so the while loop below stops at her row.
        SplashActivityTest.waitFor(() -> list[0].adapter.getData().stream().anyMatch(b -> b.getUserInfo().getUid() == her));
        int row = 0;
        while (list[0].adapter.getData().get(row).getUserInfo().getUid() != her) row++;
        // A tall 1080 by 4000 layout binds enough rows for hers to have a view holder.
        list[0].prlList.getRecyclerView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list[0].prlList.getRecyclerView().layout(0, 0, 1080, 4000);
        View item = list[0].prlList.getRecyclerView().findViewHolderForAdapterPosition(row).itemView;
        // distance works as an out parameter: its first slot receives her row's location text.
        distance[0] = ((TextView) item.findViewById(R.id.tv_item_location)).getText().toString();
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalDetailsActivity profile = open(PersonalDetailsActivity.class, shadowOf(main).getNextStartedActivity());
        SplashActivityTest.waitFor(() -> profile.detailBean != null);
        return profile;
    }

    /**
     * A touch down and up one millisecond apart at (5, 5) toggle a SwitchItem, as in the push
     * settings test.
     */
    private static void tap(com.callelio.mjpd.widget.SwitchItem item) {
        long t = SystemClock.uptimeMillis();
        item.switchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void herWechatShowsOnHerProfileUntilSheHidesHerAccount() throws InterruptedException {
        long her = server.addUser("13900000081", "123456", "小梅", 1);
        server.setVip(her, true); // a woman hides her account as a VIP
        server.addUser("13900000082", "123456", "阿强", 0);

        // she saves her WeChat on the edit screen, from the me tab
        MainActivity main = mainAt("13900000081", 30.27);
        main.mRbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // UserFragment.userInfo is static, so the wait also checks the uid is hers and not left
        // over from an earlier sign-in.
        SplashActivityTest.waitFor(() -> UserFragment.userInfo != null && UserFragment.userInfo.getUid() == her);
        main.findViewById(R.id.tv_edit_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditInfoActivity edit = open(EditInfoActivity.class, shadowOf(main).getNextStartedActivity());
        SplashActivityTest.waitFor(() -> "小梅".equals(edit.mNickName.getText().toString()));
        edit.mAge.setText("24");
        edit.mProfession.setText("设计师");
        edit.mMeetCity.setText("杭州");
        // The city needs its code in the tag as well as the visible text.
        edit.mMeetCity.setTag("330100");
        edit.mHeight.setText("165CM");
        edit.mWeight.setText("48KG");
        edit.mMeetShape.setText("匀称");
        edit.mLvLable.populate(new String[]{"温柔"}, false, false);
        edit.mEtWechat.setText("xiaomei_88");
        edit.mBtnRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving finishes the edit screen, and the server then holds her WeChat under weixin.
        SplashActivityTest.waitFor(edit::isFinishing);
        assertEquals("xiaomei_88", server.user(her).get("weixin").getAsString());

        // he sees her distance in his list (the save's "0","0" left her position) and 微信 on her profile
        String[] distance = new String[1];
        // He is at 30.26, 0.01 degrees of latitude south of her at the same longitude. At about
        // 111 km per degree, that is the 1.1km his list shows.
        PersonalDetailsActivity profile = herRowAndProfile(mainAt("13900000082", 30.26), her, distance);
        assertEquals("1.1km", distance[0]);
        assertEquals("她的微信", profile.mTvAccount.getText().toString());

        // she hides her distance and her account on the privacy screen, from the me tab's settings
        main = mainAt("13900000081", 30.27);
        main.mRbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SettingActivity setting = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        setting.findViewById(R.id.layout_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyActivity privacy = open(PrivacyActivity.class, shadowOf(setting).getNextStartedActivity());
        // Both switches are tapped, and the wait below needs both statuses to read 0 on the
        // server.
        tap(privacy.mTbHideDistance);
        tap(privacy.mTbHideAccount);
        SplashActivityTest.waitFor(() -> server.user(her).get("accountStatus").getAsInt() == 0
                && server.user(her).get("locationStatus").getAsInt() == 0);

        // he sees neither
        profile = herRowAndProfile(mainAt("13900000082", 30.26), her, distance);
        // With her distance hidden, her row's location text is empty, and her account reads 已隐藏.
        assertEquals("", distance[0]);
        assertEquals("已隐藏", profile.mTvAccount.getText().toString());
    }
}
