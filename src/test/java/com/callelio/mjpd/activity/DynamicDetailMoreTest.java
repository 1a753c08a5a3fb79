package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.widget.InputTextMsgDialog;

import java.util.Arrays;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** A post's page: the author toggles comments, another user reports it, a reply, and the comment gates. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailMoreTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        UserManager.getInstance().clear();
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
        // A new LimitQueue keeps throttle calls recorded in this test out of the next one.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    private void signIn(String phone) throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    private DynamicDetailActivity open(int plazaId) throws InterruptedException {
        Intent intent = new Intent().putExtra("plazaId", plazaId);
        DynamicDetailActivity screen = keep(Robolectric.buildActivity(DynamicDetailActivity.class,
                intent.setClassName("com.callelio.mjpd", DynamicDetailActivity.class.getName())).setup());
        // Unlike the other detail test, this waits only for loaded post data. Every post opened
        // here exists.
        SplashActivityTest.waitFor(() -> screen.plazaInfo != null);
        return screen;
    }

    private int firstPost() {
        return server.postIds(server.uidOf("13800000001")).get(0);
    }

    @Test
    public void authorForbidsComments() throws InterruptedException {
        signIn("13800000001");
        DynamicDetailActivity screen = open(firstPost());
        screen.findViewById(R.id.iv_itemone_tip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For the author, the popup's text entry offers to forbid comments.
        assertEquals("禁止评论", screen.popupTextView.getText().toString());
        screen.popupTextView.performClick();
        // Once the server accepts the change, the comment counter is replaced by the closed
        // notice.
        SplashActivityTest.waitFor(() -> "评论已关闭".equals(screen.tvComment.getText().toString()));
        // A freshly opened screen shows the same notice, so the change was stored on the server
        // and not only on screen.
        assertEquals("评论已关闭", open(firstPost()).tvComment.getText().toString());
    }

    @Test
    public void otherUserReportsPost() throws InterruptedException {
        server.setVip(server.addUser("13900000051", "123456", "阿明", 0), true);
        signIn("13900000051");
        DynamicDetailActivity screen = open(firstPost());
        screen.findViewById(R.id.iv_itemone_tip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For a user who is not the author, delete is hidden and the entry offers an anonymous
        // report.
        assertEquals(View.GONE, screen.popupDeleteText.getVisibility());
        assertEquals("匿名举报", screen.popupTextView.getText().toString());
        screen.popupTextView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        // The report request carries the post id and the author's uid, narrowed to int.
        assertEquals(firstPost(), next.getIntExtra("plazaId", 0));
        assertEquals((int) server.uidOf("13800000001"), next.getIntExtra("uid", 0));
    }

    @Test
    public void vipManRepliesToAComment() throws InterruptedException {
        server.setVip(server.addUser("13900000055", "123456", "阿伟", 0), true);
        signIn("13900000055");
        // The first VIP user adds a comment so there is one to reply to. This screen stays open
        // but is not used again.
        DynamicDetailActivity first = open(firstPost());
        first.findViewById(R.id.rl_itemThree_discuss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.inputDialog.inputEditText.setText("我也去");
        first.inputDialog.confirmButton.performClick();
        SplashActivityTest.waitFor(() -> "1".equals(first.tvComment.getText().toString()));

        server.setVip(server.addUser("13900000052", "123456", "阿亮", 0), true);
        // A second VIP user signs in on the same ApiService before the post is reopened.
        signIn("13900000052");
        DynamicDetailActivity screen = open(firstPost());
        screen.reCommentList.measure(0, 0);
        // Forces a measure and layout pass at 1000 by 2000 pixels, so the first comment row exists
        // as child 0 before it is read.
        screen.reCommentList.layout(0, 0, 1000, 2000);
        TextView line = screen.reCommentList.getChildAt(0).findViewById(R.id.tv_content_appointment);
        ClickableSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
        // Clicks the last ClickableSpan in the comment line directly, since a span cannot be
        // reached through the TextView's performClick.
        spans[spans.length - 1].onClick(line);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.dialog_comment_edit_reply).performClick();
        // Choosing reply in the menu opens a new input dialog, which is again the latest dialog.
        InputTextMsgDialog input = (InputTextMsgDialog) ShadowDialog.getLatestDialog();
        input.inputEditText.setText("带上我");
        input.confirmButton.performClick();
        SplashActivityTest.waitFor(() -> "2".equals(screen.tvComment.getText().toString()));
        // Both comments are stored on the server, in the order they were sent.
        assertEquals(Arrays.asList("我也去", "带上我"), server.comments(firstPost()));
    }

    @Test
    public void nonVipManGetsPayDialog() throws InterruptedException {
        server.addUser("13900000053", "123456", "阿强", 0);
        signIn("13900000053");
        DynamicDetailActivity screen = open(firstPost());
        screen.findViewById(R.id.rl_itemThree_discuss).performClick();
        // payDialog is null until first shown, so the wait checks null before isShowing.
        SplashActivityTest.waitFor(() -> screen.payDialog != null && screen.payDialog.isShowing());
        // The input dialog either was never built or is hidden, so no comment can be typed.
        assertTrue(screen.inputDialog == null || !screen.inputDialog.isShowing());
    }

    @Test
    public void unverifiedWomanIsSentToVerify() throws InterruptedException {
        server.addUser("13900000054", "123456", "小美", 1);
        signIn("13900000054");
        // Opens a post from a different seeded account.
        DynamicDetailActivity screen = open(server.postIds(server.uidOf("13800000003")).get(0));
        screen.findViewById(R.id.rl_itemThree_discuss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signing in stores verifyStatus 1, so the verify dialog goes straight to face verification.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // The verification request carries eventCode 9.
        assertEquals(9, next.getIntExtra("eventCode", 0));
        assertTrue(screen.inputDialog == null || !screen.inputDialog.isShowing());

        // once the verification screen has stored the server's open status (0), the dialog asks first
        app.util2.KvStore.putInt("verifyStatus", 0);
        screen.findViewById(R.id.rl_itemThree_discuss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.verifyDialog.isShowing());
        // With status 0 the tap only shows the dialog; no activity is started until its confirm.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        screen.verifyDialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FaceAuthenticationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Confirming starts face verification and closes the dialog.
        assertTrue(!screen.verifyDialog.isShowing());
    }

    @Test
    public void manInvitesAuthorToHisPlayTask() throws InterruptedException {
        // The uid is kept to look up the invitations this user sent.
        long me = server.addUser("13900000056", "123456", "阿海", 0);
        signIn("13900000056");
        DynamicDetailActivity screen = open(firstPost());
        assertEquals(View.VISIBLE, screen.mTvPlay.getVisibility());
        screen.mTvPlay.performClick();
        SplashActivityTest.waitFor(() -> screen.publishPlayDialog != null && screen.publishPlayDialog.isShowing());
        // Confirming the play dialog opens PublishPlayActivity, so the test creates the task
        // through the API instead.
        screen.publishPlayDialog.mConfirm.performClick();
        assertEquals(PublishPlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TreeMap<String, Object> task = new TreeMap<>();
        task.put("content", "拍一张日落");
        boolean[] done = new boolean[1];
        ApiService.getInstance().submitTask(task).subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // mTvPlay was tapped moments ago, so the throttle is reset to let the next tap through.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
        screen.mTvPlay.performClick();
        // With a task now on the server, the tap sends the invite, and a toast reports success.
        SplashActivityTest.waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server records one invitation from this user, to the post's author.
        assertEquals(Arrays.asList(server.uidOf("13800000001")), server.invited(me));
    }
}
