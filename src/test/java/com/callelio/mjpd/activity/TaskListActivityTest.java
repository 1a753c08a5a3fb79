/*
 * Drives the task list end to end against a local BackendStandIn server. Each test signs a new
 * user in during set-up, then opens MainActivity, switches to the me tab and taps its task row.
 * TaskListActivity is then built from the intent that tap started, so the screen gets the same
 * extras as in the app. Row buttons are read through the RecyclerView's view holders once a row is
 * bound. Claims are checked both on the adapter's items and after a reload from the server. Every
 * controller built goes into one shared list, and tear-down destroys each one before the server
 * stops.
 */
package com.callelio.mjpd.activity;

import static com.callelio.mjpd.activity.PublishPlayActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import api.ApiService;
import app.dialog.TaskDialog;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.TaskListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The me tab's task list: a finished task's reward claimed and kept, an open one leads to its screen, the rules
 * dialog; a daily task handed back opens the main screen's tab; a daily reward reaches the wallet, and the task is open
 * again the next day.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {
    private BackendStandIn server;
    /**
     * Kept from openFromMeTab so a test can hand the task list's result back to this same
     * MainActivity.
     */
    private MainActivity main;
    /**
     * The intent MainActivity started for the task list; receiveResult is given it so the result
     * answers that request.
     */
    private Intent asked;
    /**
     * Holds every controller built, MainActivity ones included, so tear-down can pause, stop and
     * destroy each visible screen before the next test sets up.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        server.addUser("13900000095", "123456", "新人", 1);
        // Login is asynchronous: the subscriber sets the one-element flag and waitFor polls it, so
        // the session exists before any screen asks the server for data.
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000095", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Stopped only after every screen is torn down.
        server.stop();
    }

    /** The task list as the me tab's task row opens it. */
    private ActivityController<TaskListActivity> openFromMeTab() {
        // setup().visible() runs the lifecycle through resume and attaches the window, so clicks
        // on real views work.
        main = keep(Robolectric.buildActivity(MainActivity.class).setup().visible()).get();
        main.mRbUser.performClick();
        // Idling lets the tab switch and its layout finish before the task row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric the tap only records the start; the recorded intent is used to build
        // the real screen below.
        asked = shadowOf(main).getNextStartedActivity();
        return keep(Robolectric.buildActivity(TaskListActivity.class, asked).setup().visible());
    }

    /**
     * Registers the controller for tear-down and returns it unchanged, so it can wrap a build
     * expression inline.
     */
    private <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    private static TextView button(TaskListActivity screen, int position) throws InterruptedException {
        // A row has no view holder until the list has come back from the server and been laid out,
        // so this polls; reading it at once could give null.
        SplashActivityTest.waitFor(() -> screen.mRecyclerView.findViewHolderForAdapterPosition(position) != null);
        return screen.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_button);
    }

    @Test
    public void claimsAFinishedTaskAndOpensWhatAnOpenOneAsks() throws InterruptedException {
        ActivityController<TaskListActivity> controller = openFromMeTab();
        TaskListActivity screen = controller.get();
        // rows: novice title, profile done (claimable), avatar and album to do, daily title, ...
        assertEquals("待领取", button(screen, 1).getText().toString());
        tap(button(screen, 1));
        // Held by reference so the wait sees this exact item change, and so the reload later can
        // be told apart by identity.
        TaskListBean.ListBean claimed = screen.adapter.getData().get(1);
        // The claim request is asynchronous; the item's status becomes 3 once it is answered, and
        // only then is the label checked.
        SplashActivityTest.waitFor(() -> claimed.getStatus() == 3);
        assertEquals("已领取", button(screen, 1).getText().toString());
        controller.pause().resume(); // the list reloads from the stand-in
        // A different object at position 1 means the list was rebuilt from server data, so the
        // status 3 below comes from the server.
        SplashActivityTest.waitFor(() -> screen.adapter.getData().get(1) != claimed);
        assertEquals(3, screen.adapter.getData().get(1).getStatus());

        assertEquals("去完成", button(screen, 2).getText().toString());
        tap(button(screen, 2));
        // Only the started intent is checked; no edit screen is built.
        assertEquals(EditInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        tap(screen.mTvRight);
        // ShadowDialog reports the most recently created dialog in the process.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(screen.mIvImage);
        // Closing through mIvImage leaves RESULT_OK as the screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aDailyTaskOpensTheMainTabWhereItIsDone() throws InterruptedException {
        TaskListActivity screen = openFromMeTab().get();
        // the daily "favourite users" task (type 4) is done on the home list
        assertEquals("去完成", button(screen, 6).getText().toString());
        // A daily task finishes the list with a result intent instead of starting another screen.
        tap(button(screen, 6));
        assertTrue(screen.isFinishing());
        assertEquals(66, shadowOf(screen).getResultIntent().getIntExtra("type", 0));
        // Robolectric does not deliver results by itself, so the result is handed to MainActivity
        // with the request intent; idling lets the tab switch run.
        shadowOf(main).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_CITY, main.currentTab);
        assertTrue(main.mRbCity.isChecked());
    }

    @Test
    public void aClaimedDailyRewardReachesTheWalletAndTheTaskIsOpenAgainTheNextDay() throws InterruptedException {
        long me = server.uidOf("13900000095");
        // A post made today completes the daily publish task, so its row starts out claimable.
        server.addPost(me, "今天的动态");
        TaskListActivity screen = openFromMeTab().get();
        // the daily "publish a post" task (type 1, reward 5), done by today's post
        assertEquals("待领取", button(screen, 5).getText().toString());
        tap(button(screen, 5));
        TaskListBean.ListBean claimed = screen.adapter.getData().get(5);
        // Waits for the claim to be answered before leaving, so the wallet read below already
        // includes the reward.
        SplashActivityTest.waitFor(() -> claimed.getStatus() == 3);
        // Closes the task list; MainActivity is still on the me tab, where the wallet row is
        // tapped next.
        tap(screen.mIvImage);

        tap(main.findViewById(R.id.layout_wallet));
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(FemaleWalletActivity.class.getName(), wallet.getComponent().getClassName());
        FemaleWalletActivity walletScreen = keep(Robolectric.buildActivity(FemaleWalletActivity.class, wallet).setup().visible()).get();
        // The wallet fragment loads on its own; the coin text is read only once its wallet object
        // exists.
        SplashActivityTest.waitFor(() -> walletScreen.walletFragment.wallet != null);
        assertEquals("5", walletScreen.walletFragment.mTvAvailableCoin.getText().toString());
        // The 5 on screen must match the server's virtualCurrency for the user.
        assertEquals(5, server.user(me).get("virtualCurrency").getAsInt());

        // After the day moves on, a new MainActivity and task list are built, so row 5 comes from
        // a fresh request.
        server.nextDay();
        TaskListActivity nextDay = openFromMeTab().get();
        assertEquals("去完成", button(nextDay, 5).getText().toString());
    }
}
