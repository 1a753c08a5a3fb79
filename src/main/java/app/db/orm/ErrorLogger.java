package app.db.orm;

import android.util.Log;

/**
 * Logs an exception the map code caught and carried on from, with the class and step it was
 * caught in.
 */
public final class ErrorLogger {

    public static void logException(Throwable t, String className, String step) {
        Log.w("app.db.orm", className + "/" + step, t);
    }

    public static void logError(Throwable t, String className, String step) {
        logException(t, className, step);
    }

    public static void log(Throwable t, String className, String step) {
        logException(t, className, step);
    }
}
