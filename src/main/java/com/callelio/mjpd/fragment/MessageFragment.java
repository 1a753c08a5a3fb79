/*
 * Builds one list from two sources: fixed notice rows taken from MessageHelper's notification
 * types, then the IM recent contacts; the service chat row sits outside the RecyclerView. Adapter
 * positions below items.size() are notice rows, backed by items and by the parallel list latest,
 * which holds each kind's newest message or null. Positions from items.size() on map to recents.
 * refresh asks the IM SDK asynchronously for the recent contacts and, for each notice kind, for
 * one message; the callbacks fill the lists and notify the adapter. The receive observer is
 * registered in initPage and removed in onDestroyView.
 */
package com.callelio.mjpd.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;
import com.callelio.mjpd.message.system.SystemMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

import app.nim.session.NimSessionHelper;
import app.util2.ImageOptions;
import app.util2.ImageUrlUtils;
import app.util2.KvStore;
import conversation.ConversationItem;
import message.DateUtils;
import message.MessageHelper;

/**
 * The messages tab: the customer-service chat, then one row per kind of system notice
 * (MessageHelper's notice types, each kept in the session named by its type number) with the
 * newest notice of that kind, then the user's recent chats, newest first. A row opens the chat or
 * that kind's notice list; a message that arrives while the tab is open refreshes the rows.
 */
public class MessageFragment extends BaseFragment {

    public RecyclerView rvConversation;
    /**
     * Notice kinds in display order. An item's contactId serves both as its type number and, as
     * text, as its session id.
     */
    public final List<ConversationItem> items = new ArrayList<>();
    /**
     * Parallel to items: index i holds the message last found for items[i], or null when none has
     * been found.
     */
    public final List<IMMessage> latest = new ArrayList<>();
    /**
     * Recent chats with the service account and the notice sessions filtered out.
     */
    public final List<RecentContact> recents = new ArrayList<>();
    public ConversationAdapter adapter;

    /**
     * Any batch of incoming messages triggers a full refresh; the rows are not patched from the
     * batch itself.
     */
    public final Observer<List<IMMessage>> receiveObserver = messages -> refresh();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        rvConversation = root.findViewById(R.id.rv_conversation);
        rvConversation.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ConversationAdapter();
        rvConversation.setAdapter(adapter);
        root.findViewById(R.id.layout_service).setOnClickListener(v -> ChatMessageActivity.startServiceChat(getActivity()));
        return root;
    }

    @Override
    public void initPage() {
        // The notice rows are rebuilt from MessageHelper each time the page is initialised.
        items.clear();
        items.addAll(MessageHelper.getNotificationTypes());
        for (int i = 0; i < items.size(); i++) {
            // One null per notice row, so onBindViewHolder can index latest before any query
            // answers.
            latest.add(null);
        }
        adapter.notifyDataSetChanged();
        // true registers the observer; onDestroyView passes the same instance with false to remove
        // it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the view is destroyed, so incoming messages stop calling
        // refresh on a list that is gone.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        super.onDestroyView();
    }

    /**
     * For example, a notice item with contactId 3 is read from and opened as the session "3".
     */
    public static String sessionIdOf(ConversationItem item) {
        return String.valueOf(item.contactId);
    }

    /**
     * Looks up the newest notice of each kind and the recent chats again.
     */
    public void refresh() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        // A failed query (null result) keeps the chat rows from the previous
                        // refresh.
                        if (adapter == null || result == null) {
                            return;
                        }
                        // The service account and the notice sessions have their own rows.
                        recents.clear();
                        for (RecentContact recent : result) {
                            if (!isOwnRow(recent.getContactId())) {
                                recents.add(recent);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        // One query per notice kind. Each callback writes only its own index, so the answers can
        // arrive in any order.
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            ConversationItem item = items.get(i);
            // An empty message with time 0 is the anchor for a query of at most one message in the
            // QUERY_OLD direction; whatever comes back is shown as that session's newest message.
            IMMessage anchor = MessageBuilder.createEmptyMessage(sessionIdOf(item), item.sessionType, 0L);
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1, true)
                    .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> result, Throwable exception) {
                            // An answer whose index lies outside latest is dropped.
                            if (adapter == null || index >= latest.size()) {
                                return;
                            }
                            // An empty or failed answer puts the row back to the no-message text.
                            latest.set(index, result == null || result.isEmpty() ? null : result.get(0));
                            // Only this row rebinds.
                            adapter.notifyItemChanged(index);
                        }
                    });
        }
    }

    public boolean isOwnRow(String contactId) {
        for (ConversationItem item : items) {
            if (sessionIdOf(item).equals(contactId)) {
                return true;
            }
        }
        // Otherwise the id is compared with the stored service account id, which falls back to a
        // built-in default when none is stored.
        return contactId.equals(KvStore.getStringOrDefault("serviceId", "cbc17b437ec4f5cb9b8f81e489862a7f"));
    }

    /** Opens the chat as a profile's 私聊 does, with the peer's name and app uid from the IM user info. */
    public void openChat(RecentContact recent) {
        // info may be null; the name extra is then null and the uid comes from getUserUid(null).
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
        Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
        intent.putExtra("sessionId", recent.getContactId());
        intent.putExtra("name", info == null ? null : info.getName());
        // The cast stores the extra as a long rather than an int.
        intent.putExtra("uid", (long) NimSessionHelper.getUserUid(info));
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), recent.getSessionType());
        startActivity(intent);
    }

    public void bindChat(ConversationHolder holder, RecentContact recent) {
        // The tag records which contact this holder was bound to; the user-info callback below
        // checks it before writing.
        holder.itemView.setTag(recent.getContactId());
        // Any avatar load still running for the holder's previous chat is cancelled before the
        // default avatar is set.
        Glide.with(holder.ivIcon).clear(holder.ivIcon);
        holder.ivIcon.setImageResource(R.mipmap.default_avatar);
        // The contact id shows as the title until the user info arrives.
        holder.tvTitle.setText(recent.getContactId());
        NimSessionHelper.fetchUserInfo(recent.getContactId(), info -> {
            // The holder may show another chat by the time the info comes.
            if (info != null && recent.getContactId().equals(holder.itemView.getTag())) {
                holder.tvTitle.setText(info.getName());
                Glide.with(holder.ivIcon).load(ImageUrlUtils.toFullUrl(info.getAvatar()))
                        .apply(ImageOptions.defaultAvatarOptions()).into(holder.ivIcon);
            }
        });
        // The preview text and time come from the recent contact, not from the user info.
        holder.tvContent.setText(recent.getContent());
        holder.tvTime.setText(DateUtils.formatChatTime(recent.getTime(), false));
        holder.itemView.setOnClickListener(v -> openChat(recent));
    }

    public void openNotices(ConversationItem item) {
        Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
        intent.putExtra("sessionId", sessionIdOf(item));
        intent.putExtra("type", item.contactId);
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), item.sessionType);
        startActivity(intent);
    }

    public class ConversationAdapter extends RecyclerView.Adapter<ConversationHolder> {

        @NonNull
        @Override
        public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_conversation_item, parent, false);
            return new ConversationHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
            // Positions past the notice rows are chats: position items.size()+k shows recents[k].
            // For example, with 4 notice kinds, position 6 shows recents[2].
            if (position >= items.size()) {
                bindChat(holder, recents.get(position - items.size()));
                return;
            }
            ConversationItem item = items.get(position);
            // Icon and title depend only on the notice type, so they show even before any query
            // answers.
            holder.ivIcon.setImageResource(MessageHelper.getNotificationIcon(item.contactId));
            holder.tvTitle.setText(MessageHelper.getNotificationTitle(item.contactId));
            IMMessage message = latest.get(position);
            if (message == null) {
                holder.tvContent.setText(R.string.conversation_no_message);
                holder.tvTime.setText("");
            } else {
                // A message with a system-message attachment shows the attachment's title; any
                // other message shows its text content.
                String content = message.getAttachment() instanceof SystemMessageAttachment
                        ? ((SystemMessageAttachment) message.getAttachment()).getTitle()
                        : message.getContent();
                holder.tvContent.setText(content);
                holder.tvTime.setText(DateUtils.formatChatTime(message.getTime(), false));
            }
            // Opens the notice list of this row's kind, not a chat.
            holder.itemView.setOnClickListener(v -> openNotices(item));
        }

        /** Chat rows (avatars loading) and notice rows keep their own holders. */
        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // Notice rows come first, then chat rows; the service row is not part of the adapter.
            return items.size() + recents.size();
        }
    }

    public static class ConversationHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final TextView tvTitle;
        public final TextView tvContent;
        public final TextView tvTime;

        public ConversationHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
