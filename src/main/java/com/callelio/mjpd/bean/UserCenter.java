package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * Gathers the data for a user's centre view: a subscription status, a full UserInfo, a list of
 * PhotoInfo and a list of comment tabs. A nested Contacts type, a title and content pair, is
 * declared here as well.
 */
public class UserCenter implements Serializable {
    public SubscribeInfoBean subscribeInfo;
    public UserInfo userInfo;
    public List<PhotoInfo> photoList;
    public List<CommentTabBean> commentTab;

    public SubscribeInfoBean getSubscribeInfo() {
        return subscribeInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public List<CommentTabBean> getCommentTab() {
        return commentTab;
    }

    /**
     * A tab label with a count. Both have setters, so a count can be changed in place, for example
     * raised from 4 to 5 without rebuilding the list.
     */
    public static class CommentTabBean implements Serializable {
        public String tab;
        public int num;

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class Contacts implements Serializable {
        public String title;
        public String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class SubscribeInfoBean implements Serializable {
        public int status;

        public int getStatus() {
            return status;
        }
    }
}
