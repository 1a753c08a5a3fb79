package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.HomeInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.DetailBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating a user: system tags from the stand-in plus a custom tag; the tags sent become the user's received tags. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseAddActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pickedAndCustomTagsAreSent() throws InterruptedException {
        long other = server.addUser("13900000074", "123456", "被评价", 1);
        server.addUser("13900000075", "123456", "评价人", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000075", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        DetailBean[] detail = new DetailBean[1];
        ApiService.getInstance().fetchUserDetail((int) other, 1).subscribe(d -> detail[0] = d);
        SplashActivityTest.waitFor(() -> detail[0] != null);

        Intent intent = new Intent()
                .putExtra(UserInfo.class.getSimpleName(), (android.os.Parcelable) detail[0].getUserInfo())
                .putExtra(HomeInfo.class.getSimpleName(), (java.io.Serializable) detail[0].getHomeInfo());
        AppraiseAddActivity screen = Robolectric.buildActivity(AppraiseAddActivity.class, intent).setup().get();
        SplashActivityTest.waitFor(() -> screen.availableTab.getChildCount() > 0);
        screen.findViewById(R.id.btn_appraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选一项进行评价", ShadowToast.getTextOfLatestToast());

        String first = screen.availableTags.get(0);
        screen.availableTab.getChildAt(0).performClick();
        screen.tvAddCustomAppraise.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_appraise)).setText("有趣");
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.selectedTab.getChildCount());

        screen.findViewById(R.id.btn_appraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        List<String> received = new ArrayList<>();
        ApiService.getInstance().fetchVisitors(other).subscribe(received::addAll);
        SplashActivityTest.waitFor(() -> !received.isEmpty());
        assertTrue(received.contains(first));
        assertTrue(received.contains("有趣"));
    }
}
