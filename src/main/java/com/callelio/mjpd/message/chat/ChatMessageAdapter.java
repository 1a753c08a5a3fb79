/*
 * Feeds a chat screen's RecyclerView from an in-memory list of IMMessage objects, choosing a
 * view-holder class for each message by its type and attachment. appendMessages, insertMessages
 * and addMessage each rerun updateTimeFlags over the whole list, which records in uuidSet the uuid
 * of every message that should show its own timestamp; isMessageSelected reports that flag. Each
 * holder receives the adapter itself, and through it the activity, the ChatHelper and the
 * MessageActionListener whose callbacks carry click, delete, revoke, resend and play actions.
 */
package com.callelio.mjpd.message.chat;

import audio.ChatHelper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.message.chat.attachment.AccountAttachment;
import com.callelio.mjpd.message.chat.attachment.CardAttachment;
import com.callelio.mjpd.message.chat.attachment.PlayAttachment;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.callelio.mjpd.message.chat.attachment.StickerAttachment;
import com.callelio.mjpd.message.chat.holder.ChatMessageAccountViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageAudioViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageCardViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageDefaultViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageImageViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageLocationViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessagePlayRedViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessagePlayRewardViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessagePlayViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageSnapChatViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageStickerViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageTextViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageTipViewHolder;
import com.callelio.mjpd.message.chat.holder.ChatMessageVideoViewHolder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageDefaultViewHolder> {
    public ChatMessageActivity activity;
    public MessageActionListener listener;
    public ChatHelper helper;
    /**
     * Uuids of messages that show their own time, rebuilt by updateTimeFlags and read by
     * isMessageSelected.
     */
    public Set<String> uuidSet;
    public List<IMMessage> messages;
    /**
     * Pixel size of R.dimen.chat_item_padding, used as top padding on every row and as bottom
     * padding on the last row.
     */
    public int itemPadding;

    public ChatMessageAdapter(ChatMessageActivity activity, MessageActionListener listener, ChatHelper helper) {
        this.activity = activity;
        this.listener = listener;
        this.helper = helper;
        itemPadding = activity.getResources().getDimensionPixelSize(R.dimen.chat_item_padding);
        messages = new ArrayList<>();
        uuidSet = new HashSet<>();
    }


    public IMMessage getFirstMessage() {
        // Null for an empty list, otherwise the item at index 0.
        return messages.isEmpty() ? null : messages.get(0);
    }


    @Override
    public void onBindViewHolder(@NonNull ChatMessageDefaultViewHolder holder, int position) {
        holder.bindMessage(messages.get(position), position);
        // Only the last row gets bottom padding, so the list ends with the same gap that each row
        // has above it.
        if (position == getItemCount() - 1) {
            holder.itemView.setPadding(0, itemPadding, 0, itemPadding);
        } else {
            holder.itemView.setPadding(0, itemPadding, 0, 0);
        }
    }

    public void appendMessages(List<IMMessage> appendList) {
        if (appendList == null) {
            return;
        }
        // Flags are recomputed from the start of the whole list, not only the new tail, because
        // each flag depends on the last timestamped message before it.
        messages.addAll(appendList);
        updateTimeFlags(messages);
        notifyDataSetChanged();
    }

    public boolean isMessageSelected(IMMessage message) {
        // True when the last time-flag pass or setMessageSelected marked this uuid to show a time
        // label.
        return uuidSet.contains(message.getUuid());
    }

    public void updateMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            // Matching by uuid puts the new object at the same index; only the first match is
            // replaced, and no time-flag pass runs here.
            if (messages.get(i).getUuid().equals(message.getUuid())) {
                IMMessage old = messages.get(i);
                messages.remove(old);
                messages.add(i, message);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public final void setMessageSelected(IMMessage message, boolean show) {
        if (show) {
            uuidSet.add(message.getUuid());
        } else {
            uuidSet.remove(message.getUuid());
        }
    }

    public List<IMMessage> getData() {
        // This is the live list, so changes made through it skip the notify calls and the
        // time-flag pass.
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers returned here are the keys that onCreateViewHolder switches on, so the two
        // switches have to stay in step.
        IMMessage message = messages.get(position);
        switch (message.getMsgType()) {
            case text:
                return 1;
            case audio:
                return 3;
            case image:
                return 4;
            case video:
                return 5;
            case location:
                return 6;
            case tip:
                return 8;
            case custom:
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof StickerAttachment) {
                    return 2;
                } else if (attachment instanceof SnapChatAttachment) {
                    return 7;
                } else if (attachment instanceof AccountAttachment) {
                    return 9;
                } else if (attachment instanceof PlayAttachment) {
                    // For play attachments the action type picks the holder: 10004 gives 11, 10005
                    // gives 12, and any other value gives 10.
                    int actionType = ((PlayAttachment) attachment).getActionType();
                    switch (actionType) {
                        case 10004:
                            return 11;
                        case 10005:
                            return 12;
                        default:
                            return 10;
                    }
                } else if (attachment instanceof CardAttachment) {
                    return 13;
                }
            // A custom message whose attachment matches none of the checks above falls through to
            // here and, like any unlisted type, gets 0 and the base holder.
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public ChatMessageDefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same chat_message_item layout; only the holder class
        // differs.
        View view = View.inflate(activity, R.layout.chat_message_item, null);
        switch (viewType) {
            case 1:
                return new ChatMessageTextViewHolder(view, ChatMessageAdapter.this);
            case 2:
                return new ChatMessageStickerViewHolder(view, ChatMessageAdapter.this);
            case 3:
                return new ChatMessageAudioViewHolder(view, ChatMessageAdapter.this);
            case 4:
                return new ChatMessageImageViewHolder(view, ChatMessageAdapter.this);
            case 5:
                return new ChatMessageVideoViewHolder(view, ChatMessageAdapter.this);
            case 6:
                return new ChatMessageLocationViewHolder(view, ChatMessageAdapter.this);
            case 7:
                return new ChatMessageSnapChatViewHolder(view, ChatMessageAdapter.this);
            case 8:
                return new ChatMessageTipViewHolder(view, ChatMessageAdapter.this);
            case 9:
                return new ChatMessageAccountViewHolder(view, ChatMessageAdapter.this);
            case 10:
                return new ChatMessagePlayViewHolder(view, ChatMessageAdapter.this);
            case 11:
                return new ChatMessagePlayRewardViewHolder(view, ChatMessageAdapter.this);
            case 12:
                return new ChatMessagePlayRedViewHolder(view, ChatMessageAdapter.this);
            case 13:
                return new ChatMessageCardViewHolder(view, ChatMessageAdapter.this);
            default:
                break;
        }
        // Type 0 and any number not listed above end up with the base holder.
        return new ChatMessageDefaultViewHolder(view, ChatMessageAdapter.this);
    }

    public IMMessage getLastIncomingMessage() {
        // Scanning from the newest end returns the most recent message with direction In, or null
        // when there is none.
        for (int i = messages.size() - 1; i >= 0; i--) {
            IMMessage message = messages.get(i);
            if (message.getDirect() == MsgDirectionEnum.In) {
                return message;
            }
        }
        return null;
    }


    public MessageActionListener getListener() {
        return listener;
    }

    // a message less than five minutes after the last timestamped one shows no time of its own
    public final boolean shouldShowTime(IMMessage message, IMMessage preMessage) {
        // The first message in a pass has no predecessor, so it always shows its time.
        if (preMessage == null) {
            setMessageSelected(message, true);
            return true;
        }
        long preTimeMillis = preMessage.getTime();
        long curTimeMillis = message.getTime();
        // A message with exactly the same timestamp as the previous shown one still shows its
        // time.
        if (curTimeMillis - preTimeMillis == 0) {
            setMessageSelected(message, true);
            return true;
        }
        // Traced: messages at 0, 2, 6 and 7 minutes give show, hide (120000 < 300000), show
        // (360000 after the first), then hide (60000 after the 6-minute one). A message earlier
        // than preMessage gives a negative difference and is hidden.
        if (curTimeMillis - preTimeMillis < 1000 * 60 * 5) {
            setMessageSelected(message, false);
            return false;
        } else {
            setMessageSelected(message, true);
        }
        return true;
    }

    public void removeMessage(IMMessage message) {
        if (messages.isEmpty() || message == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            // Only the first uuid match is removed, and no notify call or time-flag pass happens
            // here.
            if (messages.get(i).getUuid().equals(message.getUuid())) {
                IMMessage old = messages.get(i);
                messages.remove(old);
                break;
            }
        }
    }

    public final void addToList(IMMessage message) {
        if (message == null) {
            return;
        }
        // Adds to the list without notifying or updating time flags; addMessage wraps this call
        // with both.
        messages.add(message);
    }

    public void updateTimeFlags(List<IMMessage> messages) {
        // Clearing first drops the flags of messages no longer in the list; each shouldShowTime
        // call then adds or removes the current message's uuid.
        uuidSet.clear();
        IMMessage pre = null;
        for (IMMessage message : messages) {
            if (shouldShowTime(message, pre)) {
                // pre only moves to messages that show their time, so the five-minute gap is
                // measured from the last shown timestamp, not from the immediate predecessor.
                pre = message;
            }
        }
    }

    public void addMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        addToList(message);
        updateTimeFlags(messages);
        notifyDataSetChanged();
    }


    public void insertMessages(int index, List<IMMessage> appendList) {
        if (appendList == null) {
            return;
        }
        // index has to lie within 0 to the current size, or addAll throws
        // IndexOutOfBoundsException; only the new rows are reported to the RecyclerView.
        messages.addAll(index, appendList);
        updateTimeFlags(messages);
        notifyItemRangeInserted(index, appendList.size());
    }

    public ChatHelper getHelper() {
        return helper;
    }

    public ChatMessageActivity getActivity() {
        return activity;
    }

    /**
     * Callbacks for per-message actions; the adapter only stores the listener and hands it out
     * through getListener.
     */
    public interface MessageActionListener {
        void onMessageClick(IMMessage message);

        void onMessageDelete(IMMessage message);

        void onMessageRevoke(IMMessage message);

        void onMessageResend(IMMessage message);

        void onPlayAction(int position, IMMessage message, PlayAttachment attachment);
    }
}
