/*
 * Holds a token string, a UserInfo, a YunInfo, a list of PhotoInfo and four int flags. Every
 * getter returns its field as stored, with null for unset objects.
 */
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
    /**
     * searchShow and the three fields after it are ints, not booleans, so they can hold values
     * other than 0 and 1. Each reads 0 when never set.
     */
    public int searchShow;
    public int touristStatus;
    public int hidePop;
    public int oneselfSwitch;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    public int getSearchShow() {
        return searchShow;
    }

    public int getTouristStatus() {
        return touristStatus;
    }

    public int getHidePop() {
        return hidePop;
    }

    public int getOneselfSwitch() {
        return oneselfSwitch;
    }
}
