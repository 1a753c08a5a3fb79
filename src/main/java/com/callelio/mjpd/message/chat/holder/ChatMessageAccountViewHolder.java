/*
 * Renders an account-card chat message as a centered notice. The base holder's row gets an
 * inflated body added to its content frame. Each bind fills the body's text and click label from
 * the message's AccountAttachment, hides both avatars and the status view, and re-centers the
 * body. A long press on the body reports the message to the adapter's listener for revoke, and a
 * tap on the label reports a message click.
 */
package com.callelio.mjpd.message.chat.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.attachment.AccountAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * <p>功能描述：账号卡片消息ViewHolder</p>
 */
public class ChatMessageAccountViewHolder extends ChatMessageDefaultViewHolder {

    public View contentView;

    public final TextView tvContent;
    public final TextView tvClick;

    public ChatMessageAccountViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        contentView = View.inflate(activity, R.layout.chat_message_item_account, null);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvClick = contentView.findViewById(R.id.tv_click);
        flContent.addView(contentView);
    }

    @Override
    public void bindMessage(IMMessage msg, int position) {
        super.bindMessage(msg, position);

        ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
        // Handlers are set again on each bind and read the holder's message field only when fired,
        // so a recycled row acts on the message it currently shows.
        contentView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onMessageRevoke(message);
            }
            return true;
        });
        tvClick.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMessageClick(message);
            }
        });

        AccountAttachment attachment = (AccountAttachment) msg.getAttachment();

        tvContent.setText(attachment.getContent());
        tvClick.setText(attachment.getClick());

        // 隐藏头像和状态
        ivStartAvatar.setVisibility(View.GONE);
        ivEndAvatar.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);

        // 消息体居中显示
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        // Rules stay on reused layout params, so side alignments left by an earlier binding are
        // cleared before centering.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }
}
