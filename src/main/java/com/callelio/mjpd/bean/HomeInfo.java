/*
 * Per-user status values held next to a user in a list row (see CityForestListBean.homeInfo).
 * Appraisal, online, favourite, black and detail-visibility states are ints, while distance and
 * photo count are strings. Setters exist only for distance, favoriteStatus, blackStatus and
 * photoNum. The other fields, being public, change only by direct assignment.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class HomeInfo implements Serializable {
    public int appraiseStatus;
    public String distance;
    public int onlineStatus;
    public int favoriteStatus;
    public int blackStatus;
    public int showDetailStatus;
    /**
     * photoNum is a String, so it is shown or compared as text, not counted.
     */
    public String photoNum;

    public int getAppraiseStatus() {
        return appraiseStatus;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public int getShowDetailStatus() {
        return showDetailStatus;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }
}
