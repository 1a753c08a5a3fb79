/*
 * List of recommended users, each with uid, avatar and an isSelect flag that starts as false.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PlayRecommendUserBean implements Serializable {
    public List<UsersBean> users;

    public static class UsersBean implements Serializable {
        public long uid;
        public String avatar;
        public boolean isSelect;
    }
}
