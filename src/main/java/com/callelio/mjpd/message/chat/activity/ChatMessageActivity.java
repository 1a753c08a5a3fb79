/*
 * Reads the contact's session id, name and uid from the launching intent and closes at once if
 * there is no session id. It then fills the title bar, sets up the message list and input panel,
 * subscribes to the SDK's incoming-message and message-status streams, and loads the newest page
 * of history. Sent, arriving and history messages all go through the same ChatMessageAdapter,
 * while loading and noMoreHistory keep paging to one query at a time. Card taps come back through
 * MessageActionListener, and results from the screens they open return through onActivityResult.
 */
package com.callelio.mjpd.message.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.InputPanel;
import com.callelio.mjpd.message.chat.attachment.PlayAttachment;
import com.callelio.mjpd.widget.AudioPlayerDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.VerifyDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiService;
import api.callback.NetworkErrorHandler;
import app.nim.session.NimSessionHelper;
import app.ui.CancelableProgress;
import app.util2.KvStore;
import app.util2.ToastHelper;
import audio.ChatHelper;
import message.MessageHelper;
import session.ChatSession;
import user.UserManager;

/**
 * The chat with one contact: its history, paged back 20 at a time as the list reaches its top,
 * the messages arriving while it is open, the sending state of each sent one, and the input
 * panel at the bottom whose gates (verification, free messages, a blocked contact) read the
 * fields below.
 */
public class ChatMessageActivity extends BaseActivity implements ChatMessageAdapter.MessageActionListener,
        ChatSession.Proxy {

    /**
     * Serves as both the query limit and the end-of-history test: a page shorter than this stops
     * further paging.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Matched in onActivityResult to finish a red-packet card; request code 1 there belongs to the
     * burn-after-reading viewer.
     */
    public static final int REQUEST_RED_PACKET = 1002;

    /**
     * The uid of the contact on screen, handed on when the burn-after-reading viewer sends the
     * user to the member centre.
     */
    public static long targetUid;

    public RecyclerView rvMessage;
    public ImageView ivImage;
    public TextView txtTitle;
    public TextView tv_verifyHint;
    public EditText mEtContent;
    public ImageView mIvVerify;
    public ImageView mIvVip;
    public ImageView mIvWechat;

    public String sessionId;
    public SessionTypeEnum sessionType;
    public String name;
    public long uid;
    /** The customer-service account: the verification gate does not apply to it. */
    public String serviceId;
    public UserInfo selfInfo;
    public int incompleteVerify;
    /** Free messages left; 0 stops sending, a negative value means no limit is known. */
    public int remainingFree = -1;
    public boolean contactBlocked;
    /** 0 gives sent texts the app's own push text. */
    public int onOffFlag;
    /** With 1, every sent message up to scrollAnchor shows as read. */
    public int thirdUserFlag;
    public int scrollAnchor = -1;

    public ChatMessageAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ChatHelper chatHelper;
    public InputPanel inputPanel;
    public ChatSession session;
    /**
     * True while a history query is out, so scroll events fired during it start no second query.
     */
    public boolean loading;
    /**
     * Set once a page comes back shorter than PAGE_SIZE; after that, loadHistory returns at once.
     */
    public boolean noMoreHistory;
    /**
     * The red-packet card waiting for ChatRedActivity's result; it is cleared whatever that result
     * is.
     */
    public IMMessage playMessage;
    public MainDialog noticeDialog;
    public VerifyDialog verifyDialog;
    public AudioPlayerDialog audioDialog;

    /**
     * Keeps only messages of this session whose type MessageHelper supports. The unread count is
     * cleared and the list scrolled only when at least one was added, so a batch for other chats
     * leaves this view and its count alone.
     */
    public final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            boolean added = false;
            for (IMMessage message : messages) {
                if (isSessionMessage(message)
                        && MessageHelper.isSupportedMessage(message.getMsgType(), message.getAttachment())) {
                    adapter.addMessage(message);
                    added = true;
                }
            }
            if (added) {
                NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
                scrollToBottom();
            }
        }
    };

    /**
     * Sending progress and failures for this chat's messages arrive here and redraw the matching
     * card; messages of other sessions are ignored.
     */
    public final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (isSessionMessage(message)) {
                adapter.updateMessage(message);
            }
        }
    };

    /** Opens the customer service chat: the service account the global config stored, or the fixed one. */
    public static void startServiceChat(Context context) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("sessionId", KvStore.getStringOrDefault("serviceId", "cbc17b437ec4f5cb9b8f81e489862a7f"));
        intent.putExtra("name", KvStore.getString("serviceTitle", "客服"));
        // A uid of -4 is not positive, so this chat hides the social-account icon and opens no
        // profile on taps.
        intent.putExtra("uid", -4L);
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message_activity);
        // The views must be bound before bindTitle and initList below touch them.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        name = intent.getStringExtra("name");
        sessionType = (SessionTypeEnum) intent.getSerializableExtra(SessionTypeEnum.class.getSimpleName());
        // A caller that passes no session type gets a one-to-one chat.
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        // Callers put the uid as an int or a long.
        Object uidExtra = intent.getExtras() == null ? null : intent.getExtras().get("uid");
        // A missing or non-numeric uid becomes 0, which hides the social-account icon and blocks
        // profile opening, because both are gated on uid > 0.
        uid = uidExtra instanceof Number ? ((Number) uidExtra).longValue() : 0L;
        // Copied into the static field, which the pay dialog's member-centre intent reads.
        targetUid = uid;
        serviceId = KvStore.getStringOrDefault("serviceId", "cbc17b437ec4f5cb9b8f81e489862a7f");
        selfInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        // Checked after the config reads but before any view work, so a chat without a session id
        // closes without registering any observer.
        if (sessionId == null) {
            finish();
            return;
        }

        bindTitle();
        initList();
        // The session is built before the input panel because the panel is handed it.
        session = new ChatSession(this, sessionId, sessionType, this);
        inputPanel = new InputPanel(this, session, getWindow().getDecorView());

        // The same observer objects are unregistered with false in onDestroy, which is why they
        // are held in final fields.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        loadHistory();
    }

    public final void bindTitle() {
        if (!TextUtils.isEmpty(name)) {
            txtTitle.setText(name);
        } else {
            // With no name passed, the title is filled in when the SDK's user info arrives, unless
            // the screen is already closing.
            NimSessionHelper.fetchUserInfo(sessionId, info -> {
                if (info != null && !isFinishing()) {
                    txtTitle.setText(info.getName());
                }
            });
        }
        // The service chat is recognised by comparing the session id with the configured service
        // account, not by uid.
        boolean customerService = serviceId.equals(sessionId);
        if (selfInfo != null) {
            // Shows the VIP badge for isVip 1 and the verified badge for verifyStatus 2; with no
            // cached self info, both keep their layout visibility.
            mIvVip.setVisibility(selfInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
            mIvVerify.setVisibility(selfInfo.getVerifyStatus() == 2 ? View.VISIBLE : View.GONE);
        }
        // Unverified women are told before they try to send.
        boolean unverifiedWoman = !customerService && selfInfo != null && selfInfo.getGender() == 1
                && selfInfo.getVerifyStatus() != 2;
        tv_verifyHint.setVisibility(unverifiedWoman ? View.VISIBLE : View.GONE);
        mIvWechat.setVisibility(customerService || uid <= 0 ? View.GONE : View.VISIBLE);
    }

    public final void initList() {
        chatHelper = new ChatHelper(this);
        adapter = new ChatMessageAdapter(this, this, chatHelper);
        layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);
        rvMessage.setAdapter(adapter);
        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Reaching the top pages back through the history.
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                    loadHistory();
                }
            }
        });
    }

    /**
     * The page of history before the oldest message shown (the newest page on the first call).
     */
    public void loadHistory() {
        if (loading || noMoreHistory) {
            return;
        }
        loading = true;
        // The oldest message shown anchors the query; on the first call the list is empty, so an
        // empty message with time 0 is used instead.
        final IMMessage first = adapter.getFirstMessage();
        IMMessage anchor = first != null ? first : MessageBuilder.createEmptyMessage(sessionId, sessionType, 0L);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, PAGE_SIZE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // Cleared before the checks below, so a null result or a closing screen
                        // never leaves paging locked. A null result also leaves noMoreHistory
                        // false, so the next upward scroll tries again.
                        loading = false;
                        if (isFinishing() || result == null) {
                            return;
                        }
                        // Counted before filtering: 20 fetched with 5 unsupported shows 15 and
                        // still allows another page, while 13 fetched ends paging.
                        if (result.size() < PAGE_SIZE) {
                            noMoreHistory = true;
                        }
                        List<IMMessage> shown = new ArrayList<>();
                        for (IMMessage message : result) {
                            if (MessageHelper.isSupportedMessage(message.getMsgType(), message.getAttachment())) {
                                shown.add(message);
                            }
                        }
                        // The first page is appended and scrolled to its newest message; older
                        // pages are inserted at the top without a scroll to the bottom.
                        if (first == null) {
                            adapter.appendMessages(shown);
                            scrollToBottom();
                        } else if (!shown.isEmpty()) {
                            adapter.insertMessages(0, shown);
                        }
                    }
                });
    }

    public boolean isSessionMessage(IMMessage message) {
        // Both the session type and the id must match; the id is compared from this side, so a
        // null id on the message gives false.
        return message.getSessionType() == sessionType && sessionId.equals(message.getSessionId());
    }

    public final void scrollToBottom() {
        // An empty list has no position to scroll to.
        if (adapter.getItemCount() > 0) {
            rvMessage.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // The message is shown at once, before the SDK confirms it, and its later status changes
        // reach the card through statusObserver. The method always reports success to the caller.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        adapter.addMessage(message);
        scrollToBottom();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns, this marks the chat as the one in front for the SDK and
        // clears its unread count; onPause sets the chatting account back to none.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, sessionType);
        if (chatHelper != null) {
            // Stops playback through ChatHelper when the screen leaves the front.
            chatHelper.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the two observers registered in onCreate, before the superclass tears down.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RED_PACKET) {
            // The card is marked only for RESULT_OK with data and a pending card. playMessage is
            // cleared in every case, so a cancelled screen leaves no stale card for the next
            // result.
            if (resultCode == RESULT_OK && data != null && playMessage != null) {
                markClicked(playMessage, data.getStringExtra("type"));
            }
            playMessage = null;
            return;
        }
        // The burn-after-reading viewer hands back the message it burned: the card shows it burned.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Replaces the card with the copy the viewer hands back.
            adapter.updateMessage((IMMessage) data.getSerializableExtra(IMMessage.class.getSimpleName()));
            return;
        }
        if (inputPanel != null) {
            // Any other request code is passed to the input panel.
            inputPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.iv_wechat || id == R.id.btn_right) {
            // The contact's profile, where their social account is shown or unlocked.
            if (uid > 0) {
                // Opens the profile only when the uid is positive, which excludes the service chat
                // and a missing uid.
                PersonalDetailsActivity.launchDefault(this, "", name, (int) uid, 3);
            }
        }
    }

    public void showVerifyDialog() {
        // Built on first use and reused afterwards.
        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog(this, 4);
        }
        verifyDialog.show();
    }

    public void showVerifyPendingDialog() {
        showNotice(getString(R.string.chat_verify_pending), null);
    }

    public void showChatPayDialog() {
        // Confirming opens the member centre with eventCode 4 and the contact's uid as buidCode.
        showNotice(getString(R.string.chat_free_used_up), () -> {
            Intent intent = new Intent(this, MemberCenterActivity.class);
            intent.putExtra("eventCode", 4);
            intent.putExtra("buidCode", targetUid);
            startActivity(intent);
        });
    }

    public final void showNotice(CharSequence content, Runnable onConfirm) {
        if (noticeDialog == null) {
            noticeDialog = new MainDialog(this);
        }
        noticeDialog.showContent(content);
        // The listener is replaced on every call, so only the latest onConfirm runs; onProgress
        // serves as the confirm callback, and cancel does nothing.
        noticeDialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }

            @Override
            public void cancel() {
            }
        });
        // A dialog that is already open just takes the new text instead of being shown again.
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    // MessageActionListener

    @Override
    public void onMessageClick(IMMessage message) {
        // Any card tap opens the contact's profile, but only for a positive uid.
        if (uid > 0) {
            PersonalDetailsActivity.launchDefault(this, "", name, (int) uid, 3);
        }
    }

    /** The failed message's icon: the message leaves the list. */
    @Override
    public void onMessageDelete(IMMessage message) {
        adapter.removeMessage(message);
        // The time flags are recomputed over the remaining messages before the whole list is
        // redrawn.
        adapter.updateTimeFlags(adapter.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageRevoke(IMMessage message) {
    }

    @Override
    public void onMessageResend(IMMessage message) {
        // Sends the message again with the resend flag set, then redraws the card with its new
        // status.
        NIMClient.getService(MsgService.class).sendMessage(message, true);
        adapter.updateMessage(message);
    }

    @Override
    public void onPlayAction(int position, IMMessage message, PlayAttachment attachment) {
        // The 10005 check comes first, so such a card goes to ChatRedActivity whatever the
        // position. Otherwise, position 1 rewards the work and action type 10004 opens it;
        // anything else does nothing.
        if (attachment.getActionType() == 10005) {
            playMessage = message;
            // The card is kept in playMessage so onActivityResult can mark it once the red-packet
            // screen returns.
            ChatRedActivity.start(this, attachment, txtTitle.getText().toString());
        } else if (position == 1) {
            rewardWork(message, attachment);
        } else if (attachment.getActionType() == 10004) {
            openWork(attachment);
        }
    }

    /** The play card is handled: a red packet's showType "1" claimed, "2" expired; a reward's none. */
    public final void markClicked(IMMessage message, String showType) {
        // A new map replaces the message's whole local extension, so any other local keys on it
        // are dropped. updateIMMessage stores the change, and the adapter redraws the card.
        Map<String, Object> extension = new HashMap<>();
        extension.put("viewType", "clicked");
        extension.put("viewShowType", showType);
        message.setLocalExtension(extension);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
        adapter.updateMessage(message);
    }

    /** Rewards the card's work with the play list's reward request, then marks the card. */
    public final void rewardWork(IMMessage message, PlayAttachment attachment) {
        // The request is added to the activity's disposables. Success marks the card with no
        // showType; failure shows the server's message, or the fixed retry text when that message
        // is empty.
        disposable.add(ApiService.getInstance().fetchTaskByTag(attachment.getTaskId())
                .subscribe(bean -> markClicked(message, null), new NetworkErrorHandler("/n3/zvdp-gvlc/grvfz") {
                    @Override
                    public void handleForestException(ForestException e) {
                        ToastHelper.showBottom(ChatMessageActivity.this, TextUtils.isEmpty(e.getMessage()) ? "打赏失败请重试" : e.getMessage());
                    }
                }));
    }

    /** Shows the card's work as the play list does: a photo or video as one image, a voice as audio. */
    public final void openWork(PlayAttachment attachment) {
        // Task types 1 and 3 open a single image preview of the works URL, and type 2 plays it
        // with its duration in a reused audio dialog; other types do nothing.
        switch (attachment.getTaskType()) {
            case 1:
            case 3:
                AlbumPreviewActivity.openSingleUrl(this, attachment.getWorks());
                break;
            case 2:
                if (audioDialog == null) {
                    audioDialog = new AudioPlayerDialog(this);
                }
                audioDialog.setAudio(attachment.getWorks(), attachment.getDuration());
                audioDialog.show();
                break;
        }
    }
}
