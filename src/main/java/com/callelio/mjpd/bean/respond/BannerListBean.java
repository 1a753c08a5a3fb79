/*
 * Holds a list of banners, each with an image URL, jump settings and a parameter object.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class BannerListBean implements Serializable {
    public List<BannerDataListBean> bannerList;

    public static class BannerDataListBean implements Serializable {
        public String bannerUrl;
        public int isJump;
        public String jumpType;
        public String internalUrl;
        public String jumpUrl;
        /**
         * param reuses the home icon's ParamBean, so a banner carries the same single int uid.
         */
        public CityForestObjectBean.HomeIconBean.ParamBean param;
    }
}
