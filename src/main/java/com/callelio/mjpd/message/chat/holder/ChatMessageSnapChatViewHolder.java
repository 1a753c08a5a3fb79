/*
 * Renders a burn-after-reading picture message as a fixed placeholder image, not the photo itself.
 * One image is used once the message status is read and another before that. A tap opens a viewer:
 * incoming messages go to WatchSnapChatActivity started for a result, and outgoing ones go to
 * WatchSnapChatOutActivity. A long press asks the adapter listener to revoke the message.
 */
package com.callelio.mjpd.message.chat.holder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.activity.WatchSnapChatActivity;
import com.callelio.mjpd.message.chat.activity.WatchSnapChatOutActivity;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.callelio.mjpd.widget.RoundAngleImageView;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.dialog.RoundedCornersTransform;

import app.util2.DisplayUtils;

// 阅后即焚
public class ChatMessageSnapChatViewHolder extends ChatMessageDefaultViewHolder {
    private RoundAngleImageView imageView;
    /**
     * Attachment of the last bound message; a null attachment stops binding before any image or
     * listener is set.
     */
    private SnapChatAttachment attachment;

    public ChatMessageSnapChatViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        View view = View.inflate(activity, R.layout.chat_message_item_snapchat, null);
        imageView = view.findViewById(R.id.image_view);
        flContent.addView(view);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);
        attachment = (SnapChatAttachment)message.getAttachment();
        if (attachment == null) return;
        // The read status alone picks the placeholder, so the same message shows a different image
        // once it has been read.
        if(message.getStatus() == MsgStatusEnum.read) {
            Glide.with(App.getInstance()).asBitmap()
                    .load(R.mipmap.btn_yifenhui)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(20)))
                    .into(imageView);
        } else {
            Glide.with(App.getInstance()).asBitmap()
                    .load(R.mipmap.btn_yhjfzp)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(20)))
                    .into(imageView);
        }
        // The view's own corner radii are set to 20 dp on all four corners as well, in addition to
        // the 20-pixel rounding that Glide applies to the bitmap.
        imageView.setTopLeftRadius(DisplayUtils.dp2px(20));
        imageView.setBottomLeftRadius(DisplayUtils.dp2px(20));
        imageView.setTopRightRadius(DisplayUtils.dp2px(20));
        imageView.setBottomRightRadius(DisplayUtils.dp2px(20));
        imageView.setOnClickListener(v -> {
            if(isIncoming()) {
                Intent intent = new Intent(activity, WatchSnapChatActivity.class);
                // The message is passed under the key "IMMessage", the simple class name, which
                // the viewer activity must read back with the same key.
                intent.putExtra(IMMessage.class.getSimpleName(), this.message);
                // Only the incoming viewer is started for a result, with request code 1, so the
                // hosting activity can react when it returns.
                activity.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(activity, WatchSnapChatOutActivity.class);
                intent.putExtra(IMMessage.class.getSimpleName(), this.message);
                activity.startActivity(intent);
            }
        });
        imageView.setOnLongClickListener(v -> {
            ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
            if (listener != null) listener.onMessageRevoke(this.message);
            return true;
        });
    }
}
