package app.cache;

import android.content.Context;

/**
 * Small string store in the app's preferences, for the conditions' timestamps.
 */
public final class NullChecks {

    public static final String PREFS = "app.cache";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
