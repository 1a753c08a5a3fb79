package com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine;

/**
 * Stand-in for the face SDK's time value: seconds and microseconds.
 */
public class Timeval {
    public long sec;
    public int usec;

    public Timeval(long sec, int usec) {
        this.sec = sec;
        this.usec = usec;
    }
}
