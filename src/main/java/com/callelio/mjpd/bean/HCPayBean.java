/*
 * Wraps a payment order in a single data field. Its nested DataBean holds the merchant, order,
 * amount, subject, callback URL, app, user and signature values. Every value, the amount included,
 * is a String, so formatting and any arithmetic fall to the code that reads it.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class HCPayBean implements Serializable {
    public DataBean data;

    /**
     * Returns null when the wrapper has no data, so a chain such as getData().getAmount() needs a
     * null check first.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Only getters exist; values arrive by direct field assignment.
     */
    public static class DataBean implements Serializable {
        public String merchantNo;
        public String merchantOrderNo;
        public String payType;
        /**
         * Kept as text exactly as received; nothing in this class parses or validates it.
         */
        public String amount;
        public String subject;
        public String desc;
        public String companyNo;
        public String randomStr;
        public String adviceUrl;
        public String subAppid;
        public String userId;
        public String subMerchantType;
        public String payWay;
        /**
         * Carried as received; this class does no signing or checking of its own.
         */
        public String signInfo;

        public String getMerchantNo() {
            return merchantNo;
        }

        public String getMerchantOrderNo() {
            return merchantOrderNo;
        }

        public String getPayType() {
            return payType;
        }

        public String getAmount() {
            return amount;
        }

        public String getSubject() {
            return subject;
        }

        public String getDesc() {
            return desc;
        }

        public String getCompanyNo() {
            return companyNo;
        }

        public String getRandomStr() {
            return randomStr;
        }

        public String getAdviceUrl() {
            return adviceUrl;
        }

        public String getSubAppid() {
            return subAppid;
        }

        public String getUserId() {
            return userId;
        }

        public String getSubMerchantType() {
            return subMerchantType;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getSignInfo() {
            return signInfo;
        }
    }
}
