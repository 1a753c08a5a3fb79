/*
 * Static helpers around SharedPreferences. The typed getters return the default when reading
 * throws, and the putters report failures instead of throwing. One pair of methods stores strings
 * encrypted through CryptoUtil. The seed is the device id from DeviceIdProvider, the key is
 * derived from that seed, and both are cached in static fields. Callers of the editor helpers get
 * an editor with getEditor, apply the puts, then call commitEditor to write them.
 */
package app.device.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public final class SecurePrefs {

    /**
     * Cached only once non-empty and shared by all callers in the process.
     */
    public static byte[] cachedSeed;
    public static byte[] cachedKey;

    /**
     * An all-digit tag, including an empty one since TextUtils.isDigitsOnly accepts it, is
     * replaced with "SPUtil" before it reaches AppLogger.
     */
    public SecurePrefs(String tag) {
        if (TextUtils.isDigitsOnly(tag)) {
            tag = "SPUtil";
        }
        AppLogger.setTag(tag);
    }

    public static SharedPreferences.Editor getEditor(Context context, String prefsFileName) {
        try {
            // Returns null for a null context or an empty file name, so the put helpers may
            // receive a null editor.
            if (!(context == null || TextUtils.isEmpty(prefsFileName))) {
                return context.getSharedPreferences(prefsFileName, 0).edit();
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, "sp", "ge");
        }
        return null;
    }

    public static String getPrefsString(Context context, String prefsFileName, String key, String defaultValue) {
        // A null context returns null rather than defaultValue. A read failure, such as a stored
        // value of another type, returns defaultValue.
        if (context == null) {
            return null;
        }
        try {
            return context.getSharedPreferences(prefsFileName, 0).getString(key, defaultValue);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "gsv");
            return defaultValue;
        }
    }

    /**
     * A null context throws inside the try, so it also yields defaultValue.
     */
    public static int getPrefsInt(Context context, String prefsFileName, String key, int defaultValue) {
        try {
            return context.getSharedPreferences(prefsFileName, 0).getInt(key, defaultValue);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "giv");
            return defaultValue;
        }
    }

    /**
     * Any exception, including from a mismatched key, yields an empty array instead of
     * propagating.
     */
    public static byte[] decryptBytes(Context context, byte[] data) {
        try {
            return CryptoUtil.decrypt(getSeedBytes(context), data, getCachedKey(context));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * A null editor throws inside the try and is only reported.
     */
    public static void putPrefsBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        try {
            editor.putBoolean(key, value);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "setPrefsStr");
        }
    }

    public static boolean getPrefsBoolean(Context context, String prefsFileName, String key, boolean defaultValue) {
        try {
            return context.getSharedPreferences(prefsFileName, 0).getBoolean(key, defaultValue);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "gbv");
            return defaultValue;
        }
    }

    /**
     * Reads the stored string, passes it through CodecUtil.decodeValue, decrypts it with the
     * device-derived seed and key, then converts it back with CodecUtil.toEncodedString. A missing
     * entry reads as "", and any thrown failure returns "".
     */
    public static String getEncryptedPref(Context context, String prSettings, String key) {
        if (context == null) {
            return "";
        }
        String result = "";
        try {
            return CodecUtil.toEncodedString(decryptBytes(context, CodecUtil.decodeValue(context.getSharedPreferences(prSettings, 0).getString(key, result))));
        } catch (Throwable th) {
        }
        return result;
    }

    public static void commitEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        try {
            // apply queues the disk write and returns at once; failures are logged, not thrown.
            editor.apply();
        } catch (Throwable th) {
            ErrorLogger.log(th, "sp", "cm");
        }
    }

    /**
     * Both a missing entry and a failure give 0, so a stored 0 cannot be told apart from them.
     */
    public static long getPrefsLong(Context context, String prefsFileName, String key) {
        try {
            return context.getSharedPreferences(prefsFileName, 0).getLong(key, 0L);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "glv");
            return 0L;
        }
    }

    public static void putPrefsInt(SharedPreferences.Editor editor, String key, int value) {
        try {
            editor.putInt(key, value);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "putPrefsInt");
        }
    }

    public static void putPrefsLong(SharedPreferences.Editor editor, String key, long value) {
        if (editor == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            editor.putLong(key, value);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "plv");
        }
    }

    public static void putPrefsString(SharedPreferences.Editor editor, String key, String value) {
        try {
            // Empty values are skipped, so this cannot store an empty string; removePref is the
            // way to clear a key.
            if (editor != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, "sp", "ps");
        }
    }

    /**
     * Reverses getEncryptedPref: the value goes to bytes, is encrypted, encoded and stored, and
     * the editor is applied. An empty key or value writes nothing, and failures are silent.
     */
    public static void putEncryptedPref(Context context, String prSettings, String key, String value) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences(prSettings, 0).edit();
            edit.putString(key, CodecUtil.encodeToString(encryptBytes(context, CodecUtil.decodeToBytes(value))));
            commitEditor(edit);
        } catch (Throwable th) {
        }
    }

    public static void removePref(SharedPreferences.Editor editor, String key) {
        try {
            if (editor != null && !TextUtils.isEmpty(key)) {
                editor.remove(key);
            }
        } catch (Throwable th) {
            ErrorLogger.log(th, "sp", "rk");
        }
    }

    public static byte[] encryptBytes(Context context, byte[] data) {
        try {
            return CryptoUtil.encrypt(getSeedBytes(context), data, getCachedKey(context));
        } catch (Throwable th) {
            return new byte[0];
        }
    }

    // The key is the first half of the device-derived seed bytes.
    public static byte[] getCachedKey(Context context) {
        // An empty cached key counts as absent, so it is recomputed on every call until the seed
        // is non-empty.
        byte[] key = cachedKey;
        if (key != null && key.length > 0) {
            return key;
        }
        if (Build.VERSION.SDK_INT < 9) {
            // Integer division rounds down, so a 15-byte seed gives a 7-byte key.
            cachedKey = new byte[(getSeedBytes(context).length / 2)];
            for (int i = 0; i < cachedKey.length; i++) {
                cachedKey[i] = getSeedBytes(context)[i];
            }
        } else {
            cachedKey = Arrays.copyOfRange(getSeedBytes(context), 0, getSeedBytes(context).length / 2);
        }
        return cachedKey;
    }

    public static byte[] getSeedBytes(Context context) {
        // A null context returns an empty array without touching the cache.
        if (context == null) {
            return new byte[0];
        }
        byte[] seed = cachedSeed;
        if (seed != null && seed.length > 0) {
            return seed;
        }
        String deviceId = DeviceIdProvider.getDeviceId(context);
        // String.getBytes without a charset uses the platform default charset.
        cachedSeed = deviceId.getBytes();
        return cachedSeed;
    }
}
