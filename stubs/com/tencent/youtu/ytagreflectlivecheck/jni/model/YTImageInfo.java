package com.tencent.youtu.ytagreflectlivecheck.jni.model;

/**
 * Stand-in for the face SDK's captured-image record: the Base64 image of one frame.
 */
public class YTImageInfo {
    public String image;
}
