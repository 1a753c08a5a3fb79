/*
 * Keeps process-wide switches for enabling reporting, debug logging and a stored user id, all held
 * in static fields with plain getters and setters.
 */
package device.info;

/**
 * @function 控制停用以及调式模式
 */

public class WbaSettings {

    public static final String serviceTag = "\u3007Ooo";
    public static boolean enabled = true;
    /**
     * Read by WbaReporter when its instance is first built, choosing body-level or no HTTP
     * logging.
     */
    public static boolean debugMode;
    public static String userId;

    public static String getUserId() {
        return userId;
    }


    /**
     * 设置是否启用
     *
     * @param enabled false 表示停用
     */
    public static void setEnabled(boolean enabled) {
        WbaSettings.enabled = enabled;
        if (!enabled) {
            // This warning only appears if WaLogger's level has been lowered to Log.WARN or below.
            WaLogger.logWarnMessage(serviceTag, "!!!!!!WBAnalyticsService has been disabled!!!!!!");
        }
    }

    public static void setDebugMode(boolean debugMode) {
        WbaSettings.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setUserId(String userId) {
        WbaSettings.userId = userId;
    }

    public static void setExtraInfo(String info){
        AppInfo.setField_y_0(info);
    }

}
