package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class LoginBean implements Serializable {
    public String token;
    public UserInfo userInfo;
    public YunInfo yunInfo;
    public List<PhotoInfo> photoInfos;
    public int searchShow;
    public int touristStatus;
    public int hidePop;
    public int oneselfSwitch;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    public void setPhotoInfos(List<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
    }

    public int getSearchShow() {
        return searchShow;
    }

    public void setSearchShow(int searchShow) {
        this.searchShow = searchShow;
    }

    public int getTouristStatus() {
        return touristStatus;
    }

    public void setTouristStatus(int touristStatus) {
        this.touristStatus = touristStatus;
    }

    public int getHidePop() {
        return hidePop;
    }

    public void setHidePop(int hidePop) {
        this.hidePop = hidePop;
    }

    public int getOneselfSwitch() {
        return oneselfSwitch;
    }

    public void setOneselfSwitch(int oneselfSwitch) {
        this.oneselfSwitch = oneselfSwitch;
    }
}
