/*
 * Holds one MicDetail and one UserInfo together as a mutable pair, reachable through public fields
 * or matching getters and setters.
 */
package com.callelio.mjpd.bean;

public class MicInfo {
    public MicDetail micDetail;
    public UserInfo userInfo;

    public MicDetail getMicDetail() {
        return micDetail;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setMicDetail(MicDetail micDetail) {
        this.micDetail = micDetail;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
