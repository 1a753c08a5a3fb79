package com.tencent.turingcam;

import android.content.Context;

/**
 * Stand-in for the face SDK's device-risk library: it keeps the application context it was
 * initialised with and reports its version.
 */
public class TuringFaceDefender {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static String getSDKVersion() {
        return "standin-1.0";
    }
}
