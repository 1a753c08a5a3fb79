package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.bean.PlayListBean;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A task from the play list through the real details screen: its text, sender, counts and running countdown. */
@RunWith(RobolectricTestRunner.class)
public class PlayDetailsActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        ApiService.loginCity = "未知";
    }

    @Test
    public void showsTheTaskAndCountsDown() throws InterruptedException {
        ApiService.loginCity = "杭州";
        server.addUser("13900000073", "123456", "做任务", 1);
        List<?>[] list = new List<?>[1];
        ApiService.getInstance().loginByPassword("13900000073", "123456")
                .subscribe(b -> ApiService.getInstance().fetchPlayList(1, 0).subscribe(p -> list[0] = p.list));
        SplashActivityTest.waitFor(() -> list[0] != null);
        PlayListBean.ListBean task = (PlayListBean.ListBean) list[0].get(0);
        Intent intent = new Intent().putExtra("data", task).putExtra("coin", 20);
        PlayDetailsActivity activity = Robolectric.buildActivity(PlayDetailsActivity.class, intent).setup().visible().get();
        SplashActivityTest.waitFor(() -> activity.mTvCompletedNum.getText().length() > 0);
        assertEquals("拍一张今天的晚霞", activity.mTvContent.getText().toString());
        assertEquals("林小雨给你发了奖励红包", activity.mTvName.getText().toString());
        assertEquals("20", activity.mTvCoin.getText().toString());
        assertEquals("已完成人数 0/0", activity.mTvCompletedNum.getText().toString());
        String first = activity.mTvTime.getText().toString();
        assertEquals(true, first.matches("剩余时间 1[0-9]{2}:[0-5][0-9]:[0-5][0-9]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(first.equals(activity.mTvTime.getText().toString()));
        assertFalse(activity.isFinishing());
    }
}
