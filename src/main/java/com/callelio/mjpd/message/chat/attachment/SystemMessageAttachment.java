/*
 * Holds one system notice and moves it to and from JSON. packData writes the flat fields plus
 * nested user and skip objects, and parseData reads the same keys back. After parsing, User,
 * SkipBean and ParamBean exist only when their JSON object was present, so readers must allow for
 * a null user, skip or param.
 */
package com.callelio.mjpd.message.chat.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：系统通知。The type is the notice group (101 to 112) and actionType the notice within
 * it. It comes either as a custom message's attachment or as an item of the server's notice list
 * (read by Gson, so the field names are the wire names).
 */
public class SystemMessageAttachment extends CustomAttachment {

    public int msgId;
    public int actionType;
    public String title;
    /** Seconds. */
    public long time;
    public String image;
    public String postId;
    public String account;
    public User user;
    public SkipBean skip;

    /**
     * Only the type is set here; every other field stays at its default until parseData or Gson
     * fills it.
     */
    public SystemMessageAttachment(int type) {
        super(type);
    }

    public static class User {
        public String userID;
        public String nickName;
        public String avatar;
        public int gender;
    }

    public static class SkipBean {
        public String internal_url;
        public String content;
        public String url;
        public ParamBean param;

        public static class ParamBean {
            public long uid;

            public long getUid() {
                return uid;
            }
        }
    }

    public int getMsgId() {
        return msgId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getPostId() {
        return postId;
    }

    public String getAccount() {
        return account;
    }

    public User getUser() {
        return user;
    }

    public SkipBean getSkip() {
        return skip;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        // If a put throws, the keys written before it are still returned in data.
        try {
            data.put("msgId", msgId);
            data.put("actionType", actionType);
            data.put("title", title);
            data.put("time", time);
            data.put("image", image);
            data.put("postId", postId);
            data.put("account", account);
            // user and skip are written only when set, and a null string field inside any object
            // is left out, because put removes the key for null.
            if (user != null) {
                JSONObject u = new JSONObject();
                u.put("userID", user.userID);
                u.put("nickName", user.nickName);
                u.put("avatar", user.avatar);
                u.put("gender", user.gender);
                data.put("user", u);
            }
            if (skip != null) {
                JSONObject s = new JSONObject();
                s.put("internal_url", skip.internal_url);
                s.put("content", skip.content);
                s.put("url", skip.url);
                if (skip.param != null) {
                    // put returns the object itself, so the param object is built and filled in
                    // one expression as {"uid": value}.
                    s.put("param", new JSONObject().put("uid", skip.param.uid));
                }
                data.put("skip", s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // Missing numbers read as 0 and missing strings as empty strings.
        msgId = data.optInt("msgId");
        actionType = data.optInt("actionType");
        title = data.optString("title");
        time = data.optLong("time");
        image = data.optString("image");
        postId = data.optString("postId");
        account = data.optString("account");
        // With no user object in the JSON, the field is left as it was, which is null on a fresh
        // instance; the same holds for skip and param below.
        JSONObject u = data.optJSONObject("user");
        if (u != null) {
            user = new User();
            user.userID = u.optString("userID");
            user.nickName = u.optString("nickName");
            user.avatar = u.optString("avatar");
            user.gender = u.optInt("gender");
        }
        JSONObject s = data.optJSONObject("skip");
        if (s != null) {
            skip = new SkipBean();
            skip.internal_url = s.optString("internal_url");
            skip.content = s.optString("content");
            skip.url = s.optString("url");
            JSONObject p = s.optJSONObject("param");
            if (p != null) {
                skip.param = new SkipBean.ParamBean();
                skip.param.uid = p.optLong("uid");
            }
        }
    }
}
