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
    public List<CommentTab> commentTab;
    public HomeInfo homeInfo;
    public int registerDays;
    public List<PhotoInfo> photoList;
    public VideoBean video;
    public UnlockDescBean unlockDesc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfoBean paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public void setYunInfo(YunInfo yunInfo) {
        this.yunInfo = yunInfo;
    }

    public LookInfo getLookInfo() {
        return lookInfo;
    }

    public void setLookInfo(LookInfo lookInfo) {
        this.lookInfo = lookInfo;
    }

    public List<CommentTab> getCommentTab() {
        return commentTab;
    }

    public void setCommentTab(List<CommentTab> commentTab) {
        this.commentTab = commentTab;
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public int getRegisterDays() {
        return registerDays;
    }

    public void setRegisterDays(int registerDays) {
        this.registerDays = registerDays;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public UnlockDescBean getUnlockDesc() {
        return unlockDesc;
    }

    public void setUnlockDesc(UnlockDescBean unlockDesc) {
        this.unlockDesc = unlockDesc;
    }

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

        public void setTab(String tab) {
            this.tab = tab;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public static class PaymentInfoBean implements Serializable {
        public int coin;
        public ContactBean contact;
        public int type;
        public int photo;
        public ContactBean album;
        public ContactBean goddessVideo;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public ContactBean getContact() {
            return contact;
        }

        public void setContact(ContactBean contact) {
            this.contact = contact;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPhoto() {
            return photo;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }

        public ContactBean getAlbum() {
            return album;
        }

        public void setAlbum(ContactBean album) {
            this.album = album;
        }

        public ContactBean getGoddessVideo() {
            return goddessVideo;
        }

        public void setGoddessVideo(ContactBean goddessVideo) {
            this.goddessVideo = goddessVideo;
        }

        public static class ContactBean implements Serializable {
            public int coinFee;
            public int type;

            public int getCoinFee() {
                return coinFee;
            }

            public void setCoinFee(int coinFee) {
                this.coinFee = coinFee;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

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

        public void setUnlockChatMan(String unlockChatMan) {
            this.unlockChatMan = unlockChatMan;
        }

        public String getUnlockChatButton() {
            return unlockChatButton;
        }

        public void setUnlockChatButton(String unlockChatButton) {
            this.unlockChatButton = unlockChatButton;
        }

        public String getUnlockChatWomanPower() {
            return unlockChatWomanPower;
        }

        public void setUnlockChatWomanPower(String unlockChatWomanPower) {
            this.unlockChatWomanPower = unlockChatWomanPower;
        }

        public String getUnlockChatButtonWoman() {
            return unlockChatButtonWoman;
        }

        public void setUnlockChatButtonWoman(String unlockChatButtonWoman) {
            this.unlockChatButtonWoman = unlockChatButtonWoman;
        }

        public String getUnlockContactButton() {
            return unlockContactButton;
        }

        public void setUnlockContactButton(String unlockContactButton) {
            this.unlockContactButton = unlockContactButton;
        }

        public String getUnlockContactHide() {
            return unlockContactHide;
        }

        public void setUnlockContactHide(String unlockContactHide) {
            this.unlockContactHide = unlockContactHide;
        }

        public String getUnlockContact() {
            return unlockContact;
        }

        public void setUnlockContact(String unlockContact) {
            this.unlockContact = unlockContact;
        }

        public String getUnlockAlbum() {
            return unlockAlbum;
        }

        public void setUnlockAlbum(String unlockAlbum) {
            this.unlockAlbum = unlockAlbum;
        }

        public String getUnlockAlbumButton() {
            return unlockAlbumButton;
        }

        public void setUnlockAlbumButton(String unlockAlbumButton) {
            this.unlockAlbumButton = unlockAlbumButton;
        }

        public String getUnlockChatWoman() {
            return unlockChatWoman;
        }

        public void setUnlockChatWoman(String unlockChatWoman) {
            this.unlockChatWoman = unlockChatWoman;
        }

        public String getUnlockAlbumVip() {
            return unlockAlbumVip;
        }

        public void setUnlockAlbumVip(String unlockAlbumVip) {
            this.unlockAlbumVip = unlockAlbumVip;
        }

        public String getUnlockAlbumVipButton() {
            return unlockAlbumVipButton;
        }

        public void setUnlockAlbumVipButton(String unlockAlbumVipButton) {
            this.unlockAlbumVipButton = unlockAlbumVipButton;
        }

        public String getUnlockContactVip() {
            return unlockContactVip;
        }

        public void setUnlockContactVip(String unlockContactVip) {
            this.unlockContactVip = unlockContactVip;
        }

        public String getUnlockContactVipButton() {
            return unlockContactVipButton;
        }

        public void setUnlockContactVipButton(String unlockContactVipButton) {
            this.unlockContactVipButton = unlockContactVipButton;
        }

        public String getUnlockChatVip() {
            return unlockChatVip;
        }

        public void setUnlockChatVip(String unlockChatVip) {
            this.unlockChatVip = unlockChatVip;
        }

        public String getUnlockChatVipButton() {
            return unlockChatVipButton;
        }

        public void setUnlockChatVipButton(String unlockChatVipButton) {
            this.unlockChatVipButton = unlockChatVipButton;
        }

        public String getUnlockChatVerify() {
            return unlockChatVerify;
        }

        public void setUnlockChatVerify(String unlockChatVerify) {
            this.unlockChatVerify = unlockChatVerify;
        }

        public String getUnlockChatVerifyButton() {
            return unlockChatVerifyButton;
        }

        public void setUnlockChatVerifyButton(String unlockChatVerifyButton) {
            this.unlockChatVerifyButton = unlockChatVerifyButton;
        }

        public String getUnlockChatWomanPay() {
            return unlockChatWomanPay;
        }

        public void setUnlockChatWomanPay(String unlockChatWomanPay) {
            this.unlockChatWomanPay = unlockChatWomanPay;
        }

        public String getUnlockContactAfter() {
            return unlockContactAfter;
        }

        public void setUnlockContactAfter(String unlockContactAfter) {
            this.unlockContactAfter = unlockContactAfter;
        }
    }

    public static class VideoBean implements Serializable {
        public String videoUrl;
        public String videoBgimg;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoBgimg() {
            return videoBgimg;
        }

        public void setVideoBgimg(String videoBgimg) {
            this.videoBgimg = videoBgimg;
        }
    }
}
