package com.tencent.ytcommon.util;

import android.content.Context;

/**
 * Stand-in for the face SDK's licence check. No licence key can be checked here, so every key is
 * refused: initAuth answers a non-zero code and the verification stops where its caller stops it.
 */
public class YTCommonInterface {
    /** The code initAuth answers: the licence was not accepted. */
    public static final int AUTH_REFUSED = -1;

    public static int initAuth(Context context, String licence, int mode) {
        return AUTH_REFUSED;
    }
}
