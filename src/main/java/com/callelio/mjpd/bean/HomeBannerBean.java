/*
 * The outer class has no members; its nested HomeTabBean holds one image URL.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class HomeBannerBean implements Serializable {

    public static class HomeTabBean implements Serializable {
        public String img_url;
    }
}
