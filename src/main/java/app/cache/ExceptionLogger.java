package app.cache;

import android.util.Log;

/**
 * Logs an exception the cache and location code caught and carried on from.
 */
public final class ExceptionLogger {

    public static void log(Throwable t) {
        Log.w("app.cache", t);
    }
}
