package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My album: the photos held by the stand-in are listed, and a drag sends the new order, which the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumListActivtiyTest {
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
    public void albumIsListedAndDragOrderIsStored() throws InterruptedException {
        server.addUser("13900000071", "123456", "相册", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000071", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        List<PhotoInfo> uploaded = new ArrayList<>();
        ApiService.getInstance().fetchUserAlbum("a.jpg,b.jpg").subscribe(uploaded::addAll);
        SplashActivityTest.waitFor(() -> uploaded.size() == 2);

        MyAlbumListActivtiy screen = Robolectric.buildActivity(MyAlbumListActivtiy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.adapter.getPhotos().size());
        assertEquals("a.jpg", screen.adapter.getPhotos().get(0).getUrl());

        screen.adapter.onItemMove(0, 1);
        List<PhotoInfo> stored = new ArrayList<>();
        SplashActivityTest.waitFor(() -> {
            stored.clear();
            ApiService.getInstance().fetchUserAlbum("").subscribe(stored::addAll);
            return stored.size() == 2 && "b.jpg".equals(stored.get(0).getUrl());
        });
        assertEquals("b.jpg", stored.get(0).getUrl());
        assertEquals("a.jpg", stored.get(1).getUrl());
    }
}
