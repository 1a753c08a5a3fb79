/*
 * Throttles calls per key through a static queue of ClickRecords shared by every caller in the
 * process, letting each key through at most once per 1000 ms window.
 */
package app.ui;

import com.callelio.mjpd.bean.LimitQueue;

public class ClickThrottle {
    public static LimitQueue<ClickRecord> recentCalls = new LimitQueue<>(20);

    public static boolean shouldThrottle(Object clickObj) {
        String methodName;
        // A null key falls back to the calling method's name, because index 2 skips getStackTrace
        // and this method.
        if (clickObj == null) {
            methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            methodName = clickObj.toString();
        }

        // The first record with a matching key decides; otherwise a new record is queued, and its
        // first check returns false, so that click passes.
        for (ClickRecord record : recentCalls.getArrayList()) {
            if (record.getKey().equals(methodName)) {
                return record.isWithinWindow();
            }
        }

        ClickRecord record = new ClickRecord(methodName);
        recentCalls.offer(record);
        return record.isWithinWindow();
    }
}
