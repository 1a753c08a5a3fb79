/*
 * A comment entry holding its text, its id and two user records, bUserInfo and userInfo. The two
 * nested user classes have the same fields (uid, avatar, nickname, gender) but are distinct types,
 * so one cannot be assigned to the other's field without copying. Everything is serializable,
 * which lets a whole comment and both of its users go through Java serialization together.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class CommentListBean implements Serializable {
    public BUserInfoBean bUserInfo;
    public UserInfoBean userInfo;
    public String content;
    public int commentId;

    public BUserInfoBean getBUserInfo() {
        return bUserInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getContent() {
        return content;
    }

    public int getCommentId() {
        return commentId;
    }

    /**
     * Same fields as UserInfoBean below, but a separate type.
     */
    public static class BUserInfoBean implements Serializable {
        /**
         * uid is an int here, while LikeListBean and PlayListBean hold uids as longs.
         */
        public int uid;
        public String avatar;
        public String nickname;
        public int gender;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }
    }

    public static class UserInfoBean implements Serializable {
        public int uid;
        public String avatar;
        public String nickname;
        public int gender;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }
    }
}
