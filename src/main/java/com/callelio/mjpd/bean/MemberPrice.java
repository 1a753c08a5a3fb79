/*
 * Membership pricing data: a type, a list of price options, an activity block with an end time, a
 * banner, a help config, and share settings that reuse GlobalBean's type. Each ListBean is one
 * price option. Prices appear both as an int cashPrice and as several formatted strings, which
 * this class never reconciles. PrivilegeBean has setters and is not referenced by any field of
 * MemberPrice, so its instances are created and filled apart from a parsed MemberPrice.
 */
package com.callelio.mjpd.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class MemberPrice implements Serializable {
    public int type;
    /**
     * helpConfig and shareConfig have no getters; they are read through the public fields.
     */
    public HelpConfigBean helpConfig;
    public GlobalBean.ShareConfigBean shareConfig;
    public List<ListBean> list;
    public ActivityBean activity;
    public VipBannerBean vipBanner;

    public int getType() {
        return type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public VipBannerBean getVipBanner() {
        return vipBanner;
    }

    public static class ActivityBean implements Serializable {
        /**
         * The accessor is named after the field rather than getIs_limit_time, so bean-style
         * lookups will not find it. It returns the int as is, not a boolean.
         */
        public int is_limit_time() {
            return is_limit_time;
        }
        public String content;
        public int is_limit_time;
        /**
         * Returned unchanged by getEndTime; no comparison with the current time is made here.
         */
        public long endTime;

        public String getContent() {
            return content;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    public static class ListBean implements Serializable {
        public String title;
        public String originCashPrice;
        public String average_day_cash;
        /**
         * recommend is a plain int; nothing here limits it to one recommended option per list.
         */
        public int recommend;
        public String tab;
        /**
         * cashPrice is an int while originCashPrice is a String, so comparing the two means
         * parsing the string first.
         */
        public int cashPrice;
        public String key;
        public String rechargeButtonBottomDesc;
        public String average_month_cash;
        public String origin_average_month_cash;

        public String getTitle() {
            return title;
        }

        public String getOriginCashPrice() {
            return originCashPrice;
        }

        public String getAverage_day_cash() {
            return average_day_cash;
        }

        public int getRecommend() {
            return recommend;
        }

        public String getTab() {
            return tab;
        }

        public int getCashPrice() {
            return cashPrice;
        }

        public String getKey() {
            return key;
        }

        public String getRechargeButtonBottomDesc() {
            return rechargeButtonBottomDesc;
        }

        public String getAverage_month_cash() {
            return average_month_cash;
        }

        public String getOrigin_average_month_cash() {
            return origin_average_month_cash;
        }
    }

    public static class PrivilegeBean implements Serializable {
        public String title;
        public String content;
        public int res;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }
    }

    public static class VipBannerBean implements Serializable {
        public String content;
        public String banner;

        public String getContent() {
            return content;
        }

        public String getBanner() {
            return banner;
        }
    }

    public static class HelpConfigBean implements Serializable {
        public int orderType;
        /**
         * The JSON key is switch, a Java keyword, so Gson maps it onto switchX through this
         * annotation.
         */
        @SerializedName("switch")
        public int switchX;
    }
}
