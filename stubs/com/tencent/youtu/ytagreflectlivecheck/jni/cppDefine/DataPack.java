package com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine;

/**
 * Stand-in for the face SDK's reflect-liveness data pack (filled by its native code): the frames
 * and timings that the app's converter copies into the upload model.
 */
public class DataPack {
    public RawImgData[] videoData;
    public long beginTime;
    public long changePointTime;
    public long[] changePointTimeList;
    public long offsetSys;
    public int frameNum;
    public int landMarkNum;
    public int width;
    public int height;
    public byte[] log;
    public int config_begin;
}
