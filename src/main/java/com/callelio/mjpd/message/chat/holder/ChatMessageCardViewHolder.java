/*
 * Shows a card-reward message as a tile with an icon picked by card number and a title, both taken
 * from the CardAttachment. Tapping an incoming card opens a CardDialog. Confirming stores viewType
 * "clicked" in the message's local extension, saves the message through the SDK, passes it to the
 * listener's onMessageResend and closes the dialog, so later taps only show a toast. Tapping an
 * outgoing card opens the attachment URL in WebActivity with the stored token appended. A long
 * press reports the message for revoke.
 */
package com.callelio.mjpd.message.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.WebActivity;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.attachment.CardAttachment;
import com.callelio.mjpd.widget.CardDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import app.util2.KvStore;
import app.util2.ToastHelper;

/**
 * <p>功能描述：卡片消息ViewHolder</p>
 */
public class ChatMessageCardViewHolder extends ChatMessageDefaultViewHolder {

    public final View cardView;
    public TextView tvTitle;
    public ImageView ivIcon;
    public TextView tvHint;

    public CardDialog cardDialog;

    public ChatMessageCardViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);

        this.cardView = View.inflate(activity, R.layout.chat_message_item_card, null);
        flContent.addView(this.cardView);
        tvTitle = this.cardView.findViewById(R.id.tv_content);
        ivIcon = this.cardView.findViewById(R.id.iv_icon);
        tvHint = this.cardView.findViewById(R.id.tv_hint);
        // The receive-style background is set once on the content frame and applies to every card
        // row, incoming or outgoing.
        flContent.setBackgroundResource(R.drawable.shape_chat_play_receive);
    }

    @Override
    public void bindMessage(IMMessage msg, int position) {
        super.bindMessage(msg, position);
        CardAttachment attachment = (CardAttachment) msg.getAttachment();

        if (attachment == null) {
            return;
        }

        // Listeners are rebuilt on every bind; the click handler uses the msg captured from this
        // bind, while the long press reads the message field.
        ChatMessageAdapter.MessageActionListener listener = adapter.getListener();

        cardView.setOnClickListener(v -> {
            if (isIncoming()) {
                showCardDialog(msg, attachment.getCard(), listener);
            } else {
                WebActivity.start(activity, attachment.getUrl() + "&token=" + KvStore.getString("token"));
            }
        });

        cardView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onMessageRevoke(message);
            }
            return true;
        });

        // Card values 2 to 5 each pick their own icon; 1 and any other value fall back to icon
        // one.
        int iconId = R.mipmap.icon_card_one;
        switch (attachment.getCard()) {
            case 2:
                iconId = R.mipmap.icon_card_two;
                break;
            case 3:
                iconId = R.mipmap.icon_card_three;
                break;
            case 4:
                iconId = R.mipmap.icon_card_four;
                break;
            case 5:
                iconId = R.mipmap.icon_card_five;
                break;
        }
        ivIcon.setImageResource(iconId);

        tvTitle.setText(attachment.getTitle());
    }

    /**
     * The position argument receives the card number from the click handler and is passed on to
     * CardDialog.setPosition.
     */
    public final void showCardDialog(IMMessage message, int position, ChatMessageAdapter.MessageActionListener listener) {

        Map<String, Object> localExtension = message.getLocalExtension();

        // 已领取过的卡片只提示
        if (localExtension != null && "clicked".equals(localExtension.get("viewType"))) {
            // The flag checked here is written by the confirm handler below.
            ToastHelper.showBottom(activity, "您领取过了");
            return;
        }

        // Each holder creates one dialog on first use and reuses it for later shows.
        if (cardDialog == null) {
            cardDialog = new CardDialog(activity);
        }
        // Set on each show, as a recycled row shows another message; the card counts as taken on
        // confirm, so one closed without taking it can be opened again.
        cardDialog.setOnConfirmListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("viewType", "clicked");
            message.setLocalExtension(map);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
            listener.onMessageResend(message);
            cardDialog.dismiss();
        });
        cardDialog.setPosition(position);
        cardDialog.show();
    }
}
