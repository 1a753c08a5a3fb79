package com.callelio.mjpd.message.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.fragment.MessageFragment;
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System notices: the messages tab's row per kind of notice, and the notice list it opens. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    public static class Host extends BaseActivity {
    }

    private static void notice(int type, String title) {
        SystemMessageAttachment attachment = new SystemMessageAttachment(type);
        attachment.title = title;
        attachment.time = System.currentTimeMillis() / 1000;
        MessageStore.getInstance().deliver(MessageBuilder.createCustomMessage(String.valueOf(type), SessionTypeEnum.P2P, "", attachment));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesTabShowsTheNewestNoticeOfEachKindAndOpensItsList() {
        notice(101, "收益到账 10 元");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View first = row(fragment.rvConversation, 0);
        assertEquals("收益提醒", text(first, R.id.tv_title));
        assertEquals("收益到账 10 元", text(first, R.id.tv_content));
        assertEquals(host.getString(R.string.conversation_no_message), text(row(fragment.rvConversation, 1), R.id.tv_content));

        notice(101, "收益到账 20 元");
        assertEquals("收益到账 20 元", text(row(fragment.rvConversation, 0), R.id.tv_content));
        row(fragment.rvConversation, 0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("sessionId"));
        assertEquals(101, next.getIntExtra("type", 0));
    }

    @Test
    public void noticeListShowsTheKeptNoticesOfItsKind() {
        notice(103, "有人赞了你的动态");
        notice(103, "有人评论了你的动态");
        Intent intent = new Intent().putExtra("sessionId", "103").putExtra("type", 103)
                .putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.rvMessage.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals("有人评论了你的动态", text(row(activity.rvMessage, 0), R.id.tv_title));
    }
}
