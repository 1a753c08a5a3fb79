package util;

import android.util.Log;

/**
 * Logs a caught exception with its stack trace instead of throwing it on.
 */
public final class ErrorLog {
    public static final String TAG = "ErrorLog";

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
