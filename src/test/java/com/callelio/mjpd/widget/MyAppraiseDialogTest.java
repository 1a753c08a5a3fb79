/*
 * Checks how MyAppraiseDialog shows the appraisal tags a user has received. The first test builds
 * the dialog directly on a plain Activity with two tags. It checks that the received row shows,
 * the empty label is hidden, and each tag becomes one child view holding its text and count. The
 * second test runs end to end against a local HTTP server: one user sends another a chat message
 * whose text is a JSON array of two tags. The receiver then signs in, opens the user tab of
 * MainActivity, waits for the tags to load and taps the appraise row. Finally it checks the dialog
 * lists both tags, with the first counted once.
 */
package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.fragment.UserFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAppraiseDialogTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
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
     * Returns only after the login observable has emitted, so calls that follow run after the
     * login completed.
     */
    private static void signIn(String phone) throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    /**
     * Builds one received tag with its text and count, as the dialog takes them.
     */
    private static UserCenter.CommentTabBean tab(String text, int num) {
        UserCenter.CommentTabBean bean = new UserCenter.CommentTabBean();
        bean.setTab(text);
        bean.setNum(num);
        return bean;
    }

    @Test
    public void showsEachReceivedTabWithItsCount() {
        // A plain Activity is enough here, so this test needs neither the app's screens nor the
        // server.
        Activity activity = keep(Robolectric.buildActivity(Activity.class).setup());
        // The tags are shown in the given order: child 1 is "守时" with count 12.
        MyAppraiseDialog dialog = new MyAppraiseDialog(activity, Arrays.asList(tab("温柔", 3), tab("守时", 12)), new UserInfo());
        dialog.show();

        assertEquals(View.VISIBLE, dialog.llReceiveTab.getVisibility());
        assertEquals(View.INVISIBLE, dialog.tvEmptyReceiveTab.getVisibility());
        assertEquals(2, dialog.receiveTab.getChildCount());
        View second = dialog.receiveTab.getChildAt(1);
        assertEquals("守时", ((TextView) second.findViewById(R.id.tv_appraise)).getText().toString());
        assertEquals("12", ((TextView) second.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void meTabAppraiseRowShowsTheTagsReceived() throws InterruptedException {
        // The returned id is used as the recipient of the tag message below.
        long me = server.addUser("13900000095", "123456", "我", 1);
        server.addUser("13900000096", "123456", "他", 0);
        signIn("13900000096");
        boolean[] sent = new boolean[1];
        // The message text is a JSON array naming two tags, sent by the user signed in just
        // before.
        ApiService.getInstance().sendChatMessage(me, "[\"温柔\",\"守时\"]").subscribe(r -> sent[0] = true);
        SplashActivityTest.waitFor(() -> sent[0]);
        // Signing in as the recipient, so the user tab loads that user's received tags.
        signIn("13900000095");
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class).setup());
        // Idling the main looper lets the tab switch and its fragment work finish before the
        // fragment is looked up.
        main.mRbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserFragment tab = (UserFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserFragment).findFirst().get();
        // Waits until both tags have come back from the server, so the dialog opened below has
        // them to show.
        SplashActivityTest.waitFor(() -> tab.commentTab.size() == 2);
        main.findViewById(R.id.layout_appraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyAppraiseDialog dialog = (MyAppraiseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.receiveTab.getChildCount());
        View first = dialog.receiveTab.getChildAt(0);
        assertEquals("温柔", ((TextView) first.findViewById(R.id.tv_appraise)).getText().toString());
        // Each tag arrived in a single message, so its count is 1.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
    }
}
