package com.callelio.mjpd.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class MemberPrice implements Serializable {
    public int type;
    public HelpConfigBean helpConfig;
    public GlobalBean.ShareConfigBean shareConfig;
    public List<ListBean> list;
    public ActivityBean activity;
    public VipBannerBean vipBanner;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HelpConfigBean getHelpConfig() {
        return helpConfig;
    }

    public void setHelpConfig(HelpConfigBean helpConfig) {
        this.helpConfig = helpConfig;
    }

    public GlobalBean.ShareConfigBean getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(GlobalBean.ShareConfigBean shareConfig) {
        this.shareConfig = shareConfig;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public VipBannerBean getVipBanner() {
        return vipBanner;
    }

    public void setVipBanner(VipBannerBean vipBanner) {
        this.vipBanner = vipBanner;
    }

    public static class ActivityBean implements Serializable {
        public int is_limit_time() {
            return is_limit_time;
        }
        public String content;
        public int is_limit_time;
        public long endTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_limit_time() {
            return is_limit_time;
        }

        public void setIs_limit_time(int is_limit_time) {
            this.is_limit_time = is_limit_time;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    public static class ListBean implements Serializable {
        public String title;
        public String originCashPrice;
        public String average_day_cash;
        public int recommend;
        public String tab;
        public int cashPrice;
        public String key;
        public String rechargeButtonBottomDesc;
        public String average_month_cash;
        public String origin_average_month_cash;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOriginCashPrice() {
            return originCashPrice;
        }

        public void setOriginCashPrice(String originCashPrice) {
            this.originCashPrice = originCashPrice;
        }

        public String getAverage_day_cash() {
            return average_day_cash;
        }

        public void setAverage_day_cash(String average_day_cash) {
            this.average_day_cash = average_day_cash;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public int getCashPrice() {
            return cashPrice;
        }

        public void setCashPrice(int cashPrice) {
            this.cashPrice = cashPrice;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getRechargeButtonBottomDesc() {
            return rechargeButtonBottomDesc;
        }

        public void setRechargeButtonBottomDesc(String rechargeButtonBottomDesc) {
            this.rechargeButtonBottomDesc = rechargeButtonBottomDesc;
        }

        public String getAverage_month_cash() {
            return average_month_cash;
        }

        public void setAverage_month_cash(String average_month_cash) {
            this.average_month_cash = average_month_cash;
        }

        public String getOrigin_average_month_cash() {
            return origin_average_month_cash;
        }

        public void setOrigin_average_month_cash(String origin_average_month_cash) {
            this.origin_average_month_cash = origin_average_month_cash;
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

        public void setContent(String content) {
            this.content = content;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }
    }

    public static class HelpConfigBean implements Serializable {
        public int orderType;
        @SerializedName("switch")
        public int switchX;

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }
    }
}
