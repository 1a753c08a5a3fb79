/*
 * Holds a list of per-type switch entries plus one integer switch; each nested entry pairs a type
 * string with an int flag.
 */
package com.callelio.mjpd.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayWaySwitchBean {

    /**
     * Stays null until set, since no default list is created.
     */
    public List<PayTypeSwitchBean> payTypeSwitch;
    public int ymdApSwitch;

    public List<PayTypeSwitchBean> getPayTypeSwitch() {
        return payTypeSwitch;
    }

    public int getYmdApSwitch() {
        return ymdApSwitch;
    }

    public void setPayTypeSwitch(List<PayTypeSwitchBean> payTypeSwitch) {
        this.payTypeSwitch = payTypeSwitch;
    }

    public void setYmdApSwitch(int ymdApSwitch) {
        this.ymdApSwitch = ymdApSwitch;
    }

    public static class PayTypeSwitchBean {

        public String payType;
        @SerializedName("switch")
        public int switchX;

        public String getPayType() {
            return payType;
        }

        public int getSwitchX() {
            return switchX;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }
    }
}
