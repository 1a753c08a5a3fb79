/*
 * Read-only pair of a name and a url. The url is held as an int rather than a string.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class AppointmentTypeBean implements Serializable {
    public String name;
    public int url;

    public String getName() {
        return name;
    }

    public int getUrl() {
        return url;
    }
}
