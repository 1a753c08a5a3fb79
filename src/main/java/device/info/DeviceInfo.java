/*
 * Static helpers that read device and app properties through an Android Context: time zone,
 * display metrics, locale, permission state, package and version names, Android ID and the
 * telephony device ID, plus a payload size check. Display metrics and the version name are cached
 * in static fields after the first lookup, while the other values are queried on every call.
 * Caught failures are printed and logged through WaLogger under TAG, and the method then returns
 * false, "" or null.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * Tag passed to every WaLogger call in this class.
     */
    public static final String TAG = "\u3007o\u30070O\u30070O";
    public static String cachedVersionName = "";
    public static DisplayMetrics displayMetrics;

    public static String getTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // false selects the standard-time name even during daylight saving, in its short form.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    public static DisplayMetrics getDisplayMetrics(Context c) {
        // Filled only on the first call; later calls return the same object, so later display
        // changes are not picked up.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static String getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Gives e.g. "en_US"; a locale with no country gives "en_".
        return language + "_" + country;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        try {
            int res = context.getPackageManager().checkPermission(permission,
                    context.getPackageName());
            // Any other result, or any throwable from the lookup, yields false.
            if (res == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WaLogger.logErrorMessage(TAG, e.getMessage());
        }
        return result;
    }




    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // True when the combined string length of the first three values exceeds 60 KB.
    public static boolean isTooLarge(Object... params) {
        // Counts characters via String.length, so the limit is 61,440 characters. Callers must
        // pass at least three values, and values past the third are ignored.
        final int LIMIT = 60 * 1024;
        int length = 0;

        for (int i = 0; i < 3; ++i) {
            if (params[i] != null) {
                length += params[i].toString().length();
            }
        }

        return length > LIMIT;
    }




    public static String getVersionName(Context context) {
        // A cached non-empty value skips the package lookup. A null versionName returns "" but
        // leaves the cache null, so the next call looks it up again.
        if (!TextUtils.isEmpty(cachedVersionName)) return cachedVersionName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            cachedVersionName = packageInfo.versionName;
            if (cachedVersionName == null) {
                return "";
            }

        } catch (Throwable e) {
            e.printStackTrace();
            WaLogger.logErrorMessage(TAG, e.getMessage());
        }
        return cachedVersionName;
    }

    public static String getAndroidId(Context context) {
        String result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Normalises a null setting to "", unlike DeviceIdentifier.loadAndroidId, which keeps the
        // null.
        if (result == null) {
            result = "";
        }
        return result;
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // TelephonyManager is queried only after READ_PHONE_STATE is confirmed as granted.
            if (!hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                WaLogger.logErrorMessage(TAG, "Could not get permission of android.permission.READ_PHONE_STATE");
                return null;
            }
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = mgr.getDeviceId();
            if (id != null) {
                return id;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            WaLogger.logErrorMessage(TAG, "get device id error:" + e.getMessage());
        }
        // null covers both a missing ID and a caught failure.
        return null;
    }
}
