/*
 * Records a menu status and a distance filter as two ints. The no-argument constructor leaves both
 * at 0. Only menuStatus has a getter, so distanceFilter is read through its public field.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class SearchStatusBean implements Serializable {
    public int menuStatus;
    public int distanceFilter;

    public SearchStatusBean() {
    }

    public SearchStatusBean(int menuStatus, int distanceFilter) {
        this.menuStatus = menuStatus;
        this.distanceFilter = distanceFilter;
    }

    public int getMenuStatus() {
        return menuStatus;
    }
}
