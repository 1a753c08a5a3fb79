package com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine;

/**
 * Stand-in for the face SDK's raw frame record: the frame bytes, checksum, capture time and
 * landmark coordinates.
 */
public class RawImgData {
    public byte[] frameBuffer;
    public String checksum;
    public long captureTime;
    public float[] x;
    public float[] y;
}
