/*
 * Checks the messages tab of MainActivity. A text message delivered from a peer while the tab is
 * open must appear as a conversation row with the peer's name and text. Tapping it must start
 * ChatMessageActivity with that peer's session id, name and uid. The test then builds the chat
 * screen from that intent, sends a reply, and reads the session back from MessageStore to find the
 * delivered message followed by the outgoing one. Set-up signs a user in on a fresh local server;
 * tear-down closes the chat screen before the main one.
 */
package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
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

/** The messages tab lists the user's chats: a chat someone else started shows as a row that opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentChatsTest {
    /**
     * Created in each set-up and stopped in tear-down; ApiService's base URL is pointed at it
     * before sign-in.
     */
    private BackendStandIn server;
    private ActivityController<MainActivity> mainController;
    /**
     * Both controllers stay null until the test builds them, which tear-down checks before
     * destroying.
     */
    private ActivityController<ChatMessageActivity> chatController;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        server.addUser("13900000251", "123456", "先生", 2);
        // The test body starts only after the login call has returned, so the screens it builds
        // see a signed-in user.
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000251", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        // The chat screen opened on top is torn down first, then the main screen beneath it.
        if (chatController != null) chatController.pause().stop().destroy();
        if (mainController != null) mainController.pause().stop().destroy();
        server.stop();
    }

    private static View row(MessageFragment tab) {
        // A 480x3000 box is tall enough for the notice rows and the chat row to be laid out and
        // bound.
        tab.rvConversation.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        tab.rvConversation.layout(0, 0, 480, 3000);
        // The chat rows follow the notice rows held in items, so adapter position items.size() is
        // the first chat.
        return tab.rvConversation.findViewHolderForAdapterPosition(tab.items.size()).itemView;
    }

    @Test
    public void deliveredChatShowsAsARowThatOpensItForAReply() {
        // The peer's nickname and an extension carrying uid 7251 are registered, and the row title
        // and the intent's name and uid extras are expected to come from them.
        UserServiceImpl.getInstance().putUserInfo("peer_25", "小雪", "", "{\"uid\":7251}");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs commits a fragment transaction, which the idle lets finish before the
        // fragments are searched.
        main.mRbMessage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageFragment tab = null;
        // The loop keeps the last MessageFragment found; if there is none, tab stays null and
        // row() throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) tab = (MessageFragment) f;
        }

        // It arrives while the tab is open: the newest chat, below the notice rows.
        MessageStore.getInstance().deliver(MessageBuilder.createTextMessage("peer_25", SessionTypeEnum.P2P, "周末有空吗"));
        // Idling lets the store's delivery reach the open tab's list.
        shadowOf(Looper.getMainLooper()).idle();
        // The row binds on layout; the peer's user info comes after.
        row(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // This second layout runs after the user info has arrived, so the returned row shows the
        // peer's nickname.
        View row = row(tab);
        assertEquals("小雪", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("周末有空吗", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read only
        // once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("peer_25", intent.getStringExtra("sessionId"));
        assertEquals("小雪", intent.getStringExtra("name"));
        assertEquals(7251L, intent.getLongExtra("uid", 0L));
        // visible() attaches the window so the chat screen's input panel can take clicks.
        chatController = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().visible();
        ChatMessageActivity chat = chatController.get();
        shadowOf(Looper.getMainLooper()).idle();
        chat.inputPanel.etContent.setText("有空，去哪");
        chat.inputPanel.btnSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<IMMessage> kept = new ArrayList<>();
        // Reads up to 10 messages of the P2P session with peer_25; idling the looper below lets a
        // posted callback fill kept before the size is checked.
        MessageStore.getInstance().queryMessageListEx(MessageBuilder.createEmptyMessage("peer_25", SessionTypeEnum.P2P, 0L),
                QueryDirectionEnum.QUERY_OLD, 10, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        kept.addAll(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // Two messages with the reply second: the delivered text first, then the outgoing one
        // typed in the chat screen.
        assertEquals(2, kept.size());
        assertEquals(MsgDirectionEnum.Out, kept.get(1).getDirect());
        assertEquals("有空，去哪", kept.get(1).getContent());
    }
}
