/*
 * Holds one string in a public field with a getter and setter.
 */
package com.callelio.mjpd.bean;

public class OtherUserBean {
    public String userIcoin;

    public String getUserIcoin() {
        return userIcoin;
    }

    public void setUserIcoin(String userIcoin) {
        this.userIcoin = userIcoin;
    }
}
