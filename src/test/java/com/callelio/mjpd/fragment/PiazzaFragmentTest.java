package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.DynamicDetailActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.bean.LimitQueue;

import com.callelio.mjpd.bean.AppointmentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plaza tab lists the stand-in's posts and a tapped post opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PiazzaFragmentTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
    }

    @Test
    public void listsPostsAndOpensOne() throws InterruptedException {
        server.addUser("13900000062", "123456", "阿明", 1);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000062", "123456").subscribe(b -> done[0] = true);
        waitFor(() -> done[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.EXTRA_TAB, "page-dynamic")).setup().visible().get();
        DynamicFragment[] list = new DynamicFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : Collections.<Fragment>emptyList()) {
                    if (c instanceof DynamicFragment && ((DynamicFragment) c).adapter != null
                            && !((DynamicFragment) c).adapter.getData().isEmpty()) {
                        list[0] = (DynamicFragment) c;
                    }
                }
            }
            return list[0] != null;
        });
        assertEquals(3, list[0].adapter.getData().size());
        List<String> shown = new ArrayList<>();
        for (AppointmentInfo info : list[0].adapter.getData()) {
            shown.add(info.getPlazaInfo().getContent());
        }
        assertTrue(shown.contains("周末去西湖边散步，有一起的吗？"));

        RecyclerView rv = list[0].mPrlAppointmentList.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(list[0].adapter.getData().get(0).getPlazaInfo().getPlazaId(), next.getIntExtra("plazaId", 0));
    }
}
