package com.tencent.bugly.webank.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-report library bundled with the face SDK. Nothing is sent anywhere: it keeps
 * the SDK data, the user data and the strategy, and once initialised it asks the strategy's
 * callback for extra data when an uncaught exception ends a thread, then hands the exception on.
 */
public class CrashReport {
    public static final Map<String, String> sdkData = new HashMap<>();
    public static final Map<String, String> userData = new HashMap<>();
    public static UserStrategy strategy;
    public static Map<String, String> lastCrashData;

    public static void setSdkExtraData(Context context, String appId, String version) {
        sdkData.put(appId, version);
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void initCrashReport(Context context, String appId, boolean debug, final UserStrategy userStrategy) {
        strategy = userStrategy;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (userStrategy.callback != null) {
                    // The crash stack handed to the callback is only String.valueOf(throwable),
                    // the class name and message with no stack frames, and the category is always
                    // 0, unlike the library, which passes the thread's stack trace and the crash's
                    // type.
                    lastCrashData = userStrategy.callback.onCrashHandleStart(0, throwable.getClass().getName(), throwable.getMessage(), String.valueOf(throwable));
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static class UserStrategy {
        public CrashHandleCallback callback;
        public String channel;
        public String packageName;
        public String version;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }

        public void setAppChannel(String channel) {
            this.channel = channel;
        }

        public void setAppPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppVersion(String version) {
            this.version = version;
        }
    }

    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int category, String errorType, String errorMessage, String errorStack);
    }
}
