/*
 * Shows a red-envelope style play message with an avatar icon, a title and, once handled, a status
 * label. Its state is read from the message's local extension. A "viewType" of "clicked" shows the
 * used state with no tap action; otherwise a tap forwards action 0 to the adapter listener. A long
 * press sets the message's push content and asks the listener to revoke it.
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

import java.util.Map;

import com.bumptech.glide.Glide;

public class ChatMessagePlayRedViewHolder extends ChatMessageDefaultViewHolder {
    public final View contentView;
    public TextView receivedView;
    public ImageView iconView;
    public TextView titleView;

    public ChatMessagePlayRedViewHolder(@NonNull View view, ChatMessageAdapter adapter) {
        super(view, adapter);

        contentView = View.inflate(activity, R.layout.chat_message_item_play_red, null);
        iconView = contentView.findViewById(R.id.iv_icon);
        titleView = contentView.findViewById(R.id.tv_title);
        receivedView = contentView.findViewById(R.id.tv_received);

        flContent.addView(contentView);
        // The frame background is set once here; bindMessage only switches the inner content
        // background.
        flContent.setBackgroundResource(R.drawable.shape_chat_play_receive);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);

        PlayAttachment attachment = (PlayAttachment) message.getAttachment();
        if(attachment == null){
            return;
        }

        // Read once per bind and captured by the handlers below, so they call the listener present
        // at bind time.
        ChatMessageAdapter.MessageActionListener adapterListener = adapter.getListener();

        // Despite the variable name, this reads the local extension.
        Map<String, Object> remoteExtension = message.getLocalExtension();
        if(remoteExtension != null && "clicked".equals(remoteExtension.get("viewType"))){
            // A "viewShowType" of "2" shows the expired text, and any other value shows the
            // already-claimed text.
            if("2".equals(remoteExtension.get("viewShowType"))){
                receivedView.setText("已过期");
            }else{
                receivedView.setText("已被领取");
            }
            // Holders are recycled, so clearing the listener keeps this row from carrying the tap
            // action of an earlier unclaimed message.
            contentView.setOnClickListener(null);
            contentView.setBackgroundResource(R.mipmap.icon_chat_received_red);
            receivedView.setVisibility(View.VISIBLE);
        }else{
            contentView.setOnClickListener(view -> {
                if(adapterListener != null) {
                    adapterListener.onPlayAction(0, message, attachment);
                }
            });
            contentView.setBackgroundResource(R.mipmap.icon_chat_red);
            receivedView.setVisibility(View.GONE);
        }

        contentView.setOnLongClickListener(view -> {
            if(adapterListener != null) {
                // Push content is set to "-1" only when a listener exists, just before the revoke
                // request.
                message.setPushContent("-1");
                adapterListener.onMessageRevoke(message);
            }

            return true;
        });

        titleView.setText(attachment.getTitle());
        // Loads the attachment's avatar URL as given, without the base class's URL expansion or
        // avatar options.
        Glide.with(App.getInstance())
                .load(attachment.getAvatar())
                .into(iconView);
    }
}
