/*
 * Checks the App class with Robolectric activities. Its lifecycle callbacks count started screens
 * and record a background time once none is started. It tracks open activities and can finish all
 * but one class. BaseActivity's showMessage and dismissMessage show and hide a LoadingDialog with
 * the given hint. Each screen a test opens is recorded and torn down after the test.
 */
package com.callelio.mjpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.callelio.mjpd.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Two empty BaseActivity subclasses let the tests tell screens apart by class.
     */
    public static class PlainActivity extends BaseActivity {
    }

    public static class OtherActivity extends BaseActivity {
    }

    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void stop() {
        // Each screen opened during the test is paused, stopped and destroyed in lifecycle order.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    /**
     * Records the controller for teardown and returns it, so a call can be wrapped around setup.
     */
    private <T extends Activity> ActivityController<T> keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen;
    }

    @Test
    public void lifecycleCallbacksCountStartedActivities() {
        App app = (App) RuntimeEnvironment.getApplication();
        ActivityController<PlainActivity> controller = keep(Robolectric.buildActivity(PlainActivity.class).setup());
        // One started screen gives a count of 1, and background time stays 0 while a screen is in
        // the foreground.
        assertEquals(1, app.activeCount);
        assertEquals(0, app.backgroundTime);
        // Stopping the only screen brings the count to 0 and sets a positive background time.
        controller.pause().stop();
        assertEquals(0, app.activeCount);
        assertTrue(app.backgroundTime > 0);
    }

    @Test
    public void finishOtherActivitiesKeepsOnlyTheGivenClass() {
        App app = (App) RuntimeEnvironment.getApplication();
        PlainActivity plain = keep(Robolectric.buildActivity(PlainActivity.class).setup()).get();
        OtherActivity other = keep(Robolectric.buildActivity(OtherActivity.class).setup()).get();
        assertEquals(2, app.activities.size());
        // Every tracked activity not of the given class is finished. The given one is kept.
        App.finishOtherActivities(other, OtherActivity.class);
        assertTrue(plain.isFinishing());
        assertFalse(other.isFinishing());
    }

    @Test
    public void showMessageShowsTheLoadingDialog() {
        PlainActivity activity = keep(Robolectric.buildActivity(PlainActivity.class).setup()).get();
        // The hint text ends up in the dialog's loadingHintText view.
        activity.showMessage("加载中");
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.loadingHintText)).getText().toString());
        // dismissMessage hides the same dialog.
        activity.dismissMessage();
        assertFalse(dialog.isShowing());
    }
}
