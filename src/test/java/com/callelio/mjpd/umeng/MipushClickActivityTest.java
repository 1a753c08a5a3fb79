/*
 * Checks, under Robolectric, where a push-click message sends the user: to login when no one is
 * signed in, to the invitation-code screen when the signed-in user's isVerifyCode is 0, and to the
 * main screen when both flags are 1. Each tap builds a fresh activity, hands it a message, asserts
 * it is finishing and reads the class of the activity it started.
 */
package com.callelio.mjpd.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.util2.KvStore;

import com.callelio.mjpd.activity.InvitationCodeActivity;
import com.callelio.mjpd.activity.LoginActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import user.UserManager;

/** A push tap opens the first unfinished step for the signed-in user, else main; then it closes. */
@RunWith(RobolectricTestRunner.class)
public class MipushClickActivityTest {

    @Before
    public void clear() {
        // Both the manager's user and the stored "uid" are cleared before each test, so a user
        // left by an earlier test cannot decide the first tap's route.
        UserManager.getInstance().clear();
        KvStore.getMmkv().removeValueForKey("uid");
    }

    /** The screens a test opens (created, never shown), destroyed after the test as the shown ones are. */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.destroy();
    }

    /**
     * Records the controller so stop() destroys it, then returns its activity.
     */
    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    private String tap() {
        MipushClickActivity activity = keep(Robolectric.buildActivity(MipushClickActivity.class).create());
        // onMessage is called directly with an empty JSON body, so between taps only the signed-in
        // user changes.
        activity.onMessage(new Intent().putExtra("body", "{}"));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void signIn(int isComplete, int isVerifyCode) {
        UserInfo user = new UserInfo();
        user.setUid(42);
        user.setIsComplete(isComplete);
        user.setIsVerifyCode(isVerifyCode);
        UserManager.getInstance().setLoginUser(user);
    }

    @Test
    public void routesLikeTheSplash() {
        assertEquals(LoginActivity.class.getName(), tap());
        // The same uid is signed in again with new flags; the expected route shifts only with
        // isVerifyCode.
        signIn(1, 0);
        assertEquals(InvitationCodeActivity.class.getName(), tap());
        signIn(1, 1);
        assertEquals(MainActivity.class.getName(), tap());
    }
}
