/*
 * Renders an incoming "play" message card: the constructor inflates the card into the base bubble
 * container and gives it the received-bubble background. bindMessage fills the card from the
 * PlayAttachment with its title, an optional coin amount and an icon loaded by Glide. It also
 * wires a tap to the adapter listener's play action and a long press to its revoke action.
 */
package com.callelio.mjpd.message.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.attachment.PlayAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bumptech.glide.Glide;

// 收到Play消息
public class ChatMessagePlayViewHolder extends ChatMessageDefaultViewHolder {

    /**
     * Root of the inflated card; it is kept so bindMessage can attach the tap and long-press
     * listeners to the whole card.
     */
    private final View contentView;

    private TextView titleView;
    private ImageView iconView;
    private TextView numberView;
    private View coinLayout;

    public ChatMessagePlayViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        contentView = View.inflate(activity, R.layout.chat_message_item_play, null);
        titleView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.iv_icon);
        numberView = contentView.findViewById(R.id.tv_number);
        coinLayout = contentView.findViewById(R.id.ll_coin);
        flContent.addView(contentView);
        flContent.setBackgroundResource(R.drawable.shape_chat_play_receive);
    }
    
    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);
        PlayAttachment attachment = (PlayAttachment) message.getAttachment();
        if(attachment == null) return;
        ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
        // The listener is read once per bind and captured here, so a tap uses the listener that
        // was set when the row was last bound. The first argument passed to onPlayAction is always
        // 0.
        contentView.setOnClickListener(view -> {
            if(listener != null) listener.onPlayAction(0, message, attachment);
        });
        contentView.setOnLongClickListener(v -> {
            if (listener != null) listener.onMessageRevoke(this.message);
            return true;
        });
        titleView.setText(attachment.getTitle());
        // Both branches set the visibility because recycled holders keep their last state. A coin
        // of 5 shows the row with "5", while 0 hides the whole coin row.
        if(attachment.getCoin() != 0) {
            coinLayout.setVisibility(View.VISIBLE);
            numberView.setText(String.valueOf(attachment.getCoin()));
        } else {
            coinLayout.setVisibility(View.GONE);
        }
        // The application context is used, so the image request is not tied to the chat activity's
        // lifecycle.
        Glide.with(App.getInstance())
                .load(attachment.getActionImg())
                .into(iconView);
    }
}
