package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SplashActivityTest;

import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task list on the main screen's date tab shows the tasks other users published on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {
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

    private void signIn(String phone) throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @Test
    public void dateTabListsOthersTasks() throws InterruptedException {
        long author = server.addUser("13900000033", "123456", "发布者", 1);
        server.addUser("13900000034", "123456", "看客", 2);
        server.addCoins(author, 50);
        signIn("13900000033");
        TreeMap<String, Object> task = new TreeMap<>();
        task.put("type", 1);
        task.put("coin", 10);
        task.put("playerNum", 2);
        task.put("content", "拍一张窗外的风景");
        task.put("publicStatus", "1");
        task.put("cityName", "");
        boolean[] published = new boolean[1];
        ApiService.getInstance().submitTask(task).subscribe(b -> published[0] = true);
        SplashActivityTest.waitFor(() -> published[0]);
        signIn("13900000034");

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.EXTRA_TAB, "page-date")).setup().get();
        PlayFragment[] list = new PlayFragment[1];
        SplashActivityTest.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlayFragment && ((PlayFragment) f).adapter != null && !((PlayFragment) f).adapter.getData().isEmpty()) {
                    list[0] = (PlayFragment) f;
                }
            }
            return list[0] != null;
        });
        assertEquals(1, list[0].adapter.getData().size());
        assertEquals("拍一张窗外的风景", list[0].adapter.getData().get(0).taskInfo.content);
        assertEquals("发布者", list[0].adapter.getData().get(0).userInfo.nickname);
    }
}
