package app.db.orm;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Length of a track.
 */
public final class TrackUtil {

    /** Sum of the distances between neighbouring points, in whole metres. */
    public static int calculateDistance(List<LatLng> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1);
            LatLng b = points.get(i);
            total += TimeUtil.calculateDistance(new double[] {a.latitude, a.longitude, b.latitude, b.longitude});
        }
        return (int) total;
    }
}
