/*
 * Holds a single manual flag, set by the only constructor and publicly writable afterwards.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class LocationBean implements Serializable {
    public LocationBean(boolean manual) {
        this.manual = manual;
    }
    public boolean manual;
}
