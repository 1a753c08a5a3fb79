/*
 * Opens the favourites screen under Robolectric against a local BackendStandIn server. The test
 * signs a user in, likes another user through the API and builds the visible screen, then checks
 * the one row's uid and nickname. A second like on the server, plus a row saved to UserCollectDb,
 * must grow the open list to two.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;

import api.ApiService;
import com.callelio.mjpd.bean.UserCollectBean;
import db.UserCollectDb;
import backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** "People I like" through the real screen: the list is the server's favourites of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<FavoriteActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void showsTheUsersILike() throws InterruptedException {
        server.addUser("13900000036", "123456", "我", 0);
        long liked = server.addUser("13900000037", "123456", "喜欢的人", 1);
        // Two flags: the first for login, the second for the like, which is reset and reused for
        // the later like.
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000036", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // Called with the other user's id, this call records that user as liked, as the list then
        // shows; the id is narrowed to int, so it relies on ids fitting in one.
        ApiService.getInstance().fetchFavoriteList((int) liked).subscribe(b -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        FavoriteActivity activity = (controller = Robolectric.buildActivity(FavoriteActivity.class).setup().visible()).get();
        SplashActivityTest.waitFor(() -> activity.listAdapter.getData().size() == 1);
        assertEquals(liked, activity.listAdapter.getData().get(0).getUserInfo().getUid());
        assertEquals("喜欢的人", activity.listAdapter.getData().get(0).getUserInfo().getNickname());

        // a like saved elsewhere (the profile screen) reloads the open list
        long second = server.addUser("13900000038", "123456", "又一个", 1);
        done[1] = false;
        ApiService.getInstance().fetchFavoriteList((int) second).subscribe(b -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        UserCollectBean bean = new UserCollectBean();
        bean.setUid(second);
        // The row saved for the second user in the local collect table prompts the open list to
        // reload; the server already holds the like, so the reload finds two.
        UserCollectDb.getInstance().getDao().save(bean);
        SplashActivityTest.waitFor(() -> activity.listAdapter.getData().size() == 2);
        assertEquals(2, activity.listAdapter.getData().size());
    }
}
