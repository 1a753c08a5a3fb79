package com.tencent.youtu.ytagreflectlivecheck.jni.model;

/**
 * Stand-in for the face SDK's upload record of one frame: the Base64 image, its checksum, capture
 * time and landmark coordinates.
 */
public class ColorImgData {
    public String image;
    public String checksum;
    public long capture_time;
    public float[] x;
    public float[] y;

    public void setImage(String image) {
        this.image = image;
    }

    public void setCapture_time(long capture_time) {
        this.capture_time = capture_time;
    }

    public void setX(float[] x) {
        this.x = x;
    }

    public void setY(float[] y) {
        this.y = y;
    }
}
