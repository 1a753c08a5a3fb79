package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/** One page of visitors: each entry is a list item (VisitorActivity shows them through CityUserListAdapter). */
public class VisitorBean implements Serializable {
    public List<CityForestListBean> list;
    public int visitorTotal;
    public int nearbyCount;
    public int distance;

    public List<CityForestListBean> getList() {
        return list;
    }

    public int getVisitorTotal() {
        return visitorTotal;
    }

    public int getNearbyCount() {
        return nearbyCount;
    }

    public int getDistance() {
        return distance;
    }
}
