package app.cache;

import android.util.Log;

/**
 * Logs an exception with the class and the step it was caught in.
 */
public final class ErrorReporter {

    public static void report(Throwable t, String className, String step) {
        Log.w("app.cache", className + "/" + step, t);
    }
}
