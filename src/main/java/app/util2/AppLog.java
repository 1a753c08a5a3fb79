/*
 * Sends android.util.Log calls through a static level, which is 6 when the app is debuggable and 0
 * otherwise, so release builds print nothing. Each method logs only when logLevel reaches its
 * threshold: debug 4, info 3, warn 2, error 1, and errorAuto above 1. errorAuto takes its tag from
 * the calling class.
 */
package app.util2;

import android.util.Log;

import com.callelio.mjpd.App;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志工具类
 */
public class AppLog {

    private static final SimpleDateFormat fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    private static final SimpleDateFormat logTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINESE);

    public static int logLevel = 6;
    static {
        // This runs on first use of the class, so App.getInstance() must already return an
        // instance by then.
        logLevel = App.getInstance().isDebuggable() ? logLevel : 0;
        String LINE_SEPARATOR = System.getProperty("line.separator");
    }

    public static void debug(String TAG, String msg) {
        if (logLevel >= 4) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String TAG, String msg) {
        if (logLevel >= 2) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (logLevel >= 1) {
            Log.e(TAG, msg);
        }
    }

    public static void errorAuto(String msg) {
        if (logLevel > 1) {
            String TAG = callerTag(msg);
            Log.e(TAG, msg);
        }
    }
    public static String callerTag(String msg) {
        StackTraceElement ste[] = Thread.currentThread().getStackTrace();
        // The frame is taken at a fixed depth of 4. Adding or removing a call between the logging
        // site and this method changes which class supplies the tag.
        StackTraceElement stackTraceElement = ste[4];

        String name = stackTraceElement.getClassName();
        if (msg == null) {
            int lineNumber = stackTraceElement.getLineNumber();
            throw new IllegalArgumentException(name + "第 " + lineNumber + " 行方法参数不能为null！");
        }
        // For example, "a.b.Foo" becomes "Foo".
        return name.substring(name.lastIndexOf(".") + 1);
    }


    public static void info(String TAG, String msg) {
        if (logLevel >= 3) {
            Log.i(TAG, msg);
        }
    }

}
