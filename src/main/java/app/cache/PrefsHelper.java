/*
 * Wraps SharedPreferences access so that failures are reported to ErrorReporter and turned into
 * defaults or nulls instead of exceptions, and stores strings encrypted with key bytes from
 * KeyProvider. The key material and its first half are cached in static fields shared by all
 * callers, so whichever context first yields a nonempty key fixes both for the process. Writes go
 * through an editor from editPrefs or getSharedPreferences and only reach storage once commitPrefs
 * applies them.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public final class PrefsHelper {
    public static byte[] cachedKey;
    public static byte[] cachedSubKey;

    public PrefsHelper(String tag) {
        // A tag made only of digits is replaced by the fixed tag before hashing.
        Md5Utils.md5Hex(TextUtils.isDigitsOnly(tag) ? "SPUtil" : tag);
    }

    public static byte[] getKeyMaterial(Context context) {
        if (context == null) {
            return new byte[0];
        }
        // An empty cached key counts as absent, so an empty key string is fetched again on every
        // call. A null context returns an empty array and caches nothing.
        if (cachedKey == null || cachedKey.length <= 0) {
            cachedKey = KeyProvider.getKeyString(context).getBytes();
        }
        return cachedKey;
    }

    // the first half of the key material
    public static byte[] getSubKey(Context context) {
        if (cachedSubKey == null || cachedSubKey.length <= 0) {
            // Integer division drops the odd byte: 32 bytes of key give 16, and 33 give 16 as
            // well. Below SDK 9 a loop does the copy, with the same result as the copyOfRange
            // branch.
            if (Build.VERSION.SDK_INT < 9) {
                cachedSubKey = new byte[getKeyMaterial(context).length / 2];
                for (int i = 0; i < cachedSubKey.length; i++) {
                    cachedSubKey[i] = getKeyMaterial(context)[i];
                }
            } else {
                cachedSubKey = Arrays.copyOfRange(getKeyMaterial(context), 0, getKeyMaterial(context).length / 2);
            }
        }
        return cachedSubKey;
    }

    public static byte[] encryptBytes(Context context, byte[] bArr) {
        try {
            // Any Throwable, Errors included, yields an empty array, so callers cannot tell a
            // failure from an empty result.
            return AesHelper.encrypt(getKeyMaterial(context), bArr, getSubKey(context));
        } catch (Throwable unused) {
            return new byte[0];
        }
    }

    public static byte[] decryptBytes(Context context, byte[] bArr) {
        try {
            return AesHelper.decrypt(getKeyMaterial(context), bArr, getSubKey(context));
        } catch (Exception unused) {
            return new byte[0];
        }
    }

    public static SharedPreferences.Editor editPrefs(Context context, String str) {
        try {
            if (context == null || TextUtils.isEmpty(str)) {
                return null;
            }
            // Mode 0 is MODE_PRIVATE.
            return context.getSharedPreferences(str, 0).edit();
        } catch (Throwable th) {
            ErrorReporter.report(th, "sp", "ge");
            return null;
        }
    }

    public static void removePref(SharedPreferences.Editor editor, String str) {
        try {
            if (editor != null && !TextUtils.isEmpty(str)) {
                editor.remove(str);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th, "sp", "rk");
        }
    }

    public static void commitPrefs(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        try {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, reporting no result.
            editor.apply();
        } catch (Throwable th) {
            ErrorReporter.report(th, "sp", "cm");
        }
    }

    public static int getIntPref(Context context, String str, String str2, int i) {
        try {
            // There is no null check: a null context throws inside the try, is reported, and the
            // default comes back.
            return context.getSharedPreferences(str, 0).getInt(str2, i);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "giv");
            return i;
        }
    }

    public static void putIntPref(SharedPreferences.Editor editor, String str, int i) {
        try {
            // A null editor throws here and is reported rather than propagated.
            editor.putInt(str, i);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "putPrefsInt");
        }
    }

    public static void putLongPref(SharedPreferences.Editor editor, String str, long j) {
        try {
            if (editor == null || TextUtils.isEmpty(str)) {
                return;
            }
            editor.putLong(str, j);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "plv");
        }
    }

    public static void putStringPref(SharedPreferences.Editor editor, String str, String str2) {
        try {
            // Empty values are skipped, so this cannot store an empty string.
            if (editor == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                return;
            }
            editor.putString(str, str2);
        } catch (Throwable th) {
            ErrorReporter.report(th, "sp", "ps");
        }
    }

    public static String getStringPref(Context context, String str, String str2, String str3) {
        if (context == null) {
            // A null context returns null, not the given default.
            return null;
        }
        try {
            return context.getSharedPreferences(str, 0).getString(str2, str3);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "gsv");
            return str3;
        }
    }

    public static void putBooleanPref(SharedPreferences.Editor editor, String str, boolean z) {
        try {
            editor.putBoolean(str, z);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "setPrefsStr");
        }
    }

    public static boolean getBooleanPref(Context context, String str, String str2, boolean z) {
        try {
            return context.getSharedPreferences(str, 0).getBoolean(str2, z);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "gbv");
            return z;
        }
    }

    public static long getLongPref(Context context, String str, String str2) {
        try {
            return context.getSharedPreferences(str, 0).getLong(str2, 0L);
        } catch (Throwable th) {
            ErrorReporter.report(th, "csp", "glv");
            return 0L;
        }
    }

    public static void putSecureString(Context context, String str, String str2, String str3) {
        if (context == null || TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(str, 0).edit();
            // The steps are string to bytes, encrypt, Base64, then store. If encryption fails,
            // encryptBytes has already substituted an empty array, and that is what gets encoded.
            editor.putString(str2, Base64Codec.encode(encryptBytes(context, Base64Codec.stringToBytes(str3))));
            commitPrefs(editor);
        } catch (Throwable unused) {
        }
    }

    public static String getSecureString(Context context, String str, String str2) {
        String value;
        if (context == null) {
            return "";
        }
        try {
            // Reverses putSecureString: read the stored text, Base64-decode it, decrypt, and turn
            // it back into a string. Any failure along the way returns an empty string.
            value = Base64Codec.bytesToString(decryptBytes(context, Base64Codec.decode(context.getSharedPreferences(str, 0).getString(str2, ""))));
        } catch (Throwable unused) {
            value = "";
        }
        return value;
    }
}
