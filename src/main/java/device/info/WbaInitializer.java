/*
 * When WbaSettings reports the service enabled, init stores the config and copies its app and open
 * ids into AppInfo. It also copies the device's package name, version name, time zone and locale,
 * and then sets debug mode from the config.
 */
package device.info;

import android.content.Context;

import java.util.Properties;

/**
 * Keeps the analytics config while the service is enabled.
 */
public final class WbaInitializer {

    public static WbaConfig config;

    public static boolean init(Context context, WbaConfig config) {
        // When the service is disabled nothing is written, config keeps whatever value it had
        // before, and the caller gets false.
        if (!WbaSettings.isEnabled()) {
            return false;
        }
        WbaInitializer.config = config;
        AppInfo.setAppId(config.getAppId());
        AppInfo.setOpenId(config.getOpenId());
        AppInfo.setAppBundleId(DeviceInfo.getPackageName(context));
        AppInfo.setAppVersion(DeviceInfo.getVersionName(context));
        AppInfo.setCurrentTimeZone(DeviceInfo.getTimeZoneName());
        AppInfo.setMetricsLocale(DeviceInfo.getLocale(context));
        WbaSettings.setDebugMode(config.isDebug());
        return true;
    }

    public static void start(Context context, String eventId, String label, Properties properties, boolean immediately) {
        // no report is sent: nothing reads the events
    }
}
