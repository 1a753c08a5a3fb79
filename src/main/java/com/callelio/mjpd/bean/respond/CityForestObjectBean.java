package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class CityForestObjectBean implements Serializable {
    public int next;
    public List<CityForestListBean> list;
    public HomeTabBean homeTab;
    public HomeIconBean homeIcon;

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public List<CityForestListBean> getList() {
        return list;
    }

    public void setList(List<CityForestListBean> list) {
        this.list = list;
    }

    public HomeTabBean getHomeTab() {
        return homeTab;
    }

    public void setHomeTab(HomeTabBean homeTab) {
        this.homeTab = homeTab;
    }

    public HomeIconBean getHomeIcon() {
        return homeIcon;
    }

    public void setHomeIcon(HomeIconBean homeIcon) {
        this.homeIcon = homeIcon;
    }

    public static class HomeIconBean implements Serializable {
        public String img_url;
        public String internal_url;
        public String url;
        public String title;
        public int h;
        public ParamBean param;
        public int h5type;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getInternal_url() {
            return internal_url;
        }

        public void setInternal_url(String internal_url) {
            this.internal_url = internal_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public int getH5type() {
            return h5type;
        }

        public void setH5type(int h5type) {
            this.h5type = h5type;
        }

        public static class ParamBean implements Serializable {
            public int uid;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }

    public static class HomeTabBean implements Serializable {
        public String img_url;
        public String internal_url;
        public String url;
        public int type;
        public HomeIconBean.ParamBean param;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getInternal_url() {
            return internal_url;
        }

        public void setInternal_url(String internal_url) {
            this.internal_url = internal_url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public HomeIconBean.ParamBean getParam() {
            return param;
        }

        public void setParam(HomeIconBean.ParamBean param) {
            this.param = param;
        }
    }
}
