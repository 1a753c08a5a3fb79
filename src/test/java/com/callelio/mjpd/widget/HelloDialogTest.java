/*
 * Runs the greeting flow against a local HTTP server. A user logs in and a visible main screen is
 * opened. The test waits for a HelloDialog, deselects one of the two listed people and confirms.
 * It then checks that only the still-selected person got a stored P2P message, that the dialog
 * closed, that a toast appeared and that "showHelloTime" moved at least seven days ahead. A second
 * main screen opened afterwards must not request the greeting list again. Set-up points ApiService
 * at the server, empties the message store and removes "showHelloTime", so the greeting is due on
 * the first launch.
 */
package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util2.KvStore;

/** The main screen greets several people at once through HelloDialog when the time it stored has passed. */
@RunWith(RobolectricTestRunner.class)
public class HelloDialogTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // Emptied so messages stored by earlier tests cannot change the sizes sessionOf reports.
        MessageStore.getInstance().reset();
        KvStore.getMmkv().removeValueForKey("showHelloTime");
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

    /**
     * Reads up to 10 messages stored for a P2P account, queried backward from an empty anchor
     * message built for that account.
     */
    private static List<IMMessage> sessionOf(String accid) {
        IMMessage anchor = MessageBuilder.createEmptyMessage(accid, SessionTypeEnum.P2P, 0);
        // A one-slot array lets the anonymous callback store its result in a local that must stay
        // effectively final.
        List<IMMessage>[] found = new List[1];
        MessageStore.getInstance().queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 10, true)
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        found[0] = result;
                    }
                });
        // The result is read only after the main looper is idled; if the callback has not run by
        // then, null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    @Test
    public void mainScreenGreetsTheSelectedUsersOnceItsTimeHasCome() throws InterruptedException {
        server.addUser("13900000071", "123456", "阿强", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000071", "123456").subscribe(b -> done[0] = true);
        // Login completes asynchronously, so the test polls until the subscriber has set the flag.
        SplashActivityTest.waitFor(() -> done[0]);

        // visible() attaches the window, so a dialog raised by the screen can actually show.
        keep(Robolectric.buildActivity(MainActivity.class).setup().visible());
        SplashActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HelloDialog);
        HelloDialog dialog = (HelloDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the stand-in's users of the other sex, each with the greeting it hands out
        assertEquals(2, dialog.adapter.getItemCount());
        String first = dialog.userList.get(0).getYunInfo().getAccid();
        String second = dialog.userList.get(1).getYunInfo().getAccid();

        // Tapping the second avatar deselects it.
        dialog.mRecycler.measure(0, 0);
        dialog.mRecycler.layout(0, 0, 900, 400);
        dialog.mRecycler.getChildAt(1).performClick();
        // Taken just before confirming: a stored time of at least before + 604,800,000 ms (7 × 24
        // × 3600 × 1000) proves a full week was added from that moment.
        long before = System.currentTimeMillis();
        dialog.mConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, sessionOf(first).size());
        assertEquals("你好，林小雨", sessionOf(first).get(0).getContent());
        assertTrue(sessionOf(second).isEmpty());
        assertTrue(KvStore.getLong("showHelloTime", 0L) >= before + 7 * 24 * 3600 * 1000L);
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());

        // Before that time the main screen asks for no one to greet.
        int asked = Collections.frequency(server.requests(), "/n3/uklc/gcz-suvz-edcrd");
        keep(Robolectric.buildActivity(MainActivity.class).setup());
        // The condition never holds, so this only lets time pass, giving any request from the
        // second screen a chance to reach the server.
        SplashActivityTest.waitFor(() -> false);
        assertEquals(asked, Collections.frequency(server.requests(), "/n3/uklc/gcz-suvz-edcrd"));
    }
}
