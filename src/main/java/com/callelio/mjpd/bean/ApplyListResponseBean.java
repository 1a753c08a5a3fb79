/*
 * Serializable, read-only entry pairing a user's profile and Yun info with a creation time and an
 * image string. Only getters are offered, though the fields are public.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class ApplyListResponseBean implements Serializable {
    public UserInfo userInfo;
    public YunInfo yunInfo;
    public long createTime;
    public String img;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImg() {
        return img;
    }
}
