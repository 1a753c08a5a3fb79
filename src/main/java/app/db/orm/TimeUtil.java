package app.db.orm;

import android.location.Location;

/**
 * Clock and distance helpers of the location filter and the point cache.
 */
public final class TimeUtil {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Distance in metres between {lat1, lng1, lat2, lng2}. */
    public static float calculateDistance(double[] points) {
        float[] result = new float[1];
        Location.distanceBetween(points[0], points[1], points[2], points[3], result);
        return result[0];
    }
}
