/*
 * Holds one page of items: the CityForestListBean list, an int next value, a home tab and a home
 * icon, each with image and link fields. HomeIconBean defines ParamBean, an object with one int
 * uid. HomeTabBean reuses that same type for its param, so both carry identical parameters.
 * Getters return fields as stored, or null when never set.
 */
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

    public List<CityForestListBean> getList() {
        return list;
    }

    public HomeTabBean getHomeTab() {
        return homeTab;
    }

    public HomeIconBean getHomeIcon() {
        return homeIcon;
    }

    public static class HomeIconBean implements Serializable {
        /**
         * The field names keep their underscores, and so do the getters, so getImg_url reads
         * img_url.
         */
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

        public String getInternal_url() {
            return internal_url;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public ParamBean getParam() {
            return param;
        }

        public int getH5type() {
            return h5type;
        }

        public static class ParamBean implements Serializable {
            /**
             * uid here is an int, while UsersBean and YunInfo hold uid as a long.
             */
            public int uid;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }

    /**
     * Unlike HomeIconBean, this class has setters for internal_url, url, type and param, so a tab
     * can be changed in place. type has a setter but no getter.
     */
    public static class HomeTabBean implements Serializable {
        public String img_url;
        public String internal_url;
        public String url;
        public int type;
        public HomeIconBean.ParamBean param;

        public String getImg_url() {
            return img_url;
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
