/*
 * Serializable record of a type code, plaza info, user info and a task-game switch value. Only the
 * type has a setter, so it is the one value expected to change after parsing.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class AppointmentInfo implements Serializable {
    public int type;
    public PlazaInfo plazaInfo;
    public UserInfo userInfo;
    public int taskGameSwitch;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PlazaInfo getPlazaInfo() {
        return plazaInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getTaskGameSwitch() {
        return taskGameSwitch;
    }
}
