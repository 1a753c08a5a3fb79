/*
 * Tracks the last accepted time of one click key for a 1000 ms throttle window.
 */
package app.ui;

import java.util.Calendar;

public class ClickRecord {
    public String key;
    public long lastTime = 0;

    public ClickRecord(String key) {
        this.key = key;
    }

    /**
     * The first call passes because lastTime starts at 0; if a call was accepted at 5000, a call
     * at 5800 returns true, and one at 6001 returns false and restarts the window.
     */
    public boolean isWithinWindow() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastTime > 1000L) {
            lastTime = currentTime;
            return false;
        }
        return true;
    }

    public String getKey() {
        return key;
    }
}
