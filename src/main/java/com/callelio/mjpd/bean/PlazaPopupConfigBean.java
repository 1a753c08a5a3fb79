/*
 * Wraps a single desc object whose three strings are returned through getters. desc and each
 * string stay null until assigned, so a caller chaining getDesc() into a getter must check for
 * null first.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PlazaPopupConfigBean implements Serializable {
    public DescBean desc;

    public DescBean getDesc() {
        return desc;
    }

    public static class DescBean implements Serializable {
        public String dynamicCommentMan;
        public String dynamicCommentVipButton;
        public String dynamicCommentVip;

        public String getDynamicCommentMan() {
            return dynamicCommentMan;
        }

        public String getDynamicCommentVipButton() {
            return dynamicCommentVipButton;
        }

        public String getDynamicCommentVip() {
            return dynamicCommentVip;
        }
    }
}
