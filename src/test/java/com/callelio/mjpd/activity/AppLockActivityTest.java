/*
 * Exercises the gesture lock screen by feeding synthetic touch events over the cell centres of
 * LockPatternView. Set-up removes the stored "AppLock" value and nulls GestureLockManager.keyFile,
 * so each test starts from the same lock state. The "from" extra selects the mode. From
 * SplashActivity the screen checks a saved pattern: a match opens MainActivity, and five misses
 * lead to a dialog whose confirm clears the token and the pattern and starts LoginActivity. From
 * SettingActivity it records a new pattern, which needs at least four cells drawn the same way
 * twice.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import api.ApiClient;
import api.ApiService;
import app.util2.GestureLockManager;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.LockPatternView;
import com.callelio.mjpd.widget.LockPatternView.Cell;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gesture lock through the real screen: drawing on the grid checks, sets and locks out. */
@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {
    /**
     * Four cells: three along one edge of the grid, then one step sideways. That is long enough
     * for the four-cell minimum checked in the setting test.
     */
    private static final List<Cell> L_SHAPE = Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1));
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<AppLockActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        KvStore.getMmkv().removeValueForKey("AppLock");
        // Nulling this static keeps a value set by an earlier test from reaching the next
        // GestureLockManager.
        GestureLockManager.keyFile = null;
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private AppLockActivity open(String from) {
        Intent intent = new Intent().putExtra("from", from);
        // The screen is made visible so the pattern view is laid out, letting centerX and centerY
        // be used as touch positions.
        return (controller = Robolectric.buildActivity(AppLockActivity.class, intent).setup().visible()).get();
    }

    /** Drags a finger over the cells' centres, as a user draws. */
    private static void draw(LockPatternView view, List<Cell> cells) {
        // All events share downTime t and carry eventTime t + i, so they form one continuous
        // gesture: DOWN on the first cell, then MOVE over each later one.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.size(); i++) {
            float x = view.centerX(cells.get(i).getColumn());
            float y = view.centerY(cells.get(i).getRow());
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        Cell last = cells.get(cells.size() - 1);
        // UP on the last cell, one tick after the last move, ends the drawing and hands the
        // pattern to the screen.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.size(), MotionEvent.ACTION_UP,
                view.centerX(last.getColumn()), view.centerY(last.getRow()), 0));
        // Idling runs any UI work posted by the pattern listener before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightGestureAtLaunchOpensMain() {
        // The pattern is saved before the screen opens, so the screen has a gesture to check
        // against.
        new GestureLockManager().savePattern(L_SHAPE);
        AppLockActivity activity = open("SplashActivity");
        draw(activity.mLockPatternView, L_SHAPE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingNeedsFourCellsTwiceAlike() {
        AppLockActivity activity = open("SettingActivity");
        // Three cells fall below the minimum, so the warning text appears.
        draw(activity.mLockPatternView, L_SHAPE.subList(0, 3));
        assertEquals(activity.getString(R.string.user_center_app_lock_warning_min_points), activity.mWarning.getText().toString());
        draw(activity.mLockPatternView, L_SHAPE);
        // The first valid drawing is only held for confirmation, so nothing is saved yet.
        assertFalse(new GestureLockManager().isGestureSet());
        // The second, identical drawing saves the pattern. A fresh GestureLockManager then reads
        // it back.
        draw(activity.mLockPatternView, L_SHAPE);
        GestureLockManager saved = new GestureLockManager();
        assertTrue(saved.isGestureSet());
        assertTrue(saved.checkPattern(L_SHAPE));
        // A three-cell prefix of the saved pattern must not pass the check.
        assertFalse(saved.checkPattern(L_SHAPE.subList(0, 3)));
    }

    @Test
    public void fiveWrongGesturesLogOut() throws InterruptedException {
        server.addUser("13900000022", "123456", "锁", 1);
        boolean[] done = new boolean[1];
        api.ApiService.getInstance().loginByPassword("13900000022", "123456").subscribe(b -> done[0] = true);
        // Signing in first gives a token, so the logout below has something to clear.
        SplashActivityTest.waitFor(() -> done[0]);
        new GestureLockManager().savePattern(L_SHAPE);
        AppLockActivity activity = open("SplashActivity");
        // Four cells like L_SHAPE, but along a different path, so each drawing is a full-length
        // miss.
        List<Cell> wrong = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2));
        for (int i = 0; i < 5; i++) {
            draw(activity.mLockPatternView, wrong);
        }
        // Five misses use up every attempt and bring up tipDialog.
        assertEquals(0, activity.remainingAttempts);
        assertTrue(activity.tipDialog.isShowing());
        activity.tipDialog.findViewById(R.id.confirm).performClick();
        // Confirming starts the logout. The wait ends once the stored token is empty.
        SplashActivityTest.waitFor(() -> KvStore.getString("token").isEmpty());
        assertEquals("", KvStore.getString("token"));
        assertFalse(new GestureLockManager().isGestureSet());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
