/*
 * Holds a user id as a long, matching UserInfo.uid, and an int favoriteStatus. favoriteStatus has
 * a setter but no getter, so it is read only through its public field.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class UserCollectBean implements Serializable {
    public long uid;
    public int favoriteStatus;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }
}
