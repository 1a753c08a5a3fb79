package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class UsersBean implements Serializable {
    public boolean isSelect;
    public long uid;
    public String avatar;
    public List<UserInfoBean> userInfo;
    public String userJsonStr;

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<UserInfoBean> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfoBean> userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserJsonStr() {
        return userJsonStr;
    }

    public void setUserJsonStr(String userJsonStr) {
        this.userJsonStr = userJsonStr;
    }

    public static class UserInfoBean implements Serializable {
        public String avatar;
        public String nickname;
        public long uid;
        public boolean select;
        public YunInfo yunInfo;
        public String chatContent;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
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
