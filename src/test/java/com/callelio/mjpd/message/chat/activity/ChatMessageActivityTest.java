/*
 * Exercises ChatMessageActivity for one-to-one chats against a fresh BackendStandIn server that is
 * signed into before each test. Incoming text is put into the IM SDK's MessageStore with deliver,
 * either before the screen opens (history) or while it is open (receiving). Outgoing text goes
 * through the input panel's box and send button. Each check reads the screen through a row's view
 * holder after a forced layout, the store through stored, or both.
 */
package com.callelio.mjpd.message.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.message.chat.holder.ChatMessageDefaultViewHolder;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat with one person through the real screen: history, sending through the input panel, receiving. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<ChatMessageActivity> controller;

    /**
     * Login must complete before any screen opens; the link test reads the token kept after
     * sign-in.
     */
    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        server.addUser("13900000031", "123456", "先生", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000031", "123456").subscribe(b -> done[0] = true);
        // Blocks until the login callback has set done.
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Same setup as the panel tests: the peer goes in as sessionId, the screen is set up and
     * shown, and the looper is idled so history has loaded.
     */
    private ChatMessageActivity open(String peer) {
        Intent intent = new Intent().putExtra("sessionId", peer).putExtra("name", "小美").putExtra("uid", 7L)
                .putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        ChatMessageActivity activity = (controller = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().visible()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Setting the text and clicking send stands in for typing; idling then runs the send and the
     * list update.
     */
    private static void send(ChatMessageActivity activity, String text) {
        activity.inputPanel.etContent.setText(text);
        activity.inputPanel.btnSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast holds for the text and tip rows these tests look at; the forced 480×800 layout
     * makes the holders exist.
     */
    private static ChatMessageDefaultViewHolder row(ChatMessageActivity activity, int position) {
        activity.rvMessage.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.rvMessage.layout(0, 0, 480, 800);
        return (ChatMessageDefaultViewHolder) activity.rvMessage.findViewHolderForAdapterPosition(position);
    }

    /**
     * tv_text inside the bubble's content frame holds the text as shown, which for links can
     * differ from the message content.
     */
    private static String text(ChatMessageDefaultViewHolder holder) {
        return ((TextView) holder.flContent.findViewById(R.id.tv_text)).getText().toString();
    }

    /**
     * Results come oldest first, which the index checks below rely on.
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

    @Test
    public void historySendAndReceiveShowInTheirBubbles() {
        // The peer's IM user info carries app uid 7005 in its extension JSON, and the avatar click
        // at the end opens that uid.
        UserServiceImpl.getInstance().putUserInfo("peer_a", "小美", "", "{\"uid\":7005}");
        // This message is delivered before the screen opens, so it has to appear as history.
        MessageStore.getInstance().deliver(MessageBuilder.createTextMessage("peer_a", SessionTypeEnum.P2P, "你好"));
        shadowOf(Looper.getMainLooper()).idle();
        ChatMessageActivity activity = open("peer_a");
        assertEquals(1, activity.adapter.getItemCount());
        // Received rows show the start-side avatar, while sent rows show the end-side one.
        assertEquals(View.VISIBLE, row(activity, 0).ivStartAvatar.getVisibility());

        send(activity, "晚上好");
        assertEquals(2, activity.adapter.getItemCount());
        ChatMessageDefaultViewHolder sent = row(activity, 1);
        assertEquals("晚上好", text(sent));
        assertEquals(View.VISIBLE, sent.ivEndAvatar.getVisibility());
        // A message that has just been sent shows the unread status string.
        assertEquals(activity.getString(R.string.chat_status_unread), sent.tvStatus.getText().toString());
        // Index 1, because the history message sits at index 0.
        IMMessage kept = stored("peer_a").get(1);
        assertEquals(MsgDirectionEnum.Out, kept.getDirect());
        assertEquals("晚上好", kept.getContent());
        // A successful send leaves the input box empty.
        assertEquals("", activity.inputPanel.etContent.getText().toString());

        MessageStore.getInstance().deliver(MessageBuilder.createTextMessage("peer_a", SessionTypeEnum.P2P, "在吗"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.adapter.getItemCount());
        ChatMessageDefaultViewHolder received = row(activity, 2);
        assertEquals("在吗", text(received));
        assertEquals(View.VISIBLE, received.ivStartAvatar.getVisibility());
        // the peer's avatar opens the profile of the app uid kept in the peer's IM user info
        received.ivStartAvatar.performClick();
        // The opened profile gets 7005 from the IM user info, not the 7 passed as uid in the chat
        // intent.
        assertEquals(7005, shadowOf(activity).getNextStartedActivity().getIntExtra("uid", 0));
    }

    /** A withdraw link shows with the session token only when it points at the app's own server. */
    @Test
    public void withdrawLinkCarriesTheTokenOnlyToTheAppsServer() {
        // A withdraw link built on the server's own base URL, set against the link to another host
        // below.
        String own = server.baseUrl() + "/alipay-withdraw";
        MessageStore.getInstance().deliver(MessageBuilder.createTextMessage("peer_link", SessionTypeEnum.P2P, own));
        MessageStore.getInstance().deliver(MessageBuilder.createTextMessage("peer_link", SessionTypeEnum.P2P,
                "http://other.example/alipay-withdraw"));
        shadowOf(Looper.getMainLooper()).idle();
        ChatMessageActivity activity = open("peer_link");
        // Only the own-server link gets ?token= plus the stored token; the other host's link is
        // shown unchanged.
        assertEquals(own + "?token=" + KvStore.getString("token"), text(row(activity, 0)));
        assertEquals("http://other.example/alipay-withdraw", text(row(activity, 1)));
    }

    @Test
    public void blockedWordKeepsAWarningTipInsteadOfSending() {
        // The phrase is part of the text sent below, and that is enough for the send to be
        // blocked.
        MessageStore.getInstance().addAntiSpamWord("加微信", 2);
        ChatMessageActivity activity = open("peer_b");
        send(activity, "加微信聊");
        List<IMMessage> kept = stored("peer_b");
        // Only the tip is stored and no text message goes out; the box is still cleared.
        assertEquals(1, kept.size());
        assertEquals(MsgTypeEnum.tip, kept.get(0).getMsgType());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("温馨提示：聊天过程请文明用语！", text(row(activity, 0)));
        assertEquals("", activity.inputPanel.etContent.getText().toString());
    }
}
