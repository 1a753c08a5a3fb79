/*
 * Renders a centred system-tip line inside the normal message row. It hides both avatars and the
 * status view, and moves the body from its start or end alignment to the centre with a neutral
 * background. The text shown comes from the remote extension's "content" entry, falling back to
 * the message content. The text view is hidden when both are empty. A long press still asks the
 * adapter listener to revoke the message.
 */
package com.callelio.mjpd.message.chat.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

import app.util2.DisplayUtils;

// 局中提示消息
public class ChatMessageTipViewHolder extends ChatMessageDefaultViewHolder {

    private TextView textView;

    public ChatMessageTipViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        View view = View.inflate(activity, R.layout.chat_message_item_text, null);
        textView = view.findViewById(R.id.tv_text);
        flContent.addView(view);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);
        // This emoji-parsed text is replaced by the plain setText call below whenever there is
        // text, and hidden when there is none.
        MoonUtil.identifyFaceExpression(activity, textView, message.getContent(), 0);
        textView.setOnLongClickListener(v -> {
            ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
            if (listener != null) listener.onMessageRevoke(this.message);
            return true;
        });
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        String text = null;
        // The extension is consulted only when it exists and has entries; its "content" value is
        // expected to be a String.
        if(remoteExtension != null && !remoteExtension.isEmpty()){
            text = (String) remoteExtension.get("content");
        }
        // An empty extension value falls back to the message body. For example, an extension
        // {"content": ""} with body "hi" shows "hi".
        if(TextUtils.isEmpty(text)){
            text = message.getContent();
        }
        if(!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        ivStartAvatar.setVisibility(View.GONE);
        ivEndAvatar.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        // Both alignment rules are removed so that CENTER_IN_PARENT alone positions the body,
        // whichever side a previous bind aligned it to.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        flContent.setBackgroundResource(R.drawable.shape_chat_account_bg);
        textView.setTextColor(activity.getResources().getColor(R.color.text_66));
        // The padding is 8 dp horizontally and 3 dp vertically, converted to pixels.
        textView.setPadding(DisplayUtils.dp2px(8), DisplayUtils.dp2px(3), DisplayUtils.dp2px(8), DisplayUtils.dp2px(3));
    }
}
