package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class BannerListBean implements Serializable {
    public List<BannerDataListBean> bannerList;

    public List<BannerDataListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerDataListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public static class BannerDataListBean implements Serializable {
        public String bannerUrl;
        public int isJump;
        public String jumpType;
        public String internalUrl;
        public String jumpUrl;
        public CityForestObjectBean.HomeIconBean.ParamBean param;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public int getIsJump() {
            return isJump;
        }

        public void setIsJump(int isJump) {
            this.isJump = isJump;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getInternalUrl() {
            return internalUrl;
        }

        public void setInternalUrl(String internalUrl) {
            this.internalUrl = internalUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public CityForestObjectBean.HomeIconBean.ParamBean getParam() {
            return param;
        }

        public void setParam(CityForestObjectBean.HomeIconBean.ParamBean param) {
            this.param = param;
        }
    }
}
