/*
 * Holds the liveness upload fields as public members; each setter only stores its argument, and
 * version and changepoint_time_list have no setter, so callers assign those two directly.
 */
package com.tencent.youtu.ytagreflectlivecheck.jni.model;

import java.util.ArrayList;

/**
 * Stand-in for the face SDK's reflect-liveness upload model: the frames, timings and log that the
 * app's converter fills in.
 */
public class ReflectColorData {
    public ArrayList<ColorImgData> images_data;
    public long begin_time;
    public long changepoint_time;
    public ArrayList<Long> changepoint_time_list;
    public long offset_sys;
    public int frame_num;
    public int landmark_num;
    public int width;
    public int height;
    public String version;
    public String log;
    public int config_begin;

    public void setImages_data(ArrayList<ColorImgData> images_data) {
        this.images_data = images_data;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setChangepoint_time(long changepoint_time) {
        this.changepoint_time = changepoint_time;
    }

    public void setOffset_sys(long offset_sys) {
        this.offset_sys = offset_sys;
    }

    public void setFrame_num(int frame_num) {
        this.frame_num = frame_num;
    }

    public void setLandmark_num(int landmark_num) {
        this.landmark_num = landmark_num;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setConfig_begin(int config_begin) {
        this.config_begin = config_begin;
    }
}
