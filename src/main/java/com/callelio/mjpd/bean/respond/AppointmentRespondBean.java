/*
 * Holds three AppointmentInfo lists (list, noticeList and selfList) plus an int next value. Each
 * getter returns its list as stored, not a copy.
 */
package com.callelio.mjpd.bean.respond;

import com.callelio.mjpd.bean.*;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class AppointmentRespondBean implements Serializable {
    public List<AppointmentInfo> list;
    public List<AppointmentInfo> noticeList;
    public List<AppointmentInfo> selfList;
    /**
     * next is a primitive int, so it reads 0 when never set.
     */
    public int next;

    public List<AppointmentInfo> getList() {
        return list;
    }

    public List<AppointmentInfo> getNoticeList() {
        return noticeList;
    }

    public List<AppointmentInfo> getSelfList() {
        return selfList;
    }

    public int getNext() {
        return next;
    }
}
