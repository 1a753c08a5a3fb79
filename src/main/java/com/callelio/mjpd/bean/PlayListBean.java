/*
 * One page of a task list: task entries that each pair task details with a user, a next value, and
 * today's totals for award, completed and received counts. Almost everything is a public field
 * without accessors; getCoin on TaskInfoBean is the only method. Nested classes are static and
 * serializable, so the whole page serialises together.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PlayListBean implements Serializable {
    public List<ListBean> list;
    public int next;
    public TodayDataBean todayData;

    public static class ListBean implements Serializable {
        public TaskInfoBean taskInfo;
        public UserInfoBean userInfo;

        public static class TaskInfoBean implements Serializable {
            public String backgroundImg;
            public String iconImg;
            public String content;
            public int playerNum;
            public int id;
            public int completedNum;
            public int type;
            public int clickType;
            /**
             * expireTime is a long kept as received; nothing here checks it against the current
             * time.
             */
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

            public int getCoin() {
                return coin;
            }
        }

        public static class UserInfoBean implements Serializable {
            public String avatar;
            public String nickname;
            /**
             * uid is a long, unlike the int uids in CommentListBean.
             */
            public long uid;
        }
    }

    public static class TodayDataBean implements Serializable {
        /**
         * Today's totals are separate ints; nothing here derives them from the list entries.
         */
        public int todayAward;
        public int todayComplete;
        public int todayReceive;
    }
}
