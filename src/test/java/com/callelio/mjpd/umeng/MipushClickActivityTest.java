package com.callelio.mjpd.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.util2.KvStore;

import com.callelio.mjpd.activity.InvitationCodeActivity;
import com.callelio.mjpd.activity.LoginActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import user.UserManager;

/** A push tap opens the first unfinished step for the signed-in user, else main; then it closes. */
@RunWith(RobolectricTestRunner.class)
public class MipushClickActivityTest {

    @Before
    public void clear() {
        UserManager.getInstance().clear();
        KvStore.getMmkv().removeValueForKey("uid");
    }

    private String tap() {
        MipushClickActivity activity = Robolectric.buildActivity(MipushClickActivity.class).create().get();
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
        signIn(1, 0);
        assertEquals(InvitationCodeActivity.class.getName(), tap());
        signIn(1, 1);
        assertEquals(MainActivity.class.getName(), tap());
    }
}
