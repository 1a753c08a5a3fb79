/*
 * A serializable payment option with an integer type, a name and an integer icon, set by the
 * constructor or the public fields and read through getters.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class Payment implements Serializable {
    public int type;
    public String name;
    public int icon;

    public Payment() {
    }

    /**
     * Icon comes before name here; type and icon are both ints, so swapping them still compiles.
     */
    public Payment(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
