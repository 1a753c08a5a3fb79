/*
 * Holds the reply to an order: a trade number, a pay string, an app id and two int codes,
 * payContent and type. Each field has a plain getter and setter. Nothing here parses or checks
 * payStr; it is stored and returned exactly as given.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class ResponseOrder implements Serializable {
    public String tradeNo;
    public String payStr;
    public String appId;
    public int payContent;
    public int type;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getPayContent() {
        return payContent;
    }

    public void setPayContent(int payContent) {
        this.payContent = payContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
