/*
 * Tests what tapping a chat bubble does in ChatMessageActivity. Each test uses a backend server
 * started for that test, signs in one user and feeds messages through the messaging SDK's
 * MessageStore, either received with deliver or sent from the chat. It then opens the chat and
 * lays out its list at a fixed size so the bubble's row exists, taps the row, and builds whatever
 * screen the recorded start intent names. Timed behaviour such as long presses, burn timers and
 * voice playback is driven by idling the main looper for set durations, so the order deliver,
 * open, tap, idle matters. Every screen a test builds goes into `opened`, and the teardown
 * destroys those screens before it stops the server.
 */
package com.callelio.mjpd.message.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import api.ApiService;
import app.util2.KvStore;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.message.chat.attachment.AccountAttachment;
import com.callelio.mjpd.message.chat.attachment.CardAttachment;
import com.callelio.mjpd.message.chat.attachment.PlayAttachment;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.callelio.mjpd.message.chat.holder.ChatMessageAudioViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageDefaultViewHolder;
import com.callelio.mjpd.widget.CardDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * What a chat bubble does when tapped, and the screens it opens: burn-after-reading, image and
 * video viewers, red packets, voice, cards, account notices.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatViewersTest {
    /**
     * Created anew in start() and stopped in stop(), so no user, task or grant carries over from
     * one test to the next.
     */
    private BackendStandIn server;
    /**
     * Server id of the signed-in user; setVip and thanked take it, and login() signs this same
     * account back in after a test switches user.
     */
    private long me;
    /** Every screen a test opens; each is visible, so each is destroyed after the test. */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Each test starts with the API pointed at a fresh server and one user already signed in.
     */
    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        me = server.addUser("13900000035", "123456", "先生", 0);
        login();
    }

    /**
     * Controllers are torn down pause, stop, destroy, in the order the lifecycle requires.
     */
    @After
    public void stop() {
        // A visible screen left behind would lay out during the next test's set-up, before its application
        // (an image that loads late asks for that layout).
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
        server.stop();
        // A fresh LimitQueue of 20 replaces the throttle's record of recent calls, so no call
        // recorded in this test is still there for the next one.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /**
     * The one-element array lets the lambda raise a flag, and waitFor blocks until the sign-in
     * call has answered.
     */
    private void login() throws InterruptedException {
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000035", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    /**
     * setup() runs the activity through create, start and resume, and visible() attaches its
     * window so the list can lay out. The extras give the session id, a display name and uid 7.
     */
    private ChatMessageActivity open(String peer) {
        Intent intent = new Intent().putExtra("sessionId", peer).putExtra("name", "小美").putExtra("uid", 7L);
        ChatMessageActivity chat = keep(Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().visible());
        // Runs the work the chat posted while starting, such as binding the session's stored
        // messages.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /**
     * Records the controller for teardown and hands back its activity.
     */
    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    private static ChatMessageDefaultViewHolder row(ChatMessageActivity chat, int position) {
        // 1600 px is tall enough for every row these tests read except in the recycling test,
        // which asks for 300.
        return row(chat, position, 1600);
    }

    /** The row at position in a list height pixels high, or null while it is off screen. */
    private static ChatMessageDefaultViewHolder row(ChatMessageActivity chat, int position, int height) {
        // Measuring and laying out on every call binds any messages added since the last call
        // before the holder is looked up.
        chat.rvMessage.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        chat.rvMessage.layout(0, 0, 480, height);
        return (ChatMessageDefaultViewHolder) chat.rvMessage.findViewHolderForAdapterPosition(position);
    }

    /** Taps the bubble at position: its view with the id, else its content. */
    private static void tap(ChatMessageActivity chat, int position, int id) {
        ChatMessageDefaultViewHolder row = row(chat, position);
        (id == 0 ? row.flContent.getChildAt(0) : row.flContent.findViewById(id)).performClick();
        // Runs what the click posted, such as starting an activity or showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works only for a row on screen and a view that is a TextView.
     */
    private static String text(ChatMessageActivity chat, int position, int id) {
        return ((TextView) row(chat, position).flContent.findViewById(id)).getText().toString();
    }

    /** Taps the bubble and opens the screen it started. */
    private <T extends Activity> T tapBubble(ChatMessageActivity chat, int position, int id, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so a test that reads it again afterwards
        // gets the next start, or null.
        tap(chat, position, id);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent the chat started, so it reads the same extras.
        // Unlike the chat, it is not made visible.
        T viewer = keep(Robolectric.buildActivity(screen, next).setup());
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static File png() throws Exception {
        // Gives image and burn-after-reading messages a file that decodes. It is a 40×40 blank
        // ARGB bitmap saved as PNG at quality 100.
        File file = File.createTempFile("snap", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static IMMessage receive(IMMessage message) {
        // deliver returns the message as the receiving side holds it, and tests keep that object
        // to check its status later. The idle lets the open chat's observers update.
        IMMessage in = MessageStore.getInstance().deliver(message);
        shadowOf(Looper.getMainLooper()).idle();
        return in;
    }

    private static IMMessage play(String peer, int actionType, String taskId) throws Exception {
        // The coin of 20 and the title set here are what the red-packet and task-card tests read
        // back from the bubble and the packet screen.
        PlayAttachment packet = new PlayAttachment(new JSONObject().put("actionType", actionType)
                .put("taskId", taskId).put("title", "唱首歌").put("coin", 20));
        return receive(MessageBuilder.createCustomMessage(peer, SessionTypeEnum.P2P, "play", packet));
    }

    /**
     * Each call uses its own peer, so the new burn-after-reading message is alone at position 0 of
     * that session.
     */
    private WatchSnapChatActivity watchSnap(String peer) throws Exception {
        IMMessage in = receive(MessageBuilder.createCustomMessage(peer, SessionTypeEnum.P2P, "阅后即焚消息",
                new SnapChatAttachment()));
        // where the SDK's download of the photo lands
        ((SnapChatAttachment) in.getAttachment()).setPath(png().getPath());
        return tapBubble(open(peer), 0, R.id.image_view, WatchSnapChatActivity.class);
    }

    /** A finger held on the view (PhotoView hands its long-press listener to its gesture detector). */
    private static void press(View view) {
        // The same time serves as down time and event time. No ACTION_UP follows, so the finger
        // stays down.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling 50 ms past the long-press timeout lets the gesture detector's delayed long-press
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
    }

    /** Held down, the photo shows for 2 s and is then burnt; a VIP sees it 6 s and gets no upsell. */
    @Test
    public void burnAfterReadingLastsTwoSecondsOrSixForVip() throws Exception {
        WatchSnapChatActivity plain = watchSnap("peer_x1");
        // Before the press the photo is covered by the mask, and the blurred copy is already
        // built.
        assertEquals(View.VISIBLE, plain.mLayoutMask.getVisibility());
        assertNotNull(plain.blurredBitmap);
        assertNotNull(plain.photoView.getDrawable());
        press(plain.photoView);
        assertEquals(View.GONE, plain.mLayoutMask.getVisibility());
        // 2100 ms is just past the 2 s limit, so by now the message is marked read and the viewer
        // shows the burnt text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MsgStatusEnum.read, plain.message.getStatus());
        assertEquals(plain.getString(R.string.snapchat_fired), plain.tvType.getText().toString());
        assertEquals(plain.getString(R.string.snapchat_upgrade_vip), plain.tvVip.getText().toString());
        assertEquals(View.VISIBLE, plain.tvVip.getVisibility());

        // The sign-in comes after the server flag changes, so the viewer opened next runs under
        // the VIP account.
        server.setVip(me, true);
        login();
        WatchSnapChatActivity vip = watchSnap("peer_x2");
        press(vip.photoView);
        // At 2100 ms the VIP's mask is still gone, because the photo is not burnt yet. Another
        // 4000 ms brings the total to 6100 ms, past the 6 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, vip.mLayoutMask.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(MsgStatusEnum.read, vip.message.getStatus());
        assertEquals(View.GONE, vip.tvVip.getVisibility());
    }

    /** An intent as it crosses to another screen on a device: written to a parcel and read back (its message a copy). */
    private static Intent parceled(Intent intent) {
        // setDataPosition(0) rewinds the parcel so createFromParcel reads from the start, and
        // recycle returns it to the pool. A Serializable extra comes back as a new object.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The burnt photo's card takes the viewer's message back: a second tap opens the burnt state, no photo. */
    @Test
    public void burntCardOpensNoPhotoAgain() throws Exception {
        IMMessage in = receive(MessageBuilder.createCustomMessage("peer_x4", SessionTypeEnum.P2P, "阅后即焚消息",
                new SnapChatAttachment()));
        ((SnapChatAttachment) in.getAttachment()).setPath(png().getPath());
        ChatMessageActivity chat = open("peer_x4");
        tap(chat, 0, R.id.image_view);
        Intent next = shadowOf(chat).getNextStartedActivity();
        // Building the viewer from a parcelled copy means burning changes the viewer's copy of the
        // message, not the object the chat holds.
        WatchSnapChatActivity viewer = keep(Robolectric.buildActivity(WatchSnapChatActivity.class, parceled(next)).setup());
        press(viewer.photoView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        viewer.onBackPressed();
        Intent burnt = parceled(shadowOf(viewer).getResultIntent());
        // The result is handed to the chat with the intent it started, so the chat's
        // onActivityResult sees its own request.
        shadowOf(chat).receiveResult(next, shadowOf(viewer).getResultCode(), burnt);

        tap(chat, 0, R.id.image_view);
        Intent again = shadowOf(chat).getNextStartedActivity();
        // assertSame shows the chat now starts the viewer with the message object returned from
        // the burnt viewer, not its earlier one.
        assertSame(burnt.getSerializableExtra(IMMessage.class.getSimpleName()), again.getSerializableExtra(IMMessage.class.getSimpleName()));
        WatchSnapChatActivity second = keep(Robolectric.buildActivity(WatchSnapChatActivity.class, parceled(again)).setup());
        // Pressing the second viewer reveals nothing: the mask stays and the burnt text shows.
        press(second.photoView);
        assertEquals(View.VISIBLE, second.mLayoutMask.getVisibility());
        assertEquals(second.getString(R.string.snapchat_fired), second.tvType.getText().toString());
    }

    @Test
    public void ownBurnAfterReadingPhotoShowsUnmasked() throws Exception {
        // A message sent from the chat is the sender's own, so its bubble opens
        // WatchSnapChatOutActivity. Non-null photoBitmap and drawable mean the photo is shown
        // there.
        ChatMessageActivity chat = open("peer_x3");
        SnapChatAttachment snap = new SnapChatAttachment();
        snap.setPath(png().getPath());
        chat.sendMessage(MessageBuilder.createCustomMessage("peer_x3", SessionTypeEnum.P2P, "阅后即焚消息", snap));
        WatchSnapChatOutActivity out = tapBubble(chat, 0, R.id.image_view, WatchSnapChatOutActivity.class);
        assertNotNull(out.photoBitmap);
        assertNotNull(out.photoView.getDrawable());
    }

    @Test
    public void imageViewerPagesThroughTheChatsImages() throws Exception {
        ChatMessageActivity chat = open("peer_i");
        // Two images are sent, and tapping position 1, the second, opens the viewer on page index
        // 1. The title counts from 1 over the total, here 2/2.
        for (int i = 0; i < 2; i++) {
            File photo = png();
            chat.sendMessage(MessageBuilder.createImageMessage("peer_i", SessionTypeEnum.P2P, photo, photo.getName()));
        }
        shadowOf(Looper.getMainLooper()).idle();
        WatchImageActivity viewer = tapBubble(chat, 1, R.id.image_view, WatchImageActivity.class);
        assertEquals(2, viewer.adapter.getCount());
        assertEquals("2/2", viewer.tvTitle.getText().toString());
        assertEquals(1, viewer.viewPager.getCurrentItem());
    }

    /** The notice's picture viewer closes from its back icon, and at once without a picture. */
    @Test
    public void pictureViewerClosesFromBack() {
        // With an img_url the viewer stays open until its back icon is clicked. Built with no
        // extras, it is already finishing right after setup, as the last assertion checks.
        WatchImage2Activity viewer = keep(Robolectric.buildActivity(WatchImage2Activity.class,
                new Intent().putExtra("img_url", "http://127.0.0.1:1/a.png")).setup());
        assertFalse(viewer.isFinishing());
        viewer.ivBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertTrue(keep(Robolectric.buildActivity(WatchImage2Activity.class).setup()).isFinishing());
    }

    @Test
    public void receivedVideoIsFetchedThenPlays() throws Exception {
        // The empty temp file serves as the clip. The tap fetches the attachment, which becomes
        // transferred, and the video view then gets the clip's path and is started, with the
        // progress bar hidden.
        File clip = File.createTempFile("clip", ".mp4");
        IMMessage in = receive(MessageBuilder.createVideoMessage("peer_vid", SessionTypeEnum.P2P, clip, 3000, 640, 360, ""));
        WatchVideoActivity video = tapBubble(open("peer_vid"), 0, R.id.image_view, WatchVideoActivity.class);
        assertEquals(AttachStatusEnum.transferred, in.getAttachStatus());
        assertEquals(View.INVISIBLE, video.progress.getVisibility());
        ShadowVideoView shadow = shadowOf(video.videoView);
        assertEquals(clip.getPath(), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    /** Claimed once, the packet's bubble shows it; a second claim is told it was taken. */
    @Test
    public void redPacketIsClaimedOnce() throws Exception {
        // The first task the server knows. Its id is sent as a string in the packet's taskId.
        String task = String.valueOf(server.taskIds().get(0));
        IMMessage in = play("peer_r", 10005, task);
        ChatMessageActivity chat = open("peer_r");
        // An id of 0 taps the packet's content.
        ChatRedActivity red = tapBubble(chat, 0, 0, ChatRedActivity.class);
        assertEquals("20", red.mTvCoin.getText().toString());
        red.findViewById(R.id.bt_complete).performClick();
        // The confirm dialog appears only after work the button starts, so the test polls for it
        // instead of asserting at once.
        SplashActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(red::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(red).getResultCode());
        // A result type of 1 comes back both for this claim and for the repeat claim below; the
        // expired packet in the next test returns 2.
        assertEquals("1", shadowOf(red).getResultIntent().getStringExtra("type"));
        // The server records exactly one thank, from the signed-in user.
        assertEquals(java.util.Collections.singletonList(me), server.thanked(Integer.parseInt(task)));

        // The chat's handler is called directly with its red-packet request code. It marks the
        // message's local extension viewType as clicked and rebinds the bubble to show it taken.
        chat.onActivityResult(ChatMessageActivity.REQUEST_RED_PACKET, Activity.RESULT_OK, shadowOf(red).getResultIntent());
        assertEquals("clicked", MessageStore.getInstance().find(in).getLocalExtension().get("viewType"));
        assertEquals("已被领取", text(chat, 0, R.id.tv_received));

        // A second packet screen from the same intent claims the same task again and is answered
        // with the already-taken toast.
        ChatRedActivity again = keep(Robolectric.buildActivity(ChatRedActivity.class, red.getIntent()).setup());
        again.findViewById(R.id.bt_complete).performClick();
        SplashActivityTest.waitFor(again::isFinishing);
        assertEquals("已经领取过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", shadowOf(again).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void expiredRedPacketReportsExpired() throws Exception {
        int task = server.taskIds().get(0);
        // The task expires before the packet is even delivered.
        server.expireTask(task);
        play("peer_r2", 10005, String.valueOf(task));
        ChatRedActivity red = tapBubble(open("peer_r2"), 0, 0, ChatRedActivity.class);
        red.findViewById(R.id.bt_complete).performClick();
        SplashActivityTest.waitFor(red::isFinishing);
        assertEquals("已经过期了", ShadowToast.getTextOfLatestToast());
        assertEquals("2", shadowOf(red).getResultIntent().getStringExtra("type"));
        // An expired claim records no thank on the server.
        assertTrue(server.thanked(task).isEmpty());
    }

    /** A received work's card: its body shows the work; its reward button rewards it as the play list does. */
    @Test
    public void rewardCardShowsTheWorkAndRewardsIt() throws Exception {
        // A second user submits work for a task owned by the signed-in user, and the card is then
        // received by the task owner.
        long her = server.addUser("13900000036", "123456", "小美", 1);
        int task = server.addTask(me, 1, "拍一张晚霞");
        String url = server.putFile("play/w.jpg", new byte[]{1});
        // One flag for each call: signing her in, then submitting the work. login() afterwards
        // switches back to the owner.
        boolean[] done = new boolean[2];
        ApiService.getInstance().loginByPassword("13900000036", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ApiService.getInstance().submitTaskWork(task, url, 0).subscribe(b -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        login();
        // The card's taskId is the submitted work's id from the server, not the task id. Its works
        // field is the uploaded file's URL.
        IMMessage in = receive(MessageBuilder.createCustomMessage("peer_w", SessionTypeEnum.P2P, "play",
                new PlayAttachment(new JSONObject().put("actionType", 10004).put("taskType", 1).put("works", url)
                        .put("taskId", server.work(task, her).get("id").getAsString()).put("title", "拍一张晚霞"))));
        ChatMessageActivity chat = open("peer_w");
        // The card's body opens AlbumPreviewActivity, while its reward button grants the reward
        // instead.
        tap(chat, 0, 0);
        assertEquals(AlbumPreviewActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        tap(chat, 0, R.id.tv_reward);
        // text() lays the row out again on each poll, so the wait ends once the rebound button
        // shows the rewarded label.
        SplashActivityTest.waitFor(() -> "已打赏".equals(text(chat, 0, R.id.tv_reward)));
        assertEquals("已打赏", text(chat, 0, R.id.tv_reward));
        // The server marks that work as granted.
        assertEquals(1, server.work(task, her).get("isGrant").getAsInt());
        assertEquals("clicked", MessageStore.getInstance().find(in).getLocalExtension().get("viewType"));
    }

    /** A voice is fetched on the first tap and played on the next; playing marks it listened to. */
    @Test
    public void receivedVoicePlaysThroughTheAudioHelper() throws Exception {
        File voice = File.createTempFile("voice", ".aac");
        // A 1000 ms MediaInfo is registered for the voice file's path so the shadow media player
        // accepts it as a data source.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(voice.getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        IMMessage in = receive(MessageBuilder.createAudioMessage("peer_a2", SessionTypeEnum.P2P, voice, 1000));
        ChatMessageActivity chat = open("peer_a2");
        // The read marker shows while the voice is unheard.
        assertEquals(View.VISIBLE, ((ChatMessageAudioViewHolder) row(chat, 0)).readView.getVisibility());
        // The first tap only fetches the attachment, so nothing plays yet.
        tap(chat, 0, 0);
        assertEquals(AttachStatusEnum.transferred, in.getAttachStatus());
        assertFalse(chat.chatHelper.isPlaying());
        // The second tap marks the message read and hides the marker.
        tap(chat, 0, 0);
        assertEquals(MsgStatusEnum.read, MessageStore.getInstance().find(in).getStatus());
        assertEquals(View.GONE, ((ChatMessageAudioViewHolder) row(chat, 0)).readView.getVisibility());
        // 600 ms of looper time lets playback start. Another 1100 ms brings the total to 1700 ms,
        // past the clip's 1000 ms, so playback has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(chat.chatHelper.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(chat.chatHelper.isPlaying());
    }

    /** A received card is taken once, on confirm (closed untaken, it opens again); the sender's own card opens its page. */
    @Test
    public void cardIsTakenOnceAndOwnCardOpensItsPage() throws Exception {
        // The card number 3 becomes the dialog's position. The URL already has a query, so the
        // own-card check expects the token joined with an ampersand.
        JSONObject data = new JSONObject().put("card", 3).put("title", "心动卡").put("url", "http://127.0.0.1:1/c?id=3");
        IMMessage in = receive(MessageBuilder.createCustomMessage("peer_c2", SessionTypeEnum.P2P, "card", new CardAttachment(data)));
        ChatMessageActivity chat = open("peer_c2");
        assertEquals("心动卡", text(chat, 0, R.id.tv_content));
        tap(chat, 0, 0);
        CardDialog dialog = (CardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.position);
        // Dismissing without confirming leaves the message's local extension null, and a second
        // tap shows the same dialog object again.
        dialog.dismiss();
        tap(chat, 0, 0);
        assertTrue(dialog.isShowing());
        assertNull(MessageStore.getInstance().find(in).getLocalExtension());
        dialog.tvPositive.performClick();
        assertEquals("clicked", MessageStore.getInstance().find(in).getLocalExtension().get("viewType"));

        // The sender's own card is at position 1. Tapping it starts a page whose url extra is the
        // card's URL with the stored token appended.
        chat.sendMessage(MessageBuilder.createCustomMessage("peer_c2", SessionTypeEnum.P2P, "card", new CardAttachment(data)));
        tap(chat, 1, 0);
        assertEquals("http://127.0.0.1:1/c?id=3&token=" + KvStore.getString("token"),
                shadowOf(chat).getNextStartedActivity().getStringExtra("url"));
    }

    /** A card row scrolled on to another card takes that card, not the one it showed when first tapped. */
    @Test
    public void recycledCardRowTakesTheCardItShows() throws Exception {
        java.util.List<IMMessage> cards = new java.util.ArrayList<>();
        // Twelve cards cannot all fit in a list 300 px high, so scrolling must recycle rows.
        for (int i = 0; i < 12; i++) {
            JSONObject data = new JSONObject().put("card", 1).put("title", "卡" + i).put("url", "http://127.0.0.1:1/c?id=" + i);
            cards.add(receive(MessageBuilder.createCustomMessage("peer_c4", SessionTypeEnum.P2P, "card", new CardAttachment(data))));
        }
        ChatMessageActivity chat = open("peer_c4");
        chat.rvMessage.scrollToPosition(0);
        ChatMessageDefaultViewHolder first = row(chat, 0, 300); // a list a few rows high
        first.flContent.getChildAt(0).performClick();
        CardDialog dialog = (CardDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        // Scrolls 40 px per step, at most 60 steps or 2400 px, until the first holder is bound to
        // a later position. The test `<= 0` also covers NO_POSITION (-1) while the holder is
        // detached.
        for (int step = 0; step < 60 && first.getAdapterPosition() <= 0; step++) {
            chat.rvMessage.scrollBy(0, 40);
        }
        int shown = first.getAdapterPosition();
        assertTrue(shown > 0);
        // The same content view, now bound to another card, opens the dialog again, and confirming
        // marks the card at `shown`, not card 0.
        first.flContent.getChildAt(0).performClick();
        dialog.tvPositive.performClick();
        assertEquals("clicked", MessageStore.getInstance().find(cards.get(shown)).getLocalExtension().get("viewType"));
        assertNull(MessageStore.getInstance().find(cards.get(0)).getLocalExtension());
    }

    /** The account notice sits centred and its link opens the contact; a task card shows its reward only. */
    @Test
    public void accountLinkOpensTheContactAndTaskCardShowsItsReward() throws Exception {
        // The account notice lands at position 0, and the play card with action type 10001 at
        // position 1.
        receive(MessageBuilder.createCustomMessage("peer_p", SessionTypeEnum.P2P, "account",
                new AccountAttachment("对方开启了隐身", "去看看")));
        play("peer_p", 10001, "1");
        ChatMessageActivity chat = open("peer_p");
        assertEquals("对方开启了隐身", text(chat, 0, R.id.tv_content));
        // A hidden start avatar is how the centred layout is checked.
        assertEquals(View.GONE, row(chat, 0).ivStartAvatar.getVisibility());
        tap(chat, 0, R.id.tv_click);
        assertEquals(PersonalDetailsActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        assertEquals("唱首歌", text(chat, 1, R.id.tv_title));
        assertEquals("20", text(chat, 1, R.id.tv_number));
        // Tapping this task card starts no screen.
        tap(chat, 1, 0);
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
