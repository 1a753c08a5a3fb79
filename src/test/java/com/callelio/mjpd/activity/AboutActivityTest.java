package com.callelio.mjpd.activity;

import app.util2.KvStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** About through the real screen: the version shows and the agreement row opens the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<AboutActivity> controller;

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void showsVersionAndOpensTheAgreement() {
        KvStore.getMmkv().removeValueForKey("urlPact"); // another test's global config may have stored the server's
        AboutActivity activity = (controller = Robolectric.buildActivity(AboutActivity.class).setup().visible()).get();
        assertEquals("v 1.0.0", activity.mTvContent.getText().toString());
        activity.findViewById(R.id.layout_user_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(next, 0));
        assertTrue(next.getStringExtra("protocol").endsWith("/privacy/mjpd/user.html"));
        assertEquals(activity.getString(R.string.user_center_user_agreement), next.getStringExtra("title"));
    }
}
