/*
 * Shows a location message as a map thumbnail with the address beneath it. bindMessage runs the
 * base binding, then sizes both views from a fixed background image scaled to half the screen
 * width. It also wires a tap that opens the map provider and a long press that asks the adapter
 * listener to revoke the message.
 */
package com.callelio.mjpd.message.chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.common.MsgThumbImageView;
import com.netease.nim.uikit.emoji.ImageUtil;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatMessageLocationViewHolder extends ChatMessageDefaultViewHolder {
    public MsgThumbImageView thumbView;
    public TextView addressView;

    public ChatMessageLocationViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);

        View contentView = View.inflate(activity, R.layout.chat_message_item_location, null);
        thumbView = contentView.findViewById(R.id.image_view);
        addressView = contentView.findViewById(R.id.tv_address);

        flContent.addView(contentView);
    }

    /**
     * Half the screen width in pixels, truncated; a 1080-pixel screen gives 540.
     */
    public static int getThumbWidth() {
        return (int) (ScreenUtil.screenWidth * 0.50);
    }

    @Override
    public void bindMessage(IMMessage message, int position) {
        super.bindMessage(message, position);

        // The cast assumes only location messages reach this holder.
        LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();

        addressView.setText(locationAttachment.getAddress());

        // The returned pair is width then height, computed from the background resource's
        // proportions at the given length.
        int[] bound = ImageUtil.getBoundWithLength(getThumbWidth(), R.mipmap.nim_location_bk, true);
        int width = bound[0];
        int height = bound[1];
        setSize(width, height, thumbView);
        // The address strip shares the thumbnail's width and gets 38% of its height; a 300-pixel
        // thumbnail gives a 114-pixel strip.
        setSize(width, (int) (((double) height) * 0.38), addressView);

        thumbView.loadAsResource(R.mipmap.nim_location_bk, R.drawable.nim_message_item_round_bg);
        // A tap does nothing when no location provider is registered; the provider receives
        // longitude before latitude.
        thumbView.setOnClickListener(v -> {
            if (NimUIKitImpl.getLocationProvider() != null) {
                NimUIKitImpl.getLocationProvider().openMap(activity, locationAttachment.getLongitude(), locationAttachment.getLatitude(), locationAttachment.getAddress());
            }
        });
        // Returning true keeps the tap handler from also running.
        thumbView.setOnLongClickListener(v -> {
            ChatMessageAdapter.MessageActionListener adapterListener = adapter.getListener();
            if (adapterListener != null) {
                adapterListener.onMessageRevoke(message);
            }

            return true;
        });
    }
}
