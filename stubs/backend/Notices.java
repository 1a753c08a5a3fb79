// Part of the backend stand-in (see BackendStandIn): what the server puts on the messaging service. Each account's
// messaging user info, and the notices of the events it handles: a custom P2P message in the session of its kind
// (101-112), JSON {"type":T,"data":{...}} with SystemMessageAttachment's fields. A notice arrives at once when its
// account is the one logged in to the messaging stand-in on this device, else it waits here until that account
// signs in (a messaging server's offline messages).
package backend;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Notices {

    private final Store s;
    /** Notices for accounts not on this device, by accid, oldest first. */
    private final Map<String, List<IMMessage>> waiting = new HashMap<>();

    Notices(Store s) {
        this.s = s;
    }

    static String accid(long uid) {
        return "u" + uid;
    }

    /** The account's messaging user info, as NimSessionHelper.handleUserInfo writes it: nickname, avatar, {"uid":…}. */
    void user(Store.Account a) {
        UserServiceImpl.getInstance().putUserInfo(accid(a.uid), a.user.get("nickname").getAsString(),
                a.user.get("avatar").getAsString(), "{\"uid\":" + a.uid + "}");
    }

    /** The account signs in on this device (the app makes no messaging login of its own): logged in there, its waiting notices arrive. */
    void signIn(Store.Account a) {
        AuthServiceImpl.getInstance().login(new LoginInfo(accid(a.uid), a.token));
        List<IMMessage> kept = waiting.remove(accid(a.uid));
        if (kept != null) {
            kept.forEach(MessageStore.getInstance()::deliver);
        }
    }

    /** Sends a notice (a notice list's entry, its kind as "type") to an account. */
    void send(long to, JsonObject notice) {
        JsonObject data = notice.deepCopy();
        data.remove("type");
        JsonObject body = new JsonObject();
        body.add("type", notice.get("type"));
        body.add("data", data);
        String json = body.toString();
        MsgAttachment attachment = send -> json;
        IMMessage message = MessageBuilder.createCustomMessage(notice.get("type").getAsString(), SessionTypeEnum.P2P, "", attachment);
        if (accid(to).equals(AuthServiceImpl.getInstance().getAccount())) {
            MessageStore.getInstance().deliver(message);
        } else {
            waiting.computeIfAbsent(accid(to), k -> new ArrayList<>()).add(message);
        }
    }

    /** A notice as Routes.systemMessage builds a list's entry, from a user (0: none, the kind's icon shows). */
    private JsonObject notice(int type, int actionType, long from, String title) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("msgId", s.nextId++);
        m.addProperty("actionType", actionType);
        m.addProperty("title", title);
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("image", "");
        if (from != 0) {
            m.add("user", s.noticeUser(from));
        }
        return m;
    }

    private static String name(Store.Account a) {
        return a.user.get("nickname").getAsString();
    }

    /** The owner's answer to an application to view (10202 allowed, 10203 refused), kept for the applicant's 102 list (10204, 10205). */
    JsonObject answer(JsonObject application) {
        JsonObject m = application.deepCopy();
        m.addProperty("id", s.nextId++);
        m.add("from", application.get("to"));
        m.add("to", application.get("from"));
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("actionType", application.get("actionType").getAsInt() == 10202 ? 10204 : 10205);
        s.messages.add(m);
        return m;
    }

    /** 108 a like on the owner's post (10801: the row opens the post); a second like of the same user sends none. */
    void like(Store.Account me, Store.Post p) {
        if (p.uid != me.uid && !p.likes.contains(me.uid)) {
            send(p.uid, post(notice(108, 10801, me.uid, name(me) + "赞了你的动态"), p));
        }
    }

    /** 109 a comment on the owner's post (10802), and a reply to another commenter (10803); both rows open the post. */
    void comment(Store.Account me, Store.Post p, Store.Comment c) {
        if (p.uid != me.uid) {
            send(p.uid, post(notice(109, 10802, me.uid, name(me) + "评论了你的动态：" + c.content), p));
        }
        if (c.toUid != 0 && c.toUid != me.uid) {
            send(c.toUid, post(notice(109, 10803, me.uid, name(me) + "回复了你：" + c.content), p));
        }
    }

    private static JsonObject post(JsonObject notice, Store.Post p) {
        notice.addProperty("postId", Integer.toString(p.id));
        return notice;
    }

    /** 101 the owner's album (type 3, 10101), contact (5, 10103) or verification video (6, 10107) unlocked, paid or free. */
    void unlock(Store.Account viewer, long owner, int type) {
        if (viewer.uid != owner) {
            send(owner, notice(101, type == 3 ? 10101 : type == 5 ? 10103 : 10107, viewer.uid, name(viewer)
                    + (type == 3 ? "解锁了你的相册" : type == 5 ? "解锁了你的社交账号" : "解锁了你的认证视频")));
        }
    }

    /** 101 a withdrawal asked for, in coins (10105: the row opens the wallet). */
    void withdraw(Store.Account a, int coins) {
        send(a.uid, notice(101, 10105, 0, "提现申请已提交：" + coins + "币"));
    }

    /** 111 a favourite (10901: the row opens the user's profile); one already kept sends none. */
    void favourite(Store.Account me, Store.Account other) {
        if (!me.favourites.contains(other.uid)) {
            send(other.uid, notice(111, 10901, me.uid, name(me) + "喜欢了你"));
        }
    }

    /** 106 the staff's review of a real-person verification (10605: the row opens the verification centre). */
    void verified(Store.Account a, boolean passed, String remark) {
        send(a.uid, notice(106, 10605, 0, passed ? "真人认证已通过" : "真人认证未通过：" + remark));
    }

    /** 106 a play task refused in review (publishStatus 3, 11002); a pass has no notice. */
    void taskReviewed(Store.Task t, int publishStatus) {
        if (publishStatus == 3) {
            send(t.uid, notice(106, 11002, 0, "你发布的任务未通过审核：" + t.info.get("content").getAsString()));
        }
    }

    /** 106 a ban, to each account that reported the user (10606: the avatar opens the profile). */
    void banned(long uid) {
        Set<Long> reporters = new LinkedHashSet<>();
        for (JsonObject r : s.reports) {
            if (r.has("pid") && r.get("pid").getAsString().equals(Long.toString(uid))) {
                reporters.add(r.get("uid").getAsLong());
            }
        }
        for (long reporter : reporters) {
            send(reporter, notice(106, 10606, uid, "你举报的" + name(s.account(uid)) + "已被封禁"));
        }
    }

    /** 106 the staff's grant of a free invitation code (10602: a tap copies the code between the colour tags). */
    void freeCode(Store.Account a, String code) {
        send(a.uid, notice(106, 10602, 0, "你的免费邀请码：<color>" + code + "</color>"));
    }
}
