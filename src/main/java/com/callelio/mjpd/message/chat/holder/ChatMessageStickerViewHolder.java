/*
 * Shows a sticker message by loading the sticker image into the bubble. The image is resolved
 * through StickerManager from the attachment's catalog and chartlet. A long press on the sticker
 * asks the adapter listener to revoke the message.
 */
package com.callelio.mjpd.message.chat.holder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.attachment.StickerAttachment;
import com.netease.nim.uikit.emoji.StickerManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

/**
 * 贴图类型消息。
 */
public class ChatMessageStickerViewHolder extends ChatMessageDefaultViewHolder {

    private ImageView stickerView;

    public ChatMessageStickerViewHolder(@NonNull View itemView,  ChatMessageAdapter adapter) {
        super(itemView, adapter);
        View view = View.inflate(activity, R.layout.chat_message_item_sticker, null);
        stickerView = view.findViewById(R.id.iv_sticker);
        flContent.addView(view);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if(attachment == null) return;
        // The URI is built from the attachment's catalog and chartlet pair. A failed load shows
        // the default failure image, and AUTOMATIC lets Glide choose the disk caching for each
        // source.
        Glide.with(activity)
                .load(StickerManager.getInstance().getStickerUri(attachment.getCatalog(), attachment.getChartlet()))
                .apply(new RequestOptions().error(R.mipmap.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(stickerView);
        // The long-press handler reads the listener at the moment of the press, not at bind time.
        stickerView.setOnLongClickListener(v -> {
            ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
            if (listener != null) listener.onMessageRevoke(this.message);
            return true;
        });
    }
}
