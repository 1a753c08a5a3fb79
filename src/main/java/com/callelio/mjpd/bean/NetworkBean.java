/*
 * Carries a single boolean set by the constructor; the field stays public and writable.
 */
package com.callelio.mjpd.bean;

public class NetworkBean {
    public boolean isAvailable;

    public NetworkBean(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

}
