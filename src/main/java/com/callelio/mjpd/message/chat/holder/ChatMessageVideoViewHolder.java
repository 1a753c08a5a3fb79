/*
 * Renders a video message as a thumbnail with a play icon, reusing the image item layout.
 * bindMessage picks the image source from the attachment and starts a download when no local file
 * exists. It shapes the corners by direction and wires a tap to WatchVideoActivity and a long
 * press to the adapter listener's revoke action.
 */
package com.callelio.mjpd.message.chat.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.activity.WatchVideoActivity;
import com.callelio.mjpd.widget.RoundAngleImageView;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import app.dialog.PartialCornersTransform;

import app.util2.DisplayUtils;

// 视频消息
public class ChatMessageVideoViewHolder extends ChatMessageDefaultViewHolder {
    private RoundAngleImageView imageView;
    private ImageView playIcon;
    private VideoAttachment videoAttachment;

    public ChatMessageVideoViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);
        View view = View.inflate(activity, R.layout.chat_message_item_image, null);
        imageView = view.findViewById(R.id.image_view);
        playIcon = view.findViewById(R.id.iv_play);
        // The play icon is shared with the image layout, where it is presumably hidden; this
        // holder makes it visible once, at construction.
        playIcon.setVisibility(View.VISIBLE);
        flContent.addView(view);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);
        videoAttachment = (VideoAttachment)message.getAttachment();
        if(videoAttachment == null) return;
        // The thumbnail path is preferred, then the video file path. With neither, imagePath stays
        // empty and Glide shows only the placeholder.
        String imagePath = "";
        if(!TextUtils.isEmpty(videoAttachment.getThumbPath())) {
            imagePath = videoAttachment.getThumbPath();
        } else if(!TextUtils.isEmpty(videoAttachment.getPath())) {
            imagePath = videoAttachment.getPath();
        } else {
            // A download is requested only when the attachment status is transferred or def, so a
            // download already in progress is not started again.
            if(this.message.getAttachStatus() == AttachStatusEnum.transferred || this.message.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment(true);
            }
        }
        // For incoming messages, the view leaves the top-left corner square and rounds the other
        // three to 20 dp. The Glide transform gets a matching set of corner flags.
        if(isIncoming()) {
            Glide.with(App.getInstance()).asBitmap().load(imagePath)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new PartialCornersTransform(20, false, true, true, true)))
                    .into(imageView);
            imageView.setTopLeftRadius(DisplayUtils.dp2px(0));
            imageView.setBottomLeftRadius(DisplayUtils.dp2px(20));
            imageView.setTopRightRadius(DisplayUtils.dp2px(20));
            imageView.setBottomRightRadius(DisplayUtils.dp2px(20));
        } else {
            Glide.with(App.getInstance()).asBitmap().load(imagePath)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new PartialCornersTransform(20, true, false, true, true)))
                    .into(imageView);
            // For outgoing messages, the top-right corner is the square one instead, mirroring the
            // incoming case.
            imageView.setTopLeftRadius(DisplayUtils.dp2px(20));
            imageView.setBottomLeftRadius(DisplayUtils.dp2px(20));
            imageView.setTopRightRadius(DisplayUtils.dp2px(0));
            imageView.setBottomRightRadius(DisplayUtils.dp2px(20));
        }
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WatchVideoActivity.class);
            // The viewer reads the message back under the key "IMMessage", the simple class name.
            intent.putExtra(IMMessage.class.getSimpleName(), this.message);
            activity.startActivity(intent);
        });
        imageView.setOnLongClickListener(v -> {
            ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
            if (listener != null) listener.onMessageRevoke(this.message);
            return true;
        });
    }
}
