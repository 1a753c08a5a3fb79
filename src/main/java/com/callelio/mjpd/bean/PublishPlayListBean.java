/*
 * The outer class has no fields and only contains ListBean, one entry that pairs a TaskInfoBean
 * with a UserInfoBean. Every field is public with a getter and no setter. All text, createTime
 * included, stays a raw String that is never parsed here.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PublishPlayListBean implements Serializable {

    public static class ListBean implements Serializable {
        public TaskInfoBean taskInfo;
        public UserInfoBean userInfo;

        public TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Task details: two image strings, content text, a coin count and two tag-and-status
         * pairs. selfLookTag goes with selfLookStatus and lookTag with lookStatus. Each field is
         * stored on its own, and nothing here keeps a tag consistent with its status.
         */
        public static class TaskInfoBean implements Serializable {
            public String backgroundImg;
            public String iconImg;
            public String content;
            public String createTime;
            public int coin;
            public String selfLookTag;
            public int selfLookStatus;
            public String lookTag;
            public int lookStatus;

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public String getIconImg() {
                return iconImg;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getCoin() {
                return coin;
            }

            public String getSelfLookTag() {
                return selfLookTag;
            }

            public int getSelfLookStatus() {
                return selfLookStatus;
            }

            public String getLookTag() {
                return lookTag;
            }

            public int getLookStatus() {
                return lookStatus;
            }
        }

        /**
         * Only the avatar and nickname of a user, both Strings, a much smaller record than the
         * full UserInfo bean.
         */
        public static class UserInfoBean implements Serializable {
            public String avatar;
            public String nickname;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
