/*
 * Tests that custom attachments come back through CustomAttachParser. One delivers a
 * PlayAttachment through MessageStore and catches it with the SDK's receive observer. The other
 * feeds a SystemMessageAttachment's toJson output straight into parse. tearDown resets the
 * MessageStore so delivered messages do not reach later tests.
 */
package com.callelio.mjpd.message.chat.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {

    @After
    public void tearDown() {
        MessageStore.getInstance().reset();
    }

    /** A received custom message travels as JSON and comes back through the parser the app registers at its start. */
    @Test
    public void incomingPlayCardComesBackThroughTheParser() throws Exception {
        List<IMMessage> seen = new ArrayList<>();
        // The observer collects every received batch, and registering with true turns it on.
        Observer<List<IMMessage>> observer = seen::addAll;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);

        PlayAttachment sent = new PlayAttachment(new JSONObject()
                .put("taskId", "t9").put("title", "唱首歌").put("coin", 30).put("duration", 15));
        MessageStore.getInstance().deliver(
                MessageBuilder.createCustomMessage("acc-b", SessionTypeEnum.P2P, "play", sent));
        // Observers are notified on the main looper, so nothing arrives in `seen` until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertTrue(seen.get(0).getAttachment() instanceof PlayAttachment);
        PlayAttachment got = (PlayAttachment) seen.get(0).getAttachment();
        // A different instance with the same fields shows the attachment was rebuilt from its JSON
        // and not handed through.
        assertTrue(got != sent);
        assertEquals("t9", got.getTaskId());
        assertEquals("唱首歌", got.getTitle());
        assertEquals(30, got.getCoin());
        assertEquals(15, got.getDuration());
    }

    /** Type numbers without a class of their own become system notices with their fields. */
    @Test
    public void otherTypesBecomeSystemNotices() {
        SystemMessageAttachment notice = new SystemMessageAttachment(105);
        notice.actionType = 10502;
        notice.user = new SystemMessageAttachment.User();
        notice.user.userID = "42";

        // toJson(true) output is parsed straight back, with no message in between; the type,
        // action type and user id survive.
        SystemMessageAttachment got = (SystemMessageAttachment) new CustomAttachParser().parse(notice.toJson(true));

        assertEquals(105, got.getType());
        assertEquals(10502, got.getActionType());
        assertEquals("42", got.getUser().userID);
    }
}
