// Stand-in (no counterpart by this name): the in-memory message service behind the messaging
// SDK's MsgService and MsgServiceObserve. Each session's messages are kept in time order; sending,
// saving, downloads and incoming messages tell the registered observers on the main thread. Each account
// logged in (AuthServiceImpl) has its own mailbox, as the SDK keeps each account's messages apart.
// deliver(), addAntiSpamWord() and reset() are the stand-in's own calls for a test or the start.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.MessageRecord;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageStore implements MsgService, MsgServiceObserve {

    private static final MessageStore INSTANCE = new MessageStore();

    /** Each logged-in account's sessions (key "null" while none is). */
    private final Map<String, Map<String, List<IMMessage>>> mailboxes = new LinkedHashMap<>();
    /** uuids of incoming messages no longer counted as unread. */
    private final Set<String> counted = new HashSet<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> antiSpamWords = new LinkedHashMap<>();
    private MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    public String currentAccount() {
        return AuthServiceImpl.getInstance().getAccount();
    }

    private static String key(String account, SessionTypeEnum type) {
        return type + "/" + account;
    }

    private synchronized Map<String, List<IMMessage>> sessions() {
        return mailboxes.computeIfAbsent(String.valueOf(currentAccount()), k -> new LinkedHashMap<>());
    }

    private synchronized List<IMMessage> session(String account, SessionTypeEnum type) {
        List<IMMessage> list = sessions().get(key(account, type));
        if (list == null) {
            list = new ArrayList<>();
            sessions().put(key(account, type), list);
        }
        return list;
    }

    /** The kept message with the same uuid, or null. */
    public synchronized IMMessage find(IMMessage message) {
        for (IMMessage kept : session(message.getSessionId(), message.getSessionType())) {
            if (kept.isTheSame(message)) {
                return kept;
            }
        }
        return null;
    }

    private synchronized void keep(IMMessage message) {
        if (find(message) != null) {
            return;
        }
        List<IMMessage> list = session(message.getSessionId(), message.getSessionType());
        int at = list.size();
        while (at > 0 && list.get(at - 1).getTime() > message.getTime()) {
            at--;
        }
        list.add(at, message);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void tellStatus(IMMessage message) {
        post(() -> {
            for (Observer<IMMessage> observer : statusObservers) {
                observer.onEvent(message);
            }
        });
    }

    private void tellReceived(List<IMMessage> messages) {
        post(() -> {
            for (Observer<List<IMMessage>> observer : receiveObservers) {
                observer.onEvent(messages);
            }
        });
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        MessageRecord record = (MessageRecord) message;
        record.direct = MsgDirectionEnum.Out;
        if (record.fromAccount == null) {
            record.fromAccount = currentAccount();
        }
        if (record.attachment instanceof FileAttachment) {
            String path = ((FileAttachment) record.attachment).getPath();
            record.attachStatus = !TextUtils.isEmpty(path) && new File(path).exists()
                    ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
        }
        boolean sent = record.attachStatus != AttachStatusEnum.fail;
        record.status = MsgStatusEnum.sending;
        keep(record);
        tellStatus(record);
        post(() -> record.status = sent ? MsgStatusEnum.success : MsgStatusEnum.fail);
        tellStatus(record);
        return sent ? InvocationFuture.success(null) : InvocationFuture.failure(400);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        keep(message);
        if (notify) {
            List<IMMessage> list = new ArrayList<>();
            list.add(message);
            tellReceived(list);
        }
        return InvocationFuture.success(null);
    }

    /**
     * A message from someone else arriving in its session (its session id is the sender): it is
     * kept as unread, its custom attachment travels through the registered parser as JSON, and
     * the receive observers see it.
     */
    public IMMessage deliver(IMMessage message) {
        MessageRecord record = (MessageRecord) message;
        record.direct = MsgDirectionEnum.In;
        record.fromAccount = record.getSessionId();
        record.status = MsgStatusEnum.unread;
        if (record.getSessionId().equals(getChattingAccount()) && record.getSessionType() == chattingType) {
            counted.add(record.getUuid());
        }
        if (record.getMsgType() == MsgTypeEnum.custom && record.attachment != null && parser != null) {
            record.attachment = parser.parse(record.attachment.toJson(true));
        }
        keep(record);
        List<IMMessage> list = new ArrayList<>();
        list.add(record);
        tellReceived(list);
        return record;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                               int limit, boolean asc) {
        long time = anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        synchronized (this) {
            List<IMMessage> list = session(anchor.getSessionId(), anchor.getSessionType());
            if (direction == QueryDirectionEnum.QUERY_OLD) {
                for (int i = list.size() - 1; i >= 0 && found.size() < limit; i--) {
                    IMMessage message = list.get(i);
                    if ((time == 0 || message.getTime() < time) && !message.isTheSame(anchor)) {
                        found.add(message);
                    }
                }
                if (asc) {
                    Collections.reverse(found);
                }
            } else {
                for (int i = 0; i < list.size() && found.size() < limit; i++) {
                    IMMessage message = list.get(i);
                    if (message.getTime() > time && !message.isTheSame(anchor)) {
                        found.add(message);
                    }
                }
                if (!asc) {
                    Collections.reverse(found);
                }
            }
        }
        return InvocationFuture.success(found);
    }

    /** Messages of one kind older than the anchor (all, for time 0), newest first. */
    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        long time = anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        synchronized (this) {
            List<IMMessage> list = session(anchor.getSessionId(), anchor.getSessionType());
            for (int i = list.size() - 1; i >= 0 && found.size() < limit; i--) {
                IMMessage message = list.get(i);
                if (message.getMsgType() == type && (time == 0 || message.getTime() < time)) {
                    found.add(message);
                }
            }
        }
        return InvocationFuture.success(found);
    }

    /** Each session with a message, by its newest message, newest first. */
    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> found = new ArrayList<>();
        for (List<IMMessage> list : sessions().values()) {
            if (list.isEmpty()) {
                continue;
            }
            IMMessage last = list.get(list.size() - 1);
            found.add(new RecentContact() {
                @Override public String getContactId() { return last.getSessionId(); }
                @Override public SessionTypeEnum getSessionType() { return last.getSessionType(); }
                @Override public String getContent() { return last.getContent(); }
                @Override public long getTime() { return last.getTime(); }
            });
        }
        Collections.sort(found, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return InvocationFuture.success(found);
    }

    /**
     * Clears the session's unread count only: a message's own status (a voice not yet played, a
     * burn-after-reading photo not yet burnt) stays as it is.
     */
    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        for (IMMessage message : session(account, sessionType)) {
            counted.add(message.getUuid());
        }
    }

    /** Incoming messages of a session that arrived since its unread count was last cleared. */
    public synchronized int getUnreadCount(String account, SessionTypeEnum sessionType) {
        int count = 0;
        for (IMMessage message : session(account, sessionType)) {
            if (message.getDirect() == MsgDirectionEnum.In && !counted.contains(message.getUuid())) {
                count++;
            }
        }
        return count;
    }

    /** Unread incoming messages of all sessions. */
    @Override
    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (List<IMMessage> list : sessions().values()) {
            if (!list.isEmpty()) {
                count += getUnreadCount(list.get(0).getSessionId(), list.get(0).getSessionType());
            }
        }
        return count;
    }

    /** The session being chatted with has its unread count cleared, and its arrivals count as read. */
    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
        clearUnreadCount(account, sessionType);
    }

    public synchronized String getChattingAccount() {
        return chattingAccount;
    }

    /**
     * The attachment counts as on the device when its local file exists; the thumbnail of an image
     * or video is the file itself. The status observers see the outcome.
     */
    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        MsgAttachment attachment = message.getAttachment();
        String path = attachment instanceof FileAttachment ? ((FileAttachment) attachment).getPath() : null;
        boolean present = !TextUtils.isEmpty(path) && new File(path).exists();
        if (present && thumb && attachment instanceof ImageAttachment) {
            ((ImageAttachment) attachment).setThumbPath(path);
        } else if (present && thumb && attachment instanceof VideoAttachment) {
            ((VideoAttachment) attachment).setThumbPath(path);
        }
        message.setAttachStatus(present ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        IMMessage kept = find(message);
        if (kept != null && kept != message) {
            kept.setAttachStatus(message.getAttachStatus());
        }
        tellStatus(message);
        return present ? InvocationFuture.success(null) : InvocationFuture.failure(404);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        IMMessage kept = find(message);
        if (kept != null && kept != message) {
            kept.setStatus(message.getStatus());
            kept.setAttachStatus(message.getAttachStatus());
        }
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        IMMessage kept = find(message);
        if (kept != null && kept != message) {
            kept.setStatus(message.getStatus());
            kept.setAttachStatus(message.getAttachStatus());
            kept.setLocalExtension(message.getLocalExtension());
        }
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public synchronized MsgAttachmentParser getCustomAttachmentParser() {
        return parser;
    }

    /** Adds a word to the local anti-spam list with what matching it does: 1 replace, 2 block, 3 server check. */
    public synchronized void addAntiSpamWord(String word, int operator) {
        antiSpamWords.put(word.toLowerCase(Locale.ROOT), operator);
    }

    /**
     * Looks the text up in the local word list. A blocking word wins over a server-check word,
     * which wins over replacing; replaced words become the replacement in the returned content.
     */
    @Override
    public synchronized LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        int operator = 0;
        String lower = content.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, Integer> entry : antiSpamWords.entrySet()) {
            if (lower.contains(entry.getKey()) && rank(entry.getValue()) > rank(operator)) {
                operator = entry.getValue();
            }
        }
        if (operator != 1) {
            return new LocalAntiSpamResult(operator, content);
        }
        StringBuilder replaced = new StringBuilder(content);
        for (String word : antiSpamWords.keySet()) {
            int at = replaced.toString().toLowerCase(Locale.ROOT).indexOf(word);
            while (at >= 0) {
                replaced.replace(at, at + word.length(), replacement);
                at = replaced.toString().toLowerCase(Locale.ROOT).indexOf(word, at + replacement.length());
            }
        }
        return new LocalAntiSpamResult(1, replaced.toString());
    }

    private static int rank(int operator) {
        return operator == 2 ? 3 : operator == 3 ? 2 : operator;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            receiveObservers.add(observer);
        } else {
            receiveObservers.remove(observer);
        }
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    /** Forgets all messages, observers and words; the parser the app registered at its start stays. */
    public synchronized void reset() {
        mailboxes.clear();
        counted.clear();
        receiveObservers.clear();
        statusObservers.clear();
        antiSpamWords.clear();
        chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
    }
}
