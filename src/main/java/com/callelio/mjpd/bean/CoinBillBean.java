/*
 * One page of a coin bill: a list of detail entries plus a next value. Each entry carries avatar,
 * title, creation time and amount, all as strings. Only getters exist, so values arrive by direct
 * field assignment.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class CoinBillBean implements Serializable {
    public int next;
    public List<DetailListBean> detailList;

    public int getNext() {
        return next;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public static class DetailListBean implements Serializable {
        public String avatar;
        public String title;
        public String createTime;
        /**
         * The amount is text exactly as received; nothing here parses or sums it.
         */
        public String amount;

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }
    }
}
