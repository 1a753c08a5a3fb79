/*
 * Keeps the upload rules' counters as strings in a single private shared preferences file named by
 * PREFS, which every read, write and removal uses.
 */
package app.db.orm;

import android.content.Context;

/**
 * Counters the upload rules keep in the app's preferences.
 */
public final class RulePrefs {

    public static final String PREFS = "app.db.orm.rules";

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
