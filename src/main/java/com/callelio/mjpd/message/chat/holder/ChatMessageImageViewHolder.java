/*
 * Shows an image message as a rounded picture inside the shared message frame. The constructor
 * inflates the image layout once into flContent. Each bindMessage lets the base class set time,
 * avatar and status, then picks a local image path, loads it through Glide with corners that
 * depend on direction, and installs tap and long-press handlers. A tap opens a full-screen viewer
 * with the message, and a long press hands the message to the adapter listener to revoke.
 */
package com.callelio.mjpd.message.chat.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.activity.WatchImageActivity;
import com.callelio.mjpd.widget.RoundAngleImageView;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.dialog.PartialCornersTransform;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import app.util2.DisplayUtils;

public class ChatMessageImageViewHolder extends ChatMessageDefaultViewHolder {

    public RoundAngleImageView imageView;
    public ImageAttachment imageAttachment;

    public ChatMessageImageViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);

        // Inflated once per holder, so rebinding only replaces the image and the handlers and
        // never adds views.
        View contentView = View.inflate(activity, R.layout.chat_message_item_image, null);
        imageView = contentView.findViewById(R.id.image_view);

        flContent.addView(contentView);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);

        // The cast assumes the adapter routes only image messages here; a null attachment ends the
        // bind right after the base class's part.
        imageAttachment = (ImageAttachment) message.getAttachment();
        if(imageAttachment == null){
            return;
        }
        // Prefers the thumbnail path, then the original file path. When neither exists the path
        // stays empty, and a download starts if the attachment status is transferred or def.
        String imagePath = "";
        if (!TextUtils.isEmpty(imageAttachment.getThumbPath())) {
            imagePath = imageAttachment.getThumbPath();
        } else if (!TextUtils.isEmpty(imageAttachment.getPath())) {
            imagePath = imageAttachment.getPath();
        } else {
            if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment(true);
            }
        }

        // The corner flags and view radii mirror each other by direction: incoming images keep the
        // top-left corner square and outgoing ones the bottom-right, with the other three corners
        // at 20.
        if(isIncoming()) {
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(imagePath)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new PartialCornersTransform(20.0F, false, true, true, true)))
                    .into(imageView);

            imageView.setTopLeftRadius(DisplayUtils.dp2px(0.0F));
            imageView.setBottomLeftRadius(DisplayUtils.dp2px(20.0F));
            imageView.setBottomRightRadius(DisplayUtils.dp2px(20.0F));
            imageView.setTopRightRadius(DisplayUtils.dp2px(20.0F));

        }else{
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(imagePath)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new PartialCornersTransform(20.0F, true, false, true, true)))
                    .into(imageView);

            imageView.setTopLeftRadius(DisplayUtils.dp2px(20.0F));
            imageView.setBottomLeftRadius(DisplayUtils.dp2px(20.0F));
            imageView.setBottomRightRadius(DisplayUtils.dp2px(0.0F));
            imageView.setTopRightRadius(DisplayUtils.dp2px(20.0F));
        }

        // The message is passed under the key "IMMessage", the class's simple name, so the viewer
        // must read it with that key.
        imageView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, WatchImageActivity.class);
            intent.putExtra(IMMessage.class.getSimpleName(), message);
            activity.startActivity(intent);
        });

        // Returning true consumes the long press, so the tap handler does not also fire.
        imageView.setOnLongClickListener(view -> {
            ChatMessageAdapter.MessageActionListener adapterListener = adapter.getListener();
            if (adapterListener != null) {
                adapterListener.onMessageRevoke(message);
            }
            return true;
        });

    }
}
