package device.info;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Keeps the analytics config and the events recorded for the report, while the service is
 * enabled.
 */
public final class WbaInitializer {

    public static WbaConfig config;

    public static final List<Event> events = new ArrayList<>();

    public static boolean init(Context context, WbaConfig config) {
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
        if (!WbaSettings.isEnabled()) {
            return;
        }
        synchronized (events) {
            events.add(new Event(eventId, label, properties, System.currentTimeMillis()));
        }
    }

    public static final class Event {
        public final String id;
        public final String label;
        public final Properties properties;
        public final long time;

        public Event(String id, String label, Properties properties, long time) {
            this.id = id;
            this.label = label;
            this.properties = properties;
            this.time = time;
        }
    }
}
