package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.bean.respond.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Another user's invite code is recorded and leads on to Main; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        // the confirm button's one-second tap throttle runs on wall time and outlives the test
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    @Test
    public void inviteCodeIsRecordedAndOpensMain() throws InterruptedException {
        long inviter = server.addUser("13700137001", "secret88", "甲", 1);
        long uid = server.addUser("13700137002", "secret88", "乙", 0);
        LoginBean[] login = new LoginBean[1];
        ApiService.getInstance().loginByPassword("13700137002", "secret88").subscribe(b -> login[0] = b, e -> { });
        SplashActivityTest.waitFor(() -> login[0] != null);

        InvitationCodeActivity activity = Robolectric.setupActivity(InvitationCodeActivity.class);
        EditText code = activity.findViewById(R.id.et_code);
        code.setText("NOSUCH");
        activity.findViewById(R.id.btn_confirm).performClick();
        SplashActivityTest.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(server.usedInviteCodeOf(uid));

        ClickThrottle.recentCalls = new LimitQueue<>(20);
        code.setText(" " + server.inviteCodeOf(inviter) + " ");
        activity.findViewById(R.id.btn_confirm).performClick();
        Intent[] next = new Intent[1];
        SplashActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(server.inviteCodeOf(inviter), server.usedInviteCodeOf(uid));
    }
}
