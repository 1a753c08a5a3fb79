/*
 * Holds one user entry (uid, avatar, a selection flag and a raw JSON string) plus a list of
 * UserInfoBean entries, each with its own uid, nickname, avatar, selection flag, YunInfo and chat
 * text. The accessors only read or replace fields, so the list given to setUserInfo is the same
 * list that getUserInfo later returns.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class UsersBean implements Serializable {
    /**
     * isSelect has no accessor, so code reads and writes the public field directly.
     */
    public boolean isSelect;
    public long uid;
    public String avatar;
    public List<UserInfoBean> userInfo;
    public String userJsonStr;

    public List<UserInfoBean> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfoBean> userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserJsonStr() {
        return userJsonStr;
    }

    public static class UserInfoBean implements Serializable {
        public String avatar;
        public String nickname;
        public long uid;
        /**
         * Each entry's select flag is separate from the outer isSelect, so setSelect on one entry
         * changes no other flag.
         */
        public boolean select;
        public YunInfo yunInfo;
        public String chatContent;

        public String getAvatar() {
            return avatar;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public YunInfo getYunInfo() {
            return yunInfo;
        }

        public void setYunInfo(YunInfo yunInfo) {
            this.yunInfo = yunInfo;
        }

        public String getChatContent() {
            return chatContent;
        }

        public void setChatContent(String chatContent) {
            this.chatContent = chatContent;
        }
    }
}
