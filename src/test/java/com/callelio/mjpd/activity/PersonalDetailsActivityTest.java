package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import app.ui.ClickThrottle;
import com.callelio.mjpd.bean.LimitQueue;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.CityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile through the real screen: loads it, likes and unlikes, blocks and unblocks, a verified woman's status. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        CityFragment.tabMode = 1;
    }

    @After
    public void stop() {
        server.stop();
        CityFragment.tabMode = 0;
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private PersonalDetailsActivity openAsVipMan(long other) throws InterruptedException {
        server.addUser("13900000071", "123456", "看的人", 0);
        server.setVip(server.uidOf("13900000071"), true);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000071", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        Intent intent = new Intent().putExtra("uid", (int) other).putExtra("eventCode", 1);
        PersonalDetailsActivity activity = Robolectric.buildActivity(PersonalDetailsActivity.class, intent)
                .setup().visible().get();
        SplashActivityTest.waitFor(() -> activity.detailBean != null);
        return activity;
    }

    @Test
    public void verifiedWomanShowsHerRealPersonStatus() throws InterruptedException {
        long other = server.addUser("13900000074", "123456", "小青", 1);
        server.reviewVerification(other, true, "");
        PersonalDetailsActivity activity = openAsVipMan(other);
        assertEquals(Long.toString(other), activity.idText.getText().toString());

        activity.verifyIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.femaleStatusDialog.isShowing());
        assertEquals("小青", activity.femaleStatusDialog.mTvName.getText().toString());
        assertEquals("真人", activity.femaleStatusDialog.mTvVerify.getText().toString());
        activity.femaleStatusDialog.mTvConfirm.performClick();
        assertFalse(activity.femaleStatusDialog.isShowing());
    }

    @Test
    public void showsLikesAndBlocksAnotherUser() throws InterruptedException {
        long other = server.addUser("13900000072", "123456", "小红", 1);
        PersonalDetailsActivity activity = openAsVipMan(other);
        assertEquals("小红", activity.nickNameText.getText().toString());
        assertEquals(Boolean.FALSE, activity.likeLayout.getTag());

        activity.likeLayout.performClick();
        SplashActivityTest.waitFor(() -> Boolean.TRUE.equals(activity.likeLayout.getTag()));
        assertEquals("1人喜欢", activity.likeCountText.getText().toString());
        activity.likeLayout.performClick();
        SplashActivityTest.waitFor(() -> Boolean.FALSE.equals(activity.likeLayout.getTag()));
        assertEquals("0人喜欢", activity.likeCountText.getText().toString());

        activity.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.moreDialog.mBlack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.blackDialog.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> activity.blacklisted);
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        int[] black = {-1};
        ApiService.getInstance().fetchUserDetail((int) other, 1).subscribe(d -> black[0] = d.getHomeInfo().getBlackStatus());
        SplashActivityTest.waitFor(() -> black[0] != -1);
        assertEquals(1, black[0]);

        ClickThrottle.recentCalls = new LimitQueue<>(20);
        activity.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.moreDialog.mBlack.performClick();
        SplashActivityTest.waitFor(() -> !activity.blacklisted);
        assertEquals("已将对方移出黑名单", ShadowToast.getTextOfLatestToast());
    }
}
