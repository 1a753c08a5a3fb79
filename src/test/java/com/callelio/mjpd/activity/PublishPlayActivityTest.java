package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import app.ui.ClickThrottle;
import com.callelio.mjpd.bean.LimitQueue;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Publishing a task through the real screen: type, reward and people picked, paid from the coins the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class PublishPlayActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();
    private long uid;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        uid = server.addUser("13900000032", "123456", "发布者", 1);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000032", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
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

    /** Taps a view and lets the main looper run, as a user's tap would (the click debounce resets there). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo task of 20 coins for 2 people and taps publish, which opens the pay dialog. */
    private PublishPlayActivity fillIn() throws InterruptedException {
        PublishPlayActivity screen = keep(Robolectric.buildActivity(PublishPlayActivity.class).setup());
        // Config and wallet both load asynchronously; the form is filled only after both have
        // arrived.
        SplashActivityTest.waitFor(() -> screen.publishConfig != null && screen.wallet != null);
        tap(screen.mLlPhoto);
        ClickThrottle.recentCalls = new LimitQueue<>(20); // each picker's confirm comes a second after the last, as a user's would
        tap(screen.mLlSingle);
        screen.coinPicker.setSelectedIndex(1);
        tap(screen.coinPicker.rightButton);
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        tap(screen.mLlNumber);
        screen.peoplePicker.setSelectedIndex(1);
        tap(screen.peoplePicker.rightButton);
        // The total is reward times people: 20 × 2 = 40.
        assertEquals("40", screen.mTvCoin.getText().toString());
        tap(screen.mBtNext);
        assertTrue(screen.payDialog.isShowing());
        return screen;
    }

    @Test
    public void publishPaysTheRewardAndShowsSuccess() throws InterruptedException {
        server.addCoins(uid, 100);
        PublishPlayActivity screen = fillIn();
        tap(screen.payDialog.findViewById(R.id.confirm));
        // Either dialog counts as success, since the test waits for whichever of the two shows
        // first.
        SplashActivityTest.waitFor(() -> screen.successDialog != null && screen.successDialog.isShowing()
                || screen.inviteDialog != null && screen.inviteDialog.isShowing());
        // 100 coins minus the 40-coin total leaves 60.
        assertEquals(60, server.user(uid).get("virtualCurrency").getAsInt());
        assertTrue(server.requests().contains("/n3/zvdp-gvlcd/yeijbdu"));
    }

    @Test
    public void tooFewCoinsOpensRecharge() throws InterruptedException {
        // 30 coins is below the 40-coin total, so paying toasts, opens recharge and deducts
        // nothing.
        server.addCoins(uid, 30);
        PublishPlayActivity screen = fillIn();
        tap(screen.payDialog.findViewById(R.id.confirm));
        assertEquals("虚拟币数量不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.rechargeDialog.isShowing());
        assertEquals(30, server.user(uid).get("virtualCurrency").getAsInt());
    }

    @Test
    public void typedContentComesBackToPublish() throws InterruptedException {
        PublishPlayActivity screen = keep(Robolectric.buildActivity(PublishPlayActivity.class).setup());
        // Only config is awaited here; this test never reaches payment.
        SplashActivityTest.waitFor(() -> screen.publishConfig != null);
        tap(screen.mLlPhoto);
        tap(screen.mTvContent);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayContentActivity.class.getName(), asked.getComponent().getClassName());
        PlayContentActivity content = keep(Robolectric.buildActivity(PlayContentActivity.class, asked).setup());
        assertEquals(2, content.mFlContent.getChildCount());
        // The spaces around the typed text are trimmed before it is returned as the content extra.
        content.mEtContent.setText("  唱一首歌  ");
        tap(content.findViewById(R.id.tv_confirm));
        assertTrue(content.isFinishing());
        Intent back = shadowOf(content).getResultIntent();
        assertEquals("唱一首歌", back.getStringExtra("content"));
        // Feeds the content screen's result back to the publish screen, which shows it as the task
        // content.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, back);
        assertEquals("唱一首歌", screen.mTvContent.getText().toString());
    }
}
