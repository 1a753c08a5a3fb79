/*
 * Holds a URL, a UserInfo, a YunInfo, a LookInfo, comment tabs, a HomeInfo, a registration day
 * count, photos, a video, payment prices and a set of unlock text strings. Nested classes shape
 * the comment tabs, payment prices, unlock texts and video. Every getter returns its field as
 * stored, so unset objects and lists read as null and unset ints read as 0. CommentTab is the only
 * nested class with setters.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class DetailBean implements Serializable {
    public String url;
    public UserInfo userInfo;
    public PaymentInfoBean paymentInfo;
    public YunInfo yunInfo;
    public LookInfo lookInfo;
    /**
     * Each CommentTab keeps its own select flag, and nothing in this class limits how many tabs
     * are selected at once.
     */
    public List<CommentTab> commentTab;
    public HomeInfo homeInfo;
    /**
     * registerDays is a plain int count of days and reads 0 when never set.
     */
    public int registerDays;
    /**
     * photoList is returned by getPhotoList as the same list, so changes made through it alter
     * this bean.
     */
    public List<PhotoInfo> photoList;
    public VideoBean video;
    public UnlockDescBean unlockDesc;

    public String getUrl() {
        return url;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public LookInfo getLookInfo() {
        return lookInfo;
    }

    public List<CommentTab> getCommentTab() {
        return commentTab;
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public int getRegisterDays() {
        return registerDays;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public VideoBean getVideo() {
        return video;
    }

    public UnlockDescBean getUnlockDesc() {
        return unlockDesc;
    }

    /**
     * One comment tab with a label, a count and a selection flag. setNum and setSelect let a tab's
     * count and selection change in place after loading; for example, setNum(4) simply replaces a
     * stored 3.
     */
    public static class CommentTab implements Serializable {
        public int num;
        public String tab;
        public boolean select;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTab() {
            return tab;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * coin, type and photo are plain ints, while contact, album and goddessVideo share
     * ContactBean, each with its own fee and type. coin and type have no getters, so they are read
     * from the public fields.
     */
    public static class PaymentInfoBean implements Serializable {
        public int coin;
        public ContactBean contact;
        public int type;
        public int photo;
        public ContactBean album;
        public ContactBean goddessVideo;

        public ContactBean getContact() {
            return contact;
        }

        public int getPhoto() {
            return photo;
        }

        public ContactBean getAlbum() {
            return album;
        }

        public ContactBean getGoddessVideo() {
            return goddessVideo;
        }

        /**
         * A price entry with an int coin fee and an int type code, shared by contact, album and
         * goddessVideo.
         */
        public static class ContactBean implements Serializable {
            public int coinFee;
            public int type;

            public int getCoinFee() {
                return coinFee;
            }

            public int getType() {
                return type;
            }
        }
    }

    /**
     * Text strings for unlocking chat, contact and album, with man, woman, VIP, verify and button
     * variants. Each string has a matching getter, and any string that was never set reads as
     * null.
     */
    public static class UnlockDescBean implements Serializable {
        public String unlockChatMan;
        public String unlockChatButton;
        public String unlockChatWomanPower;
        public String unlockChatButtonWoman;
        public String unlockContactButton;
        public String unlockContactHide;
        public String unlockContact;
        public String unlockAlbum;
        public String unlockAlbumButton;
        public String unlockChatWoman;
        public String unlockAlbumVip;
        public String unlockAlbumVipButton;
        public String unlockContactVip;
        public String unlockContactVipButton;
        public String unlockChatVip;
        public String unlockChatVipButton;
        public String unlockChatVerify;
        public String unlockChatVerifyButton;
        public String unlockChatWomanPay;
        public String unlockContactAfter;

        public String getUnlockChatMan() {
            return unlockChatMan;
        }

        public String getUnlockChatButton() {
            return unlockChatButton;
        }

        public String getUnlockChatWomanPower() {
            return unlockChatWomanPower;
        }

        public String getUnlockChatButtonWoman() {
            return unlockChatButtonWoman;
        }

        public String getUnlockContactButton() {
            return unlockContactButton;
        }

        public String getUnlockContactHide() {
            return unlockContactHide;
        }

        public String getUnlockContact() {
            return unlockContact;
        }

        public String getUnlockAlbum() {
            return unlockAlbum;
        }

        public String getUnlockAlbumButton() {
            return unlockAlbumButton;
        }

        public String getUnlockChatWoman() {
            return unlockChatWoman;
        }

        public String getUnlockAlbumVip() {
            return unlockAlbumVip;
        }

        public String getUnlockAlbumVipButton() {
            return unlockAlbumVipButton;
        }

        public String getUnlockContactVip() {
            return unlockContactVip;
        }

        public String getUnlockContactVipButton() {
            return unlockContactVipButton;
        }

        public String getUnlockChatVip() {
            return unlockChatVip;
        }

        public String getUnlockChatVipButton() {
            return unlockChatVipButton;
        }

        public String getUnlockChatVerify() {
            return unlockChatVerify;
        }

        public String getUnlockChatVerifyButton() {
            return unlockChatVerifyButton;
        }

        public String getUnlockChatWomanPay() {
            return unlockChatWomanPay;
        }

        public String getUnlockContactAfter() {
            return unlockContactAfter;
        }
    }

    /**
     * Holds a video URL and a background image URL, both as strings.
     */
    public static class VideoBean implements Serializable {
        public String videoUrl;
        public String videoBgimg;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoBgimg() {
            return videoBgimg;
        }
    }
}
