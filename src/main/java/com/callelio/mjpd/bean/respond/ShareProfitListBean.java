/*
 * Holds a total reward amount as a string and a list of share entries.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class ShareProfitListBean implements Serializable {
    public String rewardTotalAmount;
    public List<ShareListBean> shareList;

    /**
     * This nested ShareListBean has the same five string fields as the top-level ShareListBean,
     * but it is a separate type, so the two are not interchangeable.
     */
    public static class ShareListBean implements Serializable {
        public String avatar;
        public String nickname;
        public String registerTime;
        public String createTime;
        public String rewardAmount;
    }
}
