package app.cache;

import android.content.Context;

/**
 * The key the secure preferences are encrypted with: 32 hex digits made from the app's package.
 */
public final class KeyProvider {

    public static String getKeyString(Context context) {
        return Md5Utils.md5Hex(context.getPackageName());
    }
}
