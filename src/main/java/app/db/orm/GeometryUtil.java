/*
 * Planar geometry on LatLng points, using longitude as x and latitude as y, with no correction for
 * the earth's curve. crossProduct gives the side of a line a point lies on, isPointOnSegment tests
 * a bounding box, and segmentsIntersect combines both to test whether two segments meet.
 */
package app.db.orm;

import com.amap.api.maps.model.LatLng;

public final class GeometryUtil {

    /**
     * The sign tells which side of the line p1-p2 the point p lies on, and zero means the three
     * points are collinear. Example: with p1 at lng 0, lat 0, p2 at lng 1, lat 0 and p at lng 0,
     * lat 1, A = (-1)(-1) = 1 and B = 0·0 = 0, so the result is 1.
     */
    public static double crossProduct(LatLng p1, LatLng p2,
                                      LatLng p) {
        double A = (p1.longitude - p2.longitude) * (p1.latitude - p.latitude);
        double B = (p1.latitude - p2.latitude) * (p1.longitude - p.longitude);
        return A - B;
    }

    /**
     * Checks only that p lies in the inclusive bounding box of p1 and p2, so it means "on the
     * segment" only when the caller already knows the points are collinear.
     */
    public static boolean isPointOnSegment(LatLng p1, LatLng p2, LatLng p) {
        double maxX = p1.longitude - p2.longitude > 0.0D ? p1.longitude : p2.longitude;
        double minX = p1.longitude - p2.longitude < 0.0D ? p1.longitude : p2.longitude;
        double maxY = p1.latitude - p2.latitude > 0.0D ? p1.latitude : p2.latitude;
        double minY = p1.latitude - p2.latitude < 0.0D ? p1.latitude : p2.latitude;
        if (minX <= p.longitude && p.longitude <= maxX && minY <= p.latitude
                && p.latitude <= maxY) {
            return true;
        }
        return false;
    }

    public static boolean segmentsIntersect(LatLng p1, LatLng p2,
                                            LatLng p3, LatLng p4) {
        double crossProduct1 = crossProduct(p3, p4, p1);
        double crossProduct2 = crossProduct(p3, p4, p2);
        double crossProduct3 = crossProduct(p1, p2, p3);
        double crossProduct4 = crossProduct(p1, p2, p4);
        boolean result = false;
        // Proper crossing: each segment's endpoints lie strictly on opposite sides of the other
        // segment's line.
        if (((crossProduct1 > 0.0D && crossProduct2 < 0.0D) || (crossProduct1 < 0.0D && crossProduct2 > 0.0D))
                && ((crossProduct3 > 0.0D && crossProduct4 < 0.0D) || (crossProduct3 < 0.0D && crossProduct4 > 0.0D))) {
            result = true;
        }

        // Touching cases: an endpoint collinear with the other segment and inside its box counts
        // as an intersection, so shared endpoints, T-junctions and overlapping collinear segments
        // all return true.
        if ((crossProduct1 == 0.0D)
                && (isPointOnSegment(p3, p4, p1))) {
            return true;
        }

        if ((crossProduct2 == 0.0D)
                && (isPointOnSegment(p3, p4, p2))) {
            return true;
        }

        if ((crossProduct3 == 0.0D)
                && (isPointOnSegment(p1, p2, p3))) {
            return true;
        }

        if ((crossProduct4 == 0.0D)
                && (isPointOnSegment(p1, p2, p4))) {
            return true;
        }

        return result;
    }
}
