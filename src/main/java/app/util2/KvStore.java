/*
 * Wraps one lazily opened MMKV instance, with ID InterProcessKV in multi-process mode, behind
 * typed get and put helpers. Every helper goes through getMmkv, so the first call of any of them
 * opens the store.
 */
package app.util2;

import com.tencent.mmkv.MMKV;

/**
 * key/value工具类，基于MMKV
 */
public class KvStore {
    public static MMKV mmkvInstance;

    public static MMKV getMmkv() {
        if (mmkvInstance == null) {
            mmkvInstance = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE);
        }
        return mmkvInstance;
    }

    public static void putInt(String key, int value) {
        MMKV mmkv = getMmkv();
        mmkv.encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        MMKV mmkv = getMmkv();
        return mmkv.decodeInt(key, defaultValue);
    }

    /**
     * Despite its name, defaultValue is the value that gets stored.
     */
    public static void putBoolean(String key, boolean defaultValue) {
        MMKV mmkv = getMmkv();
        mmkv.encode(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        MMKV mmkv = getMmkv();
        return mmkv.decodeBool(key, defaultValue);
    }

    public static void putString(String key, String value) {
        MMKV mmkv = getMmkv();
        mmkv.encode(key, value);
    }

    /**
     * A missing key reads back as an empty string rather than null.
     */
    public static String getString(String key) {
        MMKV mmkv = getMmkv();
        return mmkv.decodeString(key, "");
    }

    public static String getString(String key, String defaultString) {
        return getStringOrDefault(key, defaultString);
    }

    public static String getStringOrDefault(String key, String defaultString) {
        MMKV mmkv = getMmkv();
        return mmkv.decodeString(key, defaultString);
    }

    public static void putLong(String key, long value) {
        MMKV mmkv = getMmkv();
        mmkv.encode(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        MMKV mmkv = getMmkv();
        return mmkv.decodeLong(key, defaultValue);
    }

    /**
     * Only uid and token are removed. Other keys stay, including UpdateManager's per-uid date key.
     */
    public static void clearLoginInfo() {
        MMKV mmkv = getMmkv();
        mmkv.removeValueForKey("uid");
        mmkv.removeValueForKey("token");
    }
}
