/*
 * Lazily creates one shared HTTP client holder, configured from WbaSettings when it is first
 * constructed.
 */
package device.info;

import app.http.ClientConfig;
import app.http.HttpClient;
import app.http.LogConfig;

/**
 *@function 上报数据类
 */

public class WbaReporter {

    public static volatile WbaReporter instance;

    public HttpClient client;

    public WbaReporter() {
        this.client = new HttpClient();
        ClientConfig session = client.getSession();
        session.setTimeouts(14L, 14L, 14L);
        // The debug flag and the base URL from WbaSettings.getUserId are read only here, so later
        // setting changes do not reach an existing instance.
        session.execute(WbaSettings.isDebugMode() ? LogConfig.Level.BODY : LogConfig.Level.NONE, new LogConfig.Sink() {
            @Override
            public void log(String message) {
                WaLogger.logDebugMessage("ReportWBAEvents", message);
            }
        });
        session.setBaseUrl(WbaSettings.getUserId());
    }


    public static WbaReporter getInstance() {
        // Double-checked locking; the volatile field lets other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (WbaReporter.class) {
                if (instance == null) {
                    instance = new WbaReporter();
                }
            }
        }
        return instance;
    }


}
