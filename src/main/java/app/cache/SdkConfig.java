/*
 * Holds process-wide SDK settings in public static volatile fields with static accessors. Each
 * string setter ignores null, so values set through it stay non-null from their "" start, though
 * the public fields can still be assigned directly. Volatile makes each single read or write
 * visible across threads, but a sequence of calls is not atomic. Several setters store nothing at
 * all.
 */
package app.cache;

public final class SdkConfig {
    /**
     * Starts at -1; within this class only markAuthFailed changes it, storing 4, and nothing
     * resets it.
     */
    public static volatile byte authState = -1;
    public static volatile String appKey = "";
    public static volatile String channel = "";
    public static volatile String sdkVersion = "";
    public static volatile String deviceId = "";
    /**
     * Read and written by setCity and getCity, not by accessors named after the field.
     */
    public static volatile String lcity = "";
    public static volatile String signature = "";
    public static volatile String sessionId = "";
    /**
     * setErrorCode stores any int without checks, unlike the string setters.
     */
    public static volatile int errorCode = 0;
    public static volatile String trackId = "";
    public static volatile String token = "";
    public static volatile String region = "";
    public static volatile String phone = "";

    /**
     * A null key leaves the previous value in place, so passing null cannot clear it; an empty
     * string can.
     */
    public static void setAppKey(String key) {
        if (key != null) {
            appKey = key;
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    // Ignores its argument.
    public static void setSecretKey(String key) {
    }

    public static void setChannel(String channelName) {
        if (channelName != null) {
            channel = channelName;
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static void setSdkVersion(String version) {
        if (version != null) {
            sdkVersion = version;
        }
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setDeviceId(String id) {
        if (id != null) {
            deviceId = id;
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setCity(String city) {
        if (city != null) {
            lcity = city;
        }
    }

    public static String getCity() {
        return lcity;
    }

    public static void setSignature(String sign) {
        if (sign != null) {
            signature = sign;
        }
    }

    public static String getSignature() {
        return signature;
    }

    // Ignores its argument.
    public static void setBootTime(long time) {
    }

    public static void setSessionId(String _id) {
        if (_id != null) {
            sessionId = _id;
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Writes unconditionally, so passing 0 restores the initial value.
     */
    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setTrackId(String id) {
        if (id != null) {
            trackId = id;
        }
    }

    public static String getTrackId() {
        return trackId;
    }

    public static void setToken(String _token) {
        if (_token != null) {
            token = _token;
        }
    }

    public static String getToken() {
        return token;
    }

    public static void setRegion(String _region) {
        if (_region != null) {
            region = _region;
        }
    }

    public static String getRegion() {
        return region;
    }

    public static void setPhone(String _phone) {
        if (_phone != null) {
            phone = _phone;
        }
    }

    public static String getPhone() {
        return phone;
    }

    // Ignores its argument.
    public static void setPackageName(String packageName2) {
    }

    // Ignores its argument.
    public static void setMacAddr(String mac2) {
    }

    // Ignores its argument.
    public static void setUuid(String _uuid) {
    }

    // Ignores its argument.
    public static void setImei(String _imei) {
    }

    // Ignores its argument.
    public static void setLogTag(String tag) {
    }

    /**
     * Returns -1 or 4 unless other code assigns the public field directly.
     */
    public static byte getAuthState() {
        return authState;
    }

    /**
     * Repeated calls just store 4 again; no method here moves the state back to -1.
     */
    public static void markAuthFailed() {
        authState = 4;
    }
}
