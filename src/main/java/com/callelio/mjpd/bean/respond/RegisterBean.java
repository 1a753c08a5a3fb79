/*
 * Holds a UserInfo and a YunInfo, each returned by its getter as stored, or null when never set.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class RegisterBean implements Serializable {
    public UserInfo userInfo;
    public YunInfo yunInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }
}
