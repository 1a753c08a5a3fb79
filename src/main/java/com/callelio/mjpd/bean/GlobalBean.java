/*
 * Global app configuration: a set of URLs, integer switches, version and share settings, plus
 * nested objects for a storage endpoint, service accounts, per-gender tab lists, upgrade data,
 * sharing and an opening screen. Nested types are static and serializable, so the whole
 * configuration serialises as one object graph. Almost every member is read through getters only;
 * nextPage and the nested IndexBean and ShareConfigBean values are the only ones with setters.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class GlobalBean implements Serializable {
    /**
     * Field names are the property names in the serialised form; renaming one changes that form
     * and any name-based mapping onto it.
     */
    public String url;
    public String urlPact;
    public String urlPolicy;
    public String urlMic;
    public String urlInvite;
    /**
     * Switch values are plain ints, and the class does not limit them to 0 or 1.
     */
    public int micSwitch;
    public int destroySwitchAli;
    public int destroySwitchXm;
    public int onlineButton;
    public String vsersionName;
    public int yingyongbaoAudit;
    public String sharePoster;
    public int wxSwitchOppo;
    /**
     * Null until assigned. getOssSts returns the stored object itself, so a caller's change to its
     * fields is seen by every other reader.
     */
    public OssStsBean ossSts;
    /**
     * The list is null until assigned. The getter returns the field itself, so callers must handle
     * null and will see changes made to the same list elsewhere.
     */
    public List<YunXinService> yunXinService;
    /**
     * Its type is nested in UpdataDataBean, so a change to that class's shape changes this
     * configuration too.
     */
    public UpdataDataBean.VersionDataBean upgrade;
    public IndexTabBean indexTab;
    public String womanVerifyWx;
    public ShareConfigBean shareConfig;
    /**
     * Returned unchanged by getClearChatTime; no time arithmetic happens here.
     */
    public long clearChatTime;
    /**
     * nextPage is the only top-level field with a setter, so callers can change it after loading
     * without touching the public field.
     */
    public int nextPage;
    public OpenConfigBean openConfig;

    public String getUrl() {
        return url;
    }

    public String getUrlPact() {
        return urlPact;
    }

    public String getUrlPolicy() {
        return urlPolicy;
    }

    public String getUrlMic() {
        return urlMic;
    }

    public String getUrlInvite() {
        return urlInvite;
    }

    public int getMicSwitch() {
        return micSwitch;
    }

    public int getDestroySwitchAli() {
        return destroySwitchAli;
    }

    public int getDestroySwitchXm() {
        return destroySwitchXm;
    }

    public int getOnlineButton() {
        return onlineButton;
    }

    public String getVsersionName() {
        return vsersionName;
    }

    public int getYingyongbaoAudit() {
        return yingyongbaoAudit;
    }

    public String getSharePoster() {
        return sharePoster;
    }

    public OssStsBean getOssSts() {
        return ossSts;
    }

    public List<YunXinService> getYunXinService() {
        return yunXinService;
    }

    public UpdataDataBean.VersionDataBean getUpgrade() {
        return upgrade;
    }

    public IndexTabBean getIndexTab() {
        return indexTab;
    }

    public String getWomanVerifyWx() {
        return womanVerifyWx;
    }

    public ShareConfigBean getShareConfig() {
        return shareConfig;
    }

    public long getClearChatTime() {
        return clearChatTime;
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

    /**
     * Separate tab lists for the man and woman cases. Each IndexBean pairs a numeric type with a
     * display name, and either list may be null.
     */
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

    /**
     * Endpoint and bucket strings only, read through getters.
     */
    public static class OssStsBean implements Serializable {
        public String endPoint;
        public String bucket;

        public String getEndPoint() {
            return endPoint;
        }

        public String getBucket() {
            return bucket;
        }
    }

    /**
     * Also used as MemberPrice's shareConfig, so a change here affects both configurations. It is
     * the only nested type whose every field has a setter.
     */
    public static class ShareConfigBean implements Serializable {
        public String title;
        public String content;
        public String img_url;
        public String url;
        /**
         * viewType and type are two separate ints; nothing here ties one to the other.
         */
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

    /**
     * Each entry pairs an accid string with a title; the list in yunXinService may hold any number
     * of them.
     */
    public static class YunXinService implements Serializable {
        public String accid;
        public String title;

        public String getAccid() {
            return accid;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Opening-screen values: an image URL, a second URL in urlX and an int showTime. All are
     * returned as stored.
     */
    public static class OpenConfigBean implements Serializable {
        public String img_url;
        public String urlX;
        public int showTime;

        public String getImg_url() {
            return img_url;
        }

        public String getUrlX() {
            return urlX;
        }

        public int getShowTime() {
            return showTime;
        }
    }
}
