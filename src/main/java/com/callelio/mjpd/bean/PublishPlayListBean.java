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

        public void setTaskInfo(TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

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

            public void setBackgroundImg(String backgroundImg) {
                this.backgroundImg = backgroundImg;
            }

            public String getIconImg() {
                return iconImg;
            }

            public void setIconImg(String iconImg) {
                this.iconImg = iconImg;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getCoin() {
                return coin;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }

            public String getSelfLookTag() {
                return selfLookTag;
            }

            public void setSelfLookTag(String selfLookTag) {
                this.selfLookTag = selfLookTag;
            }

            public int getSelfLookStatus() {
                return selfLookStatus;
            }

            public void setSelfLookStatus(int selfLookStatus) {
                this.selfLookStatus = selfLookStatus;
            }

            public String getLookTag() {
                return lookTag;
            }

            public void setLookTag(String lookTag) {
                this.lookTag = lookTag;
            }

            public int getLookStatus() {
                return lookStatus;
            }

            public void setLookStatus(int lookStatus) {
                this.lookStatus = lookStatus;
            }
        }

        public static class UserInfoBean implements Serializable {
            public String avatar;
            public String nickname;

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
        }
    }
}
