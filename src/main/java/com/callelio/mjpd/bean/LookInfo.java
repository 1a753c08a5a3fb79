/*
 * Viewing-state record. It holds look and account statuses, used and total detail counts, a look
 * use count, and show statuses for album, contact and video. Nested contact details hold two
 * strings. Getters cover every field; only videoUseShowStatus and contactInfo have setters.
 * contactInfo may be null when no contact details were given.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class LookInfo implements Serializable {
    public int lookStatus;
    public int useDetailCount;
    /**
     * useDetailCount and detailCount are independent ints; nothing here keeps one at or below the
     * other.
     */
    public int detailCount;
    public int albumUseShowStatus;
    public int accountStatus;
    public int useLookCount;
    public int contactShowStatus;
    public int videoUseShowStatus;
    public ContactInfoBean contactInfo;

    public int getLookStatus() {
        return lookStatus;
    }

    public int getUseDetailCount() {
        return useDetailCount;
    }

    public int getDetailCount() {
        return detailCount;
    }

    public int getAlbumUseShowStatus() {
        return albumUseShowStatus;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public int getUseLookCount() {
        return useLookCount;
    }

    public int getContactShowStatus() {
        return contactShowStatus;
    }

    public int getVideoUseShowStatus() {
        return videoUseShowStatus;
    }

    public void setVideoUseShowStatus(int videoUseShowStatus) {
        this.videoUseShowStatus = videoUseShowStatus;
    }

    public ContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * The weixin and qq strings are returned as stored, nulls included.
     */
    public static class ContactInfoBean implements Serializable {
        public String weixin;
        public String qq;

        public String getWeixin() {
            return weixin;
        }

        public String getQq() {
            return qq;
        }
    }
}
