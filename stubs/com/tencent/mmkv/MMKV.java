package com.tencent.mmkv;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Tencent MMKV (com.tencent:mmkv), whose native library cannot load on the JVM.
 * Keeps each instance's values in memory for the life of the process; only the members the app
 * calls.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, MMKV> instances = new HashMap<>();
    private static String rootDir;

    private final Map<String, Object> values = new HashMap<>();

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    /**
     * The mode is ignored and initialize need not have run: each ID gets one in-memory map in this
     * process, unlike MMKV, which throws IllegalStateException before initialize and shares a
     * MULTI_PROCESS_MODE store with other processes.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV();
            instances.put(mmapID, kv);
        }
        return kv;
    }

    public synchronized boolean encode(String key, int value) {
        values.put(key, value);
        return true;
    }

    public synchronized boolean encode(String key, long value) {
        values.put(key, value);
        return true;
    }

    public synchronized boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
    }
}
