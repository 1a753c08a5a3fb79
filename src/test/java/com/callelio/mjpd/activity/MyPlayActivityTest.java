/*
 * Seeds a server with a publisher, a worker, a photo task and a voice task, each with one
 * submitted work. It then drives MyPlayActivity as reached from MainActivity's me tab and checks
 * what each row button does, on screen and on the server. Every controller opened goes into
 * opened, so stop() can destroy them all before the server stops. The helpers wait for
 * asynchronous results: signIn and submit block on a completion flag, row() waits until the list
 * has bound a position, and tap() idles the main looper so posted work and started activities can
 * be seen.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.MalePlayFragment;
import com.callelio.mjpd.fragment.PlayFragment;
import com.callelio.mjpd.widget.AudioPlayerDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My plays, opened from the me tab's row: a row's action by its click type - edit a refused task, view a photo or
 * voice work, reward, thank; an expired task among the published reads 已结束.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlayActivityTest {
    private BackendStandIn server;
    /**
     * User ids returned by addUser: me publishes both tasks, and worker submits a work to each.
     */
    private long me;
    private long worker;
    /**
     * Task ids returned by addTask. photo receives the .jpg work with duration 0, and voice the
     * .m4a work with duration 12.
     */
    private int photo;
    private int voice;
    /**
     * Controllers to destroy in stop(), in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        me = server.addUser("13900000091", "123456", "发布者", 0);
        worker = server.addUser("13900000092", "123456", "做任务", 1);
        photo = server.addTask(me, 1, "拍一张晚霞");
        voice = server.addTask(me, 2, "唱一首歌");
        // The submissions must be made as the worker, so each test later signs in again as the
        // user it needs.
        signIn("13900000092");
        // putFile stores the bytes under a path and returns the URL that submitTaskWork records as
        // the work.
        submit(photo, server.putFile("play/a.jpg", new byte[]{1}), 0);
        submit(voice, server.putFile("play/a.m4a", new byte[]{2}), 12);
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
        CityFragment.tabMode = 0; // the man's home tab set it
    }

    /**
     * Logs in by password and blocks until the subscriber sets the flag. Only the success callback
     * sets it, so the wait depends on a successful login.
     */
    private void signIn(String phone) throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    /**
     * Submits a work for taskId as whoever is signed in, waiting for the reply the same way signIn
     * does.
     */
    private void submit(int taskId, String url, int duration) throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().submitTaskWork(taskId, url, duration).subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    /** Signs in, opens the main screen as the launcher does, and taps the me tab's "my plays" row. */
    private MyPlayActivity openMyPlays(String phone) throws InterruptedException {
        signIn(phone);
        // MainActivity is opened first, so the plays screen's intent comes from the real row click
        // rather than one built by hand.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup().visible();
        opened.add(home);
        MainActivity main = home.get();
        tap(main.mRbUser);
        tap(main.findViewById(R.id.layout_activity));
        // The click only records the start request. The test builds MyPlayActivity itself from
        // that recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPlayActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MyPlayActivity> plays = Robolectric.buildActivity(MyPlayActivity.class, next).setup().visible();
        opened.add(plays);
        return plays.get();
    }

    /**
     * Polls until the list's RecyclerView has a view holder at position, then returns the child
     * with the given id from its item view. A position that is never bound keeps the wait going.
     */
    private static View row(PlayFragment list, int position, int id) throws InterruptedException {
        SplashActivityTest.waitFor(() -> list.mRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
        return list.mRecyclerView.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * A click may post work to the main looper. Idling runs that work before the test checks the
     * result.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publisherEditsARefusedTaskThenViewsAndRewardsWorks() throws InterruptedException {
        // Status 3 is set on the photo task before the screen opens, and its published row then
        // offers 编辑.
        server.setTaskStatus(photo, 3);
        MyPlayActivity screen = openMyPlays("13900000091");
        MalePlayFragment tabs = (MalePlayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_piazza);
        // Position 1 holds the photo task, the same index that fetchPlayList(1, 2) returns it at
        // below.
        TextView edit = (TextView) row(tabs.publishFragment, 1, R.id.tv_button);
        assertEquals("编辑", edit.getText().toString());
        tap(edit);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishPlayActivity.class.getName(), next.getComponent().getClassName());
        // The row's list item travels as the serializable extra data, and its task id must be the
        // photo task's id.
        assertEquals(photo, ((PlayListBean.ListBean) next.getSerializableExtra("data")).taskInfo.id);
        PublishPlayActivity editor = Robolectric.buildActivity(PublishPlayActivity.class, next).setup().get();
        // The field checks below need publishConfig, so the test waits until the editor has set
        // it.
        SplashActivityTest.waitFor(() -> editor.publishConfig != null);
        assertEquals("2", editor.mTvNumber.getText().toString()); // the people it was published for
        editor.mTvContent.setText("拍一张日出");
        tap(editor.mBtNext);
        // The save is done once successDialog is showing. The server's list is then read back
        // directly to confirm the new content.
        SplashActivityTest.waitFor(() -> editor.successDialog != null && editor.successDialog.isShowing());
        PlayListBean[] mine = new PlayListBean[1];
        ApiService.getInstance().fetchPlayList(1, 2).subscribe(l -> mine[0] = l);
        SplashActivityTest.waitFor(() -> mine[0] != null);
        assertEquals("拍一张日出", mine[0].list.get(1).taskInfo.content);

        // On the completed tab, position 0 opens the audio player and position 1 opens the photo
        // preview, so voice sits first and photo second.
        tap(screen.findViewById(R.id.tv_completed));
        tap(row(tabs.completedFragment, 0, R.id.tv_button));
        AudioPlayerDialog player = (AudioPlayerDialog) ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        // The duration 12 submitted in start() is shown as 12 followed by a double quote.
        assertEquals("12\"", player.mTvTime.getText().toString());
        assertEquals(server.fileUrl("play/a.m4a"), player.audioUrl);
        player.dismiss();
        tap(row(tabs.completedFragment, 1, R.id.tv_button));
        assertEquals(AlbumPreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Rewarding is asynchronous. The test waits until the adapter's item reads isGrant 1, then
        // reads the rebound label.
        tap(row(tabs.completedFragment, 1, R.id.tv_reward));
        SplashActivityTest.waitFor(() -> tabs.completedFragment.adapter.getData().get(1).taskInfo.isGrant == 1);
        assertEquals("已赏", ((TextView) row(tabs.completedFragment, 1, R.id.tv_reward)).getText().toString());
        // server.work returns the worker's work on the photo task as JSON, which is read here for
        // the saved flag.
        assertEquals(1, server.work(photo, worker).get("isGrant").getAsInt());
    }

    @Test
    public void workerThanksForAReward() throws InterruptedException {
        // Before the worker opens the screen, the publisher calls fetchTaskByTag with the photo
        // work's id. The worker's row at position 1 then offers 感谢他.
        signIn("13900000091");
        boolean[] done = new boolean[1];
        ApiService.getInstance().fetchTaskByTag(server.work(photo, worker).get("id").getAsString()).subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        MyPlayActivity screen = openMyPlays("13900000092");
        tap(screen.findViewById(R.id.tv_completed));
        MalePlayFragment tabs = (MalePlayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_piazza);
        PlayFragment mine = tabs.completedFragment;
        assertEquals(1, mine.pageType);
        TextView thank = (TextView) row(mine, 1, R.id.tv_button);
        assertEquals("感谢他", thank.getText().toString());
        tap(thank);
        // showedToast matches any toast shown so far, not only the latest one.
        SplashActivityTest.waitFor(() -> ShadowToast.showedToast("操作成功"));
        assertTrue(ShadowToast.showedToast("操作成功"));
        assertEquals(1, server.work(photo, worker).get("isThanks").getAsInt());
    }

    @Test
    public void myPlaysSurviveARotation() throws InterruptedException {
        openMyPlays("13900000091");
        // recreate() rebuilds the last opened controller's activity the way a configuration change
        // does. The fragment is then looked up again on the new instance.
        MyPlayActivity screen = (MyPlayActivity) opened.get(opened.size() - 1).recreate().get();
        MalePlayFragment tabs = (MalePlayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_piazza);
        assertEquals("待审核", ((TextView) row(tabs.publishFragment, 0, R.id.tv_status)).getText().toString());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.frameLayout)).getChildCount()); // one list, none restored on top
    }

    @Test
    public void anApprovedTaskThatHasExpiredReadsEnded() throws InterruptedException {
        // Both tasks get status 2 but only voice is expired, so the two rows differ only in
        // expiry. Voice's row is position 0.
        server.setTaskStatus(photo, 2);
        server.setTaskStatus(voice, 2);
        server.expireTask(voice);
        MyPlayActivity screen = openMyPlays("13900000091");
        MalePlayFragment tabs = (MalePlayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_piazza);
        assertEquals("已结束", ((TextView) row(tabs.publishFragment, 0, R.id.tv_status)).getText().toString());
        assertEquals("待完成", ((TextView) row(tabs.publishFragment, 1, R.id.tv_status)).getText().toString());
    }
}
