/*
 * Checks the main screen's tab switching, the "me" tab's service and share rows, the verification
 * prompt on returning from the background, and the messages tab's unread dot. Each test logs in
 * against a fresh backend before building MainActivity. shown() then finds the one visible
 * fragment after each tap. stop() also resets the static ApiService.latitude, which one test
 * changes.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.MessageFragment;
import com.callelio.mjpd.fragment.PiazzaFragment;
import com.callelio.mjpd.fragment.PlayFragment;
import com.callelio.mjpd.fragment.UserFragment;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.widget.VerifyDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen switches through its five tabs, the centre (plaza) one included, and asks a returning user to verify
 * when the backend says so; the messages tab's unread dot.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
        // latitude is static and the first test sets it to a fix, so without this reset later
        // tests would start with a location.
        ApiService.latitude = "0";
    }

    /**
     * Returns the only attached, visible fragment, or null when none is visible. It fails the test
     * if two are visible at once.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isDetached() && f.isVisible()) {
                assertTrue("two tabs shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void switchesThroughTheFiveTabs() throws InterruptedException {
        // The user is approved by review, so the "me" tab is expected to show mIvGoddess.
        server.reviewGoddess(server.addUser("13900000061", "123456", "小主", 1), true);
        boolean[] done = new boolean[1];
        // putFile returns the avatar reference that the share row must later pass on as the
        // "avatar" extra.
        String avatar = server.putFile("a/61.png", new byte[]{1});
        // The avatar update is chained inside the login's subscriber, so done[0] is set only after
        // both requests have answered.
        ApiService.getInstance().loginByPassword("13900000061", "123456").subscribe(b -> ApiService.getInstance()
                .updateAvatar(avatar, "", "", "").subscribe(u -> done[0] = true));
        SplashActivityTest.waitFor(() -> done[0]);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The condition never holds, so this waits out waitFor's full time and lets every load the
        // screen started settle before the first tab is checked.
        SplashActivityTest.waitFor(() -> false);
        assertTrue(shown(main) instanceof CityFragment);

        main.mRbAppointment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof PlayFragment);

        main.mLottieAnimationView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof PiazzaFragment);
        // The centre button is not part of the radio group, so selecting it leaves no radio button
        // checked; RadioGroup reports that as -1.
        assertEquals(-1, main.mRadioGroup.getCheckedRadioButtonId());
        assertTrue(!main.mRbAppointment.isChecked() && main.mTvCenter.isSelected());

        main.mRbMessage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MessageFragment);

        main.mRbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof UserFragment);
        UserFragment me = (UserFragment) shown(main);
        // The goddess mark appears only after the user data loads, so it is polled instead of read
        // at once.
        SplashActivityTest.waitFor(() -> me.mIvGoddess.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, me.mIvGoddess.getVisibility());
        // The me tab's customer service row opens the chat with the stored service account.
        KvStore.putString("serviceId", "service-1");
        main.findViewById(R.id.layout_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service-1", chat.getStringExtra("sessionId"));
        // 分享 opens the invitation with the user's avatar.
        main.findViewById(R.id.layout_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(avatar, shadowOf(main).getNextStartedActivity().getStringExtra("avatar"));

        main.mRbCity.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof CityFragment);

        // Back from the background with a fix, the backend's switch (the stand-in's: privacy status 1) asks for verification.
        done[0] = false;
        // Sets the privacy status that the comment above names as the backend's switch for asking
        // verification.
        ApiService.getInstance().updatePrivacy(1, 0, -1, -1, -1, 0).subscribe(r -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // A non-zero latitude stands for having a fix. Together with verifyStatus 0, it sets up
        // the return-from-background check.
        ApiService.latitude = "30.26";
        KvStore.putInt("verifyStatus", 0);
        // Cycles the screen through the background and back, so the checks that run on resume fire
        // again.
        controller.pause().stop().start().resume();
        SplashActivityTest.waitFor(() -> main.verifyDialog != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifyDialog && main.verifyDialog.isShowing());
    }

    @Test
    public void messagesDotShowsUnreadUntilTheChatIsRead() throws InterruptedException {
        server.addUser("13900000064", "123456", "小红", 1);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000064", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // Empties the message store so no unread count carries over from earlier tests.
        MessageStore.getInstance().reset();
        KvStore.putString("serviceId", "service-2");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.mUnreadPointView.getVisibility());

        // An unread text from the service account should turn the messages dot on.
        MessageStore.getInstance().deliver(MessageBuilder.createTextMessage("service-2", SessionTypeEnum.P2P, "在吗"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.mUnreadPointView.getVisibility());

        main.mRbMessage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen is paused while the chat is opened and closed, as it would be behind it,
        // then resumed. The dot must be gone after resume, which shows the chat marked its
        // messages read.
        controller.pause();
        Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().destroy();
        controller.resume();
        assertEquals(View.GONE, main.mUnreadPointView.getVisibility());
    }
}
