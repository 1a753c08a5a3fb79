package com.callelio.mjpd.message.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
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
import org.robolectric.shadows.ShadowActivity;

/** The input panel's other ways to send: the actions pager, voice messages, stickers and emoji. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputPanelTest {
    private BackendStandIn server;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        server.addUser("13900000032", "123456", "先生", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000032", "123456").subscribe(b -> done[0] = true);
        for (int i = 0; i < 60 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private static ChatMessageActivity open(String peer) {
        Intent intent = new Intent().putExtra("sessionId", peer).putExtra("name", "小美").putExtra("uid", 7L)
                .putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        ChatMessageActivity activity = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    @Test
    public void actionsPagerOpensThePickerAndSendsWhatWasPicked() throws Exception {
        ChatMessageActivity activity = open("peer_c");
        tap(activity.inputPanel.btnMore);
        assertEquals(View.VISIBLE, activity.inputPanel.moreLayout.getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        GridView grid = (GridView) pager.getChildAt(0);
        assertEquals(4, grid.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) cell.findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("阅后即焚", "视频", "位置", "图片"), titles);

        grid.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals((4 << 8) + 4, picker.requestCode);

        File photo = File.createTempFile("pick", ".jpg");
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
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
        tap(activity.inputPanel.ivTextOrAudio);
        assertEquals(View.VISIBLE, activity.inputPanel.tvAudio.getVisibility());
        View mic = activity.inputPanel.tvAudio;
        int[] at = new int[2];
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
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void emojiGoesIntoTheTextAndAStickerIsSent() {
        ChatMessageActivity activity = open("peer_e");
        tap(activity.inputPanel.ivEmoji);
        assertEquals(View.VISIBLE, activity.inputPanel.emoticonPickerView.getVisibility());
        activity.inputPanel.emoticonPickerView.addEmoji("[微笑]");
        activity.inputPanel.emoticonPickerView.addSticker("ajmd", "ajmd001");
        tap(activity.inputPanel.emoticonPickerView.getChildAt(0));
        assertTrue(activity.inputPanel.etContent.getText().toString().contains("[微笑]"));
        assertEquals(View.VISIBLE, activity.inputPanel.btnSend.getVisibility());

        tap(activity.inputPanel.emoticonPickerView.getChildAt(1));
        List<IMMessage> kept = stored("peer_e");
        assertEquals(1, kept.size());
        assertEquals(MsgTypeEnum.custom, kept.get(0).getMsgType());
        assertEquals(1, activity.adapter.getItemCount());
    }
}
