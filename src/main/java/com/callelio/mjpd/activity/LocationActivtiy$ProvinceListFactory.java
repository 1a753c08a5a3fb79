package com.callelio.mjpd.activity;

import kotlinjvm.Lambda;

import functions.Supplier;

import com.callelio.mjpd.bean.Province;

import java.util.ArrayList;

/**
 * Supplies the initial empty province list for the lazy field.
 */
public final class LocationActivtiy$ProvinceListFactory extends Lambda<ArrayList<Province>>
        implements Supplier<ArrayList<Province>> {
    public static final LocationActivtiy$ProvinceListFactory INSTANCE = new LocationActivtiy$ProvinceListFactory();

    @Override
    public final ArrayList<Province> create() {
        return new ArrayList<>();
    }

    public LocationActivtiy$ProvinceListFactory() {
        super(0);
    }
}
