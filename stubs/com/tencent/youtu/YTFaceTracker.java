package com.tencent.youtu;

/**
 * Stand-in for the face SDK's native face tracker: only the tracked-face record (shape points and
 * their visibility) that the app's converter reads and writes.
 */
public class YTFaceTracker {

    public static class TrackedFace {
        public float[] faceShape;
        public float[] faceVisible;
    }
}
