/*
 * One row of a multi-type list. A row is either a user entry, with its user and home details, or a
 * banner described by URL, type and web strings plus an id. getItemType picks the row's view type
 * from whether userInfo is set and, when it is, from that user's gender. The fields are public and
 * also have getters and setters, so they can be filled either way.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CityForestListBean implements Serializable, MultiItemEntity {
    public UserInfo userInfo;
    public String bannerUrl;
    public HomeInfo homeInfo;
    public String bannerType;
    public String bannerWeb;
    public Integer id;

    /**
     * The home list's row type: 2 for the banner row (no user), else the user's gender (0 man,
     * 1 woman).
     */
    @Override
    public int getItemType() {
        // A missing user is what makes this row a banner, so a row with a null userInfo always
        // reports type 2.
        if (userInfo == null) {
            return 2;
        }
        // Example: gender 1 gives type 1, while gender 0, 2 or any other value gives type 0.
        // Replacing userInfo through the setter can therefore change the row's type.
        return userInfo.getGender() == 1 ? 1 : 0;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerWeb() {
        return bannerWeb;
    }

    public void setBannerWeb(String bannerWeb) {
        this.bannerWeb = bannerWeb;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
