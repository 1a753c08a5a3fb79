package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class GlobalBean implements Serializable {
    public String url;
    public String urlPact;
    public String urlPolicy;
    public String urlMic;
    public String urlInvite;
    public int micSwitch;
    public int destroySwitchAli;
    public int destroySwitchXm;
    public int onlineButton;
    public String vsersionName;
    public int yingyongbaoAudit;
    public String sharePoster;
    public int wxSwitchOppo;
    public OssStsBean ossSts;
    public List<YunXinService> yunXinService;
    public UpdataDataBean.VersionDataBean upgrade;
    public IndexTabBean indexTab;
    public String womanVerifyWx;
    public ShareConfigBean shareConfig;
    public long clearChatTime;
    public int nextPage;
    public OpenConfigBean openConfig;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlPact() {
        return urlPact;
    }

    public void setUrlPact(String urlPact) {
        this.urlPact = urlPact;
    }

    public String getUrlPolicy() {
        return urlPolicy;
    }

    public void setUrlPolicy(String urlPolicy) {
        this.urlPolicy = urlPolicy;
    }

    public String getUrlMic() {
        return urlMic;
    }

    public void setUrlMic(String urlMic) {
        this.urlMic = urlMic;
    }

    public String getUrlInvite() {
        return urlInvite;
    }

    public void setUrlInvite(String urlInvite) {
        this.urlInvite = urlInvite;
    }

    public int getMicSwitch() {
        return micSwitch;
    }

    public void setMicSwitch(int micSwitch) {
        this.micSwitch = micSwitch;
    }

    public int getDestroySwitchAli() {
        return destroySwitchAli;
    }

    public void setDestroySwitchAli(int destroySwitchAli) {
        this.destroySwitchAli = destroySwitchAli;
    }

    public int getDestroySwitchXm() {
        return destroySwitchXm;
    }

    public void setDestroySwitchXm(int destroySwitchXm) {
        this.destroySwitchXm = destroySwitchXm;
    }

    public int getOnlineButton() {
        return onlineButton;
    }

    public void setOnlineButton(int onlineButton) {
        this.onlineButton = onlineButton;
    }

    public String getVsersionName() {
        return vsersionName;
    }

    public void setVsersionName(String vsersionName) {
        this.vsersionName = vsersionName;
    }

    public int getYingyongbaoAudit() {
        return yingyongbaoAudit;
    }

    public void setYingyongbaoAudit(int yingyongbaoAudit) {
        this.yingyongbaoAudit = yingyongbaoAudit;
    }

    public String getSharePoster() {
        return sharePoster;
    }

    public void setSharePoster(String sharePoster) {
        this.sharePoster = sharePoster;
    }

    public int getWxSwitchOppo() {
        return wxSwitchOppo;
    }

    public void setWxSwitchOppo(int wxSwitchOppo) {
        this.wxSwitchOppo = wxSwitchOppo;
    }

    public OssStsBean getOssSts() {
        return ossSts;
    }

    public void setOssSts(OssStsBean ossSts) {
        this.ossSts = ossSts;
    }

    public List<YunXinService> getYunXinService() {
        return yunXinService;
    }

    public void setYunXinService(List<YunXinService> yunXinService) {
        this.yunXinService = yunXinService;
    }

    public UpdataDataBean.VersionDataBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpdataDataBean.VersionDataBean upgrade) {
        this.upgrade = upgrade;
    }

    public IndexTabBean getIndexTab() {
        return indexTab;
    }

    public void setIndexTab(IndexTabBean indexTab) {
        this.indexTab = indexTab;
    }

    public String getWomanVerifyWx() {
        return womanVerifyWx;
    }

    public void setWomanVerifyWx(String womanVerifyWx) {
        this.womanVerifyWx = womanVerifyWx;
    }

    public ShareConfigBean getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareConfigBean shareConfig) {
        this.shareConfig = shareConfig;
    }

    public long getClearChatTime() {
        return clearChatTime;
    }

    public void setClearChatTime(long clearChatTime) {
        this.clearChatTime = clearChatTime;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public OpenConfigBean getOpenConfig() {
        return openConfig;
    }

    public void setOpenConfig(OpenConfigBean openConfig) {
        this.openConfig = openConfig;
    }

    public static class IndexTabBean implements Serializable {
        public List<IndexBean> man;
        public List<IndexBean> woman;

        public List<IndexBean> getMan() {
            return man;
        }

        public List<IndexBean> getWoman() {
            return woman;
        }

        public static class IndexBean implements Serializable {
            public int type;
            public String tabName;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTabName() {
                return tabName;
            }

            public void setTabName(String tabName) {
                this.tabName = tabName;
            }
        }
    }

    public static class OssStsBean implements Serializable {
        public String endPoint;
        public String bucket;

        public String getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }
    }

    public static class ShareConfigBean implements Serializable {
        public String title;
        public String content;
        public String img_url;
        public String url;
        public int viewType;
        public int type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class YunXinService implements Serializable {
        public String accid;
        public String title;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class OpenConfigBean implements Serializable {
        public String img_url;
        public String urlX;
        public int showTime;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getUrlX() {
            return urlX;
        }

        public void setUrlX(String urlX) {
            this.urlX = urlX;
        }

        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }
    }
}
