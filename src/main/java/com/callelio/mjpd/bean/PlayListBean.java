package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PlayListBean implements Serializable {
    public List<ListBean> list;
    public int next;
    public TodayDataBean todayData;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public TodayDataBean getTodayData() {
        return todayData;
    }

    public void setTodayData(TodayDataBean todayData) {
        this.todayData = todayData;
    }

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
            public int playerNum;
            public int id;
            public int completedNum;
            public int type;
            public int clickType;
            public long expireTime;
            public int coin;
            public int isGrant;
            public int publishStatus;
            public String lookTag;
            public int lookStatus;
            public int isThanks;
            public int publicStatus;
            public String cityName;
            public String works;
            public int duration;
            public int parentId;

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

            public int getPlayerNum() {
                return playerNum;
            }

            public void setPlayerNum(int playerNum) {
                this.playerNum = playerNum;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCompletedNum() {
                return completedNum;
            }

            public void setCompletedNum(int completedNum) {
                this.completedNum = completedNum;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getClickType() {
                return clickType;
            }

            public void setClickType(int clickType) {
                this.clickType = clickType;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public int getCoin() {
                return coin;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }

            public int getIsGrant() {
                return isGrant;
            }

            public void setIsGrant(int isGrant) {
                this.isGrant = isGrant;
            }

            public int getPublishStatus() {
                return publishStatus;
            }

            public void setPublishStatus(int publishStatus) {
                this.publishStatus = publishStatus;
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

            public int getIsThanks() {
                return isThanks;
            }

            public void setIsThanks(int isThanks) {
                this.isThanks = isThanks;
            }

            public int getPublicStatus() {
                return publicStatus;
            }

            public void setPublicStatus(int publicStatus) {
                this.publicStatus = publicStatus;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getWorks() {
                return works;
            }

            public void setWorks(String works) {
                this.works = works;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }
        }

        public static class UserInfoBean implements Serializable {
            public String avatar;
            public String nickname;
            public long uid;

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
        }
    }

    public static class TodayDataBean implements Serializable {
        public int todayAward;
        public int todayComplete;
        public int todayReceive;

        public int getTodayAward() {
            return todayAward;
        }

        public void setTodayAward(int todayAward) {
            this.todayAward = todayAward;
        }

        public int getTodayComplete() {
            return todayComplete;
        }

        public void setTodayComplete(int todayComplete) {
            this.todayComplete = todayComplete;
        }

        public int getTodayReceive() {
            return todayReceive;
        }

        public void setTodayReceive(int todayReceive) {
            this.todayReceive = todayReceive;
        }
    }
}
