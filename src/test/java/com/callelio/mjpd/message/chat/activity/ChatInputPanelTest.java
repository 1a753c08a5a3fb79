/*
 * Opens ChatMessageActivity for a one-to-one session under Robolectric and exercises the input
 * panel's other ways to send. These are the more panel's grid of four actions, holding the mic for
 * a voice message, and the emoticon picker. Before each test a fresh BackendStandIn server is
 * started and signed into. Each send is read back from the IM SDK's MessageStore through stored
 * and matched against the screen's adapter count or row view holder. Picker actions are driven in
 * three steps: tap the grid cell, read the started intent for its request code, then call
 * onActivityResult directly with a PictureSelector result. Each test uses its own peer id, and its
 * checks read only that peer's messages.
 */
package com.callelio.mjpd.message.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.callelio.mjpd.message.chat.holder.ChatMessageLocationViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageSnapChatViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageVideoViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The input panel's other ways to send: the actions pager, voice messages, stickers and emoji. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputPanelTest {
    /**
     * Created per test in start and stopped in stop after the screen has been destroyed.
     */
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<ChatMessageActivity> controller;

    /**
     * The static lastClickTime is reset before anything else runs, so the first pick in every test
     * gets through.
     */
    @Before
    public void start() throws Exception {
        // the picker's own double-tap guard (800 ms, static) would swallow this test's first pick
        java.lang.reflect.Field lastPick = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        // The field is private, so reflection must open it before setLong, and the receiver is
        // null because the field is static.
        lastPick.setAccessible(true);
        lastPick.setLong(null, 0L);
        // Each test gets a new server, and the ApiService singleton is re-pointed at it before
        // signing in.
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        server.addUser("13900000032", "123456", "先生", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000032", "123456").subscribe(b -> done[0] = true);
        // Waits at most 60 rounds of 50 ms, about 3 s, and idles the main looper each round so
        // that callbacks posted there can run.
        for (int i = 0; i < 60 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * The peer goes in as sessionId and the session type is keyed by SessionTypeEnum's simple
     * name; the screen is set up, shown, and the looper idled so its first load has run.
     */
    private ChatMessageActivity open(String peer) {
        Intent intent = new Intent().putExtra("sessionId", peer).putExtra("name", "小美").putExtra("uid", 7L)
                .putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        ChatMessageActivity activity = (controller = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().visible()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Queries up to 50 messages in the peer's P2P session, anchored on an empty message at time 0.
     * Idling the main looper lets the callback fill found, and get(0) throws if it has not run.
     */
    private static List<IMMessage> stored(String peer) {
        List<List<IMMessage>> found = new ArrayList<>();
        MessageStore.getInstance().queryMessageListEx(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0L),
                QueryDirectionEnum.QUERY_OLD, 50, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        found.add(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return found.get(0);
    }

    /** Taps the action at position in the more panel; answers the picker it started, if any. */
    private static ShadowActivity.IntentForResult tapAction(ChatMessageActivity activity, int position) {
        // The more button must be tapped first, so the pager and its first grid page exist.
        tap(activity.inputPanel.btnMore);
        // Only the pager's first page is read; all four actions sit on it, as the pager test
        // asserts.
        GridView grid = (GridView) ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
        // With a null view, position serves as both the position and the id of the click.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the action started no activity, as the location action does.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Calls the screen's onActivityResult directly with the request code the action used, so the
     * test enters at the screen's own result handling.
     */
    private static void pick(ChatMessageActivity activity, int requestCode, LocalMedia media) {
        activity.onActivityResult(requestCode, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates a real, empty temp file so that the path points at an existing file.
     */
    private static LocalMedia media(String suffix) throws Exception {
        LocalMedia media = new LocalMedia();
        media.setPath(File.createTempFile("pick", suffix).getPath());
        return media;
    }

    /**
     * A fixed 480×800 measure and layout makes the RecyclerView create holders for visible rows
     * before one is looked up by position.
     */
    private static Object row(ChatMessageActivity activity, int position) {
        activity.rvMessage.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.rvMessage.layout(0, 0, 480, 800);
        return activity.rvMessage.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void videoActionSendsThePickedClip() throws Exception {
        ChatMessageActivity activity = open("peer_v");
        ShadowActivity.IntentForResult picker = tapAction(activity, 1);
        // (2 << 8) + 2 = 512 + 2 = 514 is the request code expected from the video cell at grid
        // position 1; pick hands it back unchanged.
        assertEquals((2 << 8) + 2, picker.requestCode);
        LocalMedia clip = media(".mp4");
        // The duration of 3000 is checked on the attachment below, and width and height fill in
        // the rest of the clip.
        clip.setDuration(3000);
        clip.setWidth(640);
        clip.setHeight(360);
        pick(activity, picker.requestCode, clip);
        // Index 0 is this peer's only stored message.
        IMMessage kept = stored("peer_v").get(0);
        assertEquals(MsgTypeEnum.video, kept.getMsgType());
        VideoAttachment video = (VideoAttachment) kept.getAttachment();
        assertEquals(clip.getPath(), video.getPath());
        assertEquals(3000, video.getDuration());
        // The holder type shows that the adapter chose the video row for the sent message.
        assertTrue(row(activity, 0) instanceof ChatMessageVideoViewHolder);
    }

    @Test
    public void burnAfterReadingActionSendsAPhotoThatKeepsNoHistory() throws Exception {
        ChatMessageActivity activity = open("peer_s");
        ShadowActivity.IntentForResult picker = tapAction(activity, 0);
        // (1 << 8) + 4 = 256 + 4 = 260 is the request code expected from the cell at position 0.
        assertEquals((1 << 8) + 4, picker.requestCode);
        LocalMedia photo = media(".jpg");
        pick(activity, picker.requestCode, photo);
        IMMessage kept = stored("peer_s").get(0);
        assertEquals(photo.getPath(), ((SnapChatAttachment) kept.getAttachment()).getPath());
        // The photo is stored as a SnapChatAttachment, and the message config has enableHistory
        // set to false.
        assertFalse(kept.getConfig().enableHistory);
        assertTrue(row(activity, 0) instanceof ChatMessageSnapChatViewHolder);
    }

    /** Without the permission the action explains and sends nothing; with it, the device's fix is sent. */
    @Test
    public void locationActionSendsTheDevicesFix() {
        ChatMessageActivity activity = open("peer_l");
        tapAction(activity, 2);
        // plugins index 2 matches grid position 2, so the dialog checked belongs to the action
        // just tapped.
        assertTrue(activity.inputPanel.plugins.get(2) instanceof app.chat.actions.LocationAction);
        assertTrue(((app.chat.actions.LocationAction) activity.inputPanel.plugins.get(2)).dialog.isShowing());
        assertTrue(stored("peer_l").isEmpty());

        // Granting both location permissions and enabling the GPS provider before the second tap
        // lets that tap go on to wait for a fix.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tapAction(activity, 2);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.16);
        // The shadow manager hands this fix to listeners registered on it, and idling then lets
        // the send complete.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        LocationAttachment sent = (LocationAttachment) stored("peer_l").get(0).getAttachment();
        // A tolerance of 1e-9 allows only rounding differences between the sent and the stored
        // coordinates.
        assertEquals(30.26, sent.getLatitude(), 1e-9);
        assertEquals(120.16, sent.getLongitude(), 1e-9);
        assertTrue(row(activity, 0) instanceof ChatMessageLocationViewHolder);
    }

    @Test
    public void actionsPagerOpensThePickerAndSendsWhatWasPicked() throws Exception {
        ChatMessageActivity activity = open("peer_c");
        tap(activity.inputPanel.btnMore);
        assertEquals(View.VISIBLE, activity.inputPanel.moreLayout.getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        GridView grid = (GridView) pager.getChildAt(0);
        // The grid holds exactly four cells, and the positions used by the other tests follow the
        // title order checked below.
        assertEquals(4, grid.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) cell.findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("阅后即焚", "视频", "位置", "图片"), titles);

        // Position 3 is the image cell, per the titles above.
        grid.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        // (4 << 8) + 4 = 1024 + 4 = 1028 is the request code expected from the image cell.
        assertEquals((4 << 8) + 4, picker.requestCode);

        File photo = File.createTempFile("pick", ".jpg");
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The real path is set here as well as the path, unlike the media helper, which sets only
        // the path.
        media.setRealPath(photo.getPath());
        activity.onActivityResult(picker.requestCode, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        shadowOf(Looper.getMainLooper()).idle();
        List<IMMessage> kept = stored("peer_c");
        assertEquals(1, kept.size());
        assertEquals(MsgTypeEnum.image, kept.get(0).getMsgType());
    }

    @Test
    public void holdingTheMicSendsAVoiceMessage() {
        ChatMessageActivity activity = open("peer_d");
        // Switches from text entry to the hold-to-talk view, which must then be visible.
        tap(activity.inputPanel.ivTextOrAudio);
        assertEquals(View.VISIBLE, activity.inputPanel.tvAudio.getVisibility());
        View mic = activity.inputPanel.tvAudio;
        int[] at = new int[2];
        // Down and up use the same point and are 10 ms apart; the recording overlay must appear
        // after the down and disappear after the up.
        mic.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.inputPanel.rlMicRecording.getVisibility());
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.inputPanel.rlMicRecording.getVisibility());
        List<IMMessage> kept = stored("peer_d");
        assertEquals(1, kept.size());
        assertEquals(MsgTypeEnum.audio, kept.get(0).getMsgType());
        // The single adapter item shows that the voice message also reached the screen's list.
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void emojiGoesIntoTheTextAndAStickerIsSent() {
        ChatMessageActivity activity = open("peer_e");
        tap(activity.inputPanel.ivEmoji);
        assertEquals(View.VISIBLE, activity.inputPanel.emoticonPickerView.getVisibility());
        // The taps below assume the emoji becomes the picker's child 0 and the sticker its child
        // 1.
        activity.inputPanel.emoticonPickerView.addEmoji("[微笑]");
        activity.inputPanel.emoticonPickerView.addSticker("ajmd", "ajmd001");
        tap(activity.inputPanel.emoticonPickerView.getChildAt(0));
        assertTrue(activity.inputPanel.etContent.getText().toString().contains("[微笑]"));
        // Once the box holds text, the send button is visible.
        assertEquals(View.VISIBLE, activity.inputPanel.btnSend.getVisibility());

        // Tapping the sticker sends it at once as a custom message; the emoji stays in the box
        // unsent, so only one message is stored.
        tap(activity.inputPanel.emoticonPickerView.getChildAt(1));
        List<IMMessage> kept = stored("peer_e");
        assertEquals(1, kept.size());
        assertEquals(MsgTypeEnum.custom, kept.get(0).getMsgType());
        assertEquals(1, activity.adapter.getItemCount());
    }
}
