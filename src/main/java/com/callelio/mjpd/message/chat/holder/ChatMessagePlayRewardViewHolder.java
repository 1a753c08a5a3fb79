/*
 * Shows a reward-style play message: an action image, a title and a reward button. The button's
 * text and action depend on whether the local extension's "viewType" is "clicked". A tap on the
 * card forwards action 0 to the adapter listener in both states, while the button forwards action
 * 1 only in the unclicked state. A long press asks the listener to revoke the message.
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

public class ChatMessagePlayRewardViewHolder extends ChatMessageDefaultViewHolder {
    public final View contentView;
    public TextView rewardView;
    public ImageView iconView;
    public TextView titleView;

    public ChatMessagePlayRewardViewHolder(@NonNull View view, ChatMessageAdapter adapter) {
        super(view, adapter);

        contentView = View.inflate(activity, R.layout.chat_message_item_play_reward, null);
        titleView = contentView.findViewById(R.id.tv_title);
        iconView = contentView.findViewById(R.id.iv_icon);
        rewardView = contentView.findViewById(R.id.tv_reward);

        flContent.addView(contentView);
        // Uses the same frame background as the red-envelope holder; only the button background
        // changes per bind.
        flContent.setBackgroundResource(R.drawable.shape_chat_play_receive);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);

        PlayAttachment attachment = (PlayAttachment) message.getAttachment();
        if(attachment == null){
            return;
        }

        // Captured by the handlers, so they call the listener present at bind time and do nothing
        // when it is null.
        ChatMessageAdapter.MessageActionListener adapterListener = adapter.getListener();

        Map<String, Object> remoteExtension = message.getLocalExtension();

        // Clicked state: the button loses its handler and shows the rewarded text, while the card
        // still forwards action 0.
        if(remoteExtension != null && "clicked".equals(remoteExtension.get("viewType"))){
            rewardView.setOnClickListener(null);
            contentView.setOnClickListener(view -> {
                if(adapterListener != null) {
                    adapterListener.onPlayAction(0, message, attachment);
                }
            });
            rewardView.setText("已打赏");
            rewardView.setBackgroundResource(R.drawable.shape_chat_play_reward_bg);
        }else{
            rewardView.setOnClickListener(view -> {
                if(adapterListener != null) {
                    adapterListener.onPlayAction(1, message, attachment);
                }
            });
            contentView.setOnClickListener(view -> {
                if(adapterListener != null) {
                    adapterListener.onPlayAction(0, message, attachment);
                }
            });
            rewardView.setText("打赏她");
            rewardView.setBackgroundResource(R.drawable.shape_chat_play_no_reward_bg);
        }

        // Returning true consumes the long press, so no tap action follows.
        contentView.setOnLongClickListener(view -> {
            if(adapterListener != null) {
                adapterListener.onMessageRevoke(message);
            }

            return true;
        });

        titleView.setText(attachment.getTitle());
        // Loads the attachment's action image URL as given, without the avatar URL expansion the
        // base class uses.
        Glide.with(App.getInstance())
                .load(attachment.getActionImg())
                .into(iconView);
    }
}
