package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import com.callelio.mjpd.bean.LimitQueue;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.LoginBean;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Male, the preselected gender, registers at once with the defaults and goes on to the invite code. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGenderActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        // the dialog buttons' one-second tap throttle runs on wall time and outlives the test
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private long signUp(String phone) throws InterruptedException {
        LoginBean[] login = new LoginBean[1];
        ApiService.getInstance().sendRegisterSms(phone).subscribe(r -> { }, e -> { });
        waitFor(() -> server.smsCode(phone) != null);
        ApiService.getInstance().loginByCode(phone, server.smsCode(phone)).subscribe(b -> login[0] = b, e -> { });
        waitFor(() -> login[0] != null);
        return login[0].getUserInfo().getUid();
    }

    @Test
    public void maleRegistersWithDefaults() throws InterruptedException {
        long uid = signUp("13500135000");
        ChooseGenderActivity activity = Robolectric.setupActivity(ChooseGenderActivity.class);
        // male is the preselected choice
        activity.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.affirmDialog.findViewById(R.id.confirm).performClick();
        Intent[] registered = new Intent[1];
        waitFor(() -> (registered[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(InvitationCodeActivity.class.getName(), registered[0].getComponent().getClassName());
        JsonObject user = server.user(uid);
        assertEquals(0, user.get("gender").getAsInt());
        assertEquals(String.valueOf(uid), user.get("nickname").getAsString());
        assertEquals(1, user.get("isComplete").getAsInt());
    }

    @Test
    public void femaleGoesOnToPerfectInfoUnregistered() throws InterruptedException {
        long uid = signUp("13500135001");
        ChooseGenderActivity activity = Robolectric.setupActivity(ChooseGenderActivity.class);
        activity.findViewById(R.id.iv_clickFemale).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mIvClickFemale.isSelected());
        activity.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.affirmDialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("gender", -1));
        assertEquals(0, server.user(uid).get("isComplete").getAsInt());
    }

    @Test
    public void backAsksThenLogsOut() throws InterruptedException {
        signUp("13500135002");
        ChooseGenderActivity activity = Robolectric.setupActivity(ChooseGenderActivity.class);
        activity.onBackPressed();
        assertTrue(activity.backDialog.isShowing());
        activity.backDialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", KvStore.getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
