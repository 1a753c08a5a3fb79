package app.db.orm;

import android.content.Context;

/**
 * Small settings kept per SDK: each SDK (by the key CacheSwitch also files it under, getSha1) has its own preferences file.
 */
public final class PrefsStore {

    public static String read(Context context, SdkInfo sdk, String key) {
        return context.getSharedPreferences(scopeOf(sdk), Context.MODE_PRIVATE).getString(key, "");
    }

    public static void write(Context context, SdkInfo sdk, String key, String value) {
        context.getSharedPreferences(scopeOf(sdk), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static String scopeOf(SdkInfo sdk) {
        return "sdk." + (sdk == null ? "" : sdk.getSha1());
    }
}
