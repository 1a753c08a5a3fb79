package com.callelio.mjpd.activity;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import com.callelio.mjpd.bean.Province;

import java.util.ArrayList;

/**
 * Supplies the initial empty province list for the lazy field.
 */
public final class LocationActivtiy$ProvinceListFactory extends Lambda<ArrayList<Province>>
        implements Function0<ArrayList<Province>> {
    public static final LocationActivtiy$ProvinceListFactory INSTANCE = new LocationActivtiy$ProvinceListFactory();

    @Override
    public final ArrayList<Province> invoke() {
        return new ArrayList<>();
    }

    public LocationActivtiy$ProvinceListFactory() {
        super(0);
    }
}
