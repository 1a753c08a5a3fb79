/*
 * Shifts DPoint coordinates by small trigonometric offsets. The entry points correctOffset and
 * convertFromWgs use ErrorReporter3.isInChina to decide whether to shift a point, and
 * correctOffset also checks BOUNDARY_POLYGON. They then chain the static helpers, and on any
 * Throwable they log and return the input. DPoint is built latitude first, while several helpers
 * take longitude first, so argument order varies from method to method.
 */
package app.cache;

import android.content.Context;

import com.amap.api.location.DPoint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CoordOffset {
    /**
     * Non-final: transformLat, transformLon, wgsToGcj, transformLonCos and transformLatSin read
     * it, so reassigning it shifts their results.
     */
    public static double PI = 3.14159265358979324d;
    // Polygon checked by isInBoundary
    public static final List<DPoint> BOUNDARY_POLYGON = new ArrayList<>(Arrays.asList(new DPoint(23.379947, 119.757001), new DPoint(24.983296, 120.474496), new DPoint(25.518722, 121.359866), new DPoint(25.41329, 122.443582), new DPoint(24.862708, 122.288354), new DPoint(24.461292, 122.188319), new DPoint(21.584761, 120.968923), new DPoint(21.830837, 120.654445)));

    public static DPoint convertFromWgs(Context context, DPoint wgsPoint) {
        try {
            if (!ErrorReporter3.isInChina(wgsPoint.getLatitude(), wgsPoint.getLongitude())) {
                return wgsPoint;
            }
            DPoint gcj = gcjToWgsExact(wgsPoint.getLongitude(), wgsPoint.getLatitude());
            // With a null context convertWithContext returns null, so a point that passed the
            // region check yields null instead of a point.
            return convertWithContext(context, gcj);
        } catch (Throwable e2) {
            ErrorReporter3.logError(e2, "OffsetUtil", "marbar2G");
            return wgsPoint;
        }
    }

    /**
     * Adds transformLonCos(x) to the angle of (x, y) and transformLatSin(y) to its radius, then
     * adds 0.0065 and 0.006 and rounds to 8 places. Example: x=1, y=0 gives angle -1.5e-6 (cos
     * 3000° is -0.5) and radius 1, so about (1.0065, 0.0059985).
     */
    public static DPoint bdToGcj(double x, double y) {
        DPoint gcjPoint = new DPoint();
        double cos = Math.cos(transformLonCos(x) + Math.atan2(y, x));
        double sinOffset = transformLatSin(y);
        double squared = x * x + y * y;
        double gcjLon = cos * (sinOffset + Math.sqrt(squared)) + 0.0065d;
        double gcjLat = Math.sin(transformLonCos(x) + Math.atan2(y, x)) * (transformLatSin(y) + Math.sqrt(squared)) + 0.006d;
        gcjPoint.setLongitude(round8(gcjLon));
        gcjPoint.setLatitude(round8(gcjLat));
        return gcjPoint;
    }

    /**
     * Scaling by 3000 before the cosine keeps the output within ±3e-6; d=0 gives exactly 3e-6.
     */
    public static double transformLonCos(double d) {
        return Math.cos(d * 3000.0d * (PI / 180.0d)) * 3.0E-6d;
    }

    public static DPoint correctCover(DPoint wgsPoint) {
        try {
            if (ErrorReporter3.isInChina(wgsPoint.getLatitude(), wgsPoint.getLongitude())) {
                double[] x = CoverConverter.convertCover(wgsPoint.getLongitude(), wgsPoint.getLatitude());
                wgsPoint = new DPoint(x[1], x[0]);
            }
        } catch (Throwable th) {
            ErrorReporter3.logError(th, "OffsetUtil", "cover part2");
        }
        return wgsPoint;
    }

    /**
     * Takes latitude first; the offsets are evaluated at (longitude-105, latitude-35) and turned
     * into degrees using sin and cos of the latitude in radians.
     */
    public static DPoint wgsToGcj(double d, double d2) {
        double d3 = d;
        double d4 = d2 - 105.0d;
        double d5 = d3 - 35.0d;
        double dLat = transformLat(d4, d5);
        double dLon = transformLon(d4, d5);
        double radLat = (d3 / 180.0d) * PI;
        double magic = 1.0d - (0.00669342162296594323d * Math.sin(radLat) * Math.sin(radLat));
        double sqrtMagic = Math.sqrt(magic);
        return new DPoint(d3 + ((dLat * 180.0d) / (((6335552.717000426d / (magic * sqrtMagic)) * PI) / 1.0d)), d2 + ((dLon * 180.0d) / ((6378245.0d / sqrtMagic) * Math.cos(radLat) * PI)));
    }

    /**
     * Works in truncated units of 1e-5 degree: lon 116.391234 gives x = 11639123. Two correction
     * passes subtract cosSinMix and sinCosMix, with int casts truncating; each coordinate then
     * gains one unit toward its sign, and the result is built latitude first.
     */
    public static DPoint gcjToWgsExact(double lon, double lat) {
        double x = (long) (lon * 100000.0d) % 36000000L;
        double y = (long) (lat * 100000.0d) % 36000000L;
        int firstX = (int) (-cosSinMix(x, y) + x);
        double firstY = (int) (-sinCosMix(x, y) + y);
        double secondX = (int) (-cosSinMix(firstX, firstY) + x + (x > 0.0d ? 1 : -1));
        double secondY = -sinCosMix(secondX, firstY) + y;
        int signY = !(y > 0.0d) ? -1 : 1;
        return new DPoint((int) (secondY + signY) / 100000.0d, secondX / 100000.0d);
    }

    public static DPoint convertWithContext(Context context, DPoint wgsPoint) {
        if (context == null) {
            return null;
        }
        return correctCover(wgsPoint);
    }

    /**
     * With d = longitude-105 as wgsToGcj passes it, Math.abs keeps the square root defined for
     * longitudes below 105; transformLon follows the same pattern.
     */
    public static double transformLat(double d, double d2) {
        return ((((((-100.0d + (2.0d * d)) + (3.0d * d2)) + (0.2d * d2 * d2)) + (0.1d * d * d2)) + (0.2d * Math.sqrt(Math.abs(d)))) + (((20.0d * Math.sin((6.0d * d) * PI)) + (20.0d * Math.sin((d * 2.0d) * PI))) * 2.0d / 3.0d)) + (((20.0d * Math.sin(d2 * PI)) + (40.0d * Math.sin((d2 / 3.0d) * PI))) * 2.0d / 3.0d) + (((160.0d * Math.sin((d2 / 12.0d) * PI)) + (320.0d * Math.sin((d2 * PI) / 30.0d))) * 2.0d / 3.0d);
    }

    /**
     * Divides the 1e-5-unit coordinates by 18000 and 9000 and weights each by a sine or cosine of
     * the other, taken as radians; cosSinMix swaps sine and cosine.
     */
    public static double sinCosMix(double gcj1, double gcj2) {
        return (gcj1 / 18000.0d) * Math.sin(gcj2 / 100000.0d) + (gcj2 / 9000.0d) * Math.cos(gcj1 / 100000.0d);
    }

    public static double transformLatSin(double d) {
        return Math.sin(d * 3000.0d * (PI / 180.0d)) * 2.0E-5d;
    }

    public static double transformLon(double d, double d2) {
        return (((((300.0d + d) + (2.0d * d2)) + (0.1d * d * d)) + (0.1d * d * d2)) + (0.1d * Math.sqrt(Math.abs(d)))) + (((20.0d * Math.sin((6.0d * d) * PI)) + (20.0d * Math.sin((2.0d * d) * PI))) * 2.0d / 3.0d) + (((20.0d * Math.sin(PI * d)) + (40.0d * Math.sin((d / 3.0d) * PI))) * 2.0d / 3.0d) + (((150.0d * Math.sin((d / 12.0d) * PI)) + (300.0d * Math.sin((d / 30.0d) * PI))) * 2.0d / 3.0d);
    }

    /**
     * Inverts wgsToGcj to first order by reflection: if wgsToGcj raises latitude by 0.002, the
     * result is latitude minus 0.002.
     */
    public static DPoint gcjToWgsApprox(double gcjLat, double gcjLon) {
        DPoint gcjApprox = wgsToGcj(gcjLat, gcjLon);
        return new DPoint((2.0d * gcjLat) - gcjApprox.getLatitude(), (2.0d * gcjLon) - gcjApprox.getLongitude());
    }

    /**
     * gcjToWgsIterative passes an offset, not a coordinate, as gcjLon/gcjLat: candidate c = input
     * minus offset, and the result is c plus the residual of the input minus bdToGcj(c), rounded.
     */
    public static DPoint computeDelta(double wgsLon, double wgsLat, double gcjLon, double gcjLat) {
        double dLon = wgsLon - gcjLon;
        double dLat = wgsLat - gcjLat;
        DPoint point = new DPoint();
        DPoint delta = bdToGcj(dLon, dLat);
        point.setLongitude(round8((wgsLon + dLon) - delta.getLongitude()));
        point.setLatitude(round8((wgsLat + dLat) - delta.getLatitude()));
        return point;
    }

    /**
     * Runs exactly two passes from fixed starting offsets; after each pass the offset becomes
     * input minus the new estimate, and the last estimate is returned.
     */
    public static DPoint gcjToWgsIterative(DPoint wgsPoint) {
        DPoint gcjPoint = null;
        double dLon = 0.006401062d;
        double dLat2 = 0.0060424805d;
        for (int i = 0; i < 2; i++) {
            gcjPoint = computeDelta(wgsPoint.getLongitude(), wgsPoint.getLatitude(), dLon, dLat2);
            dLon = wgsPoint.getLongitude() - gcjPoint.getLongitude();
            dLat2 = wgsPoint.getLatitude() - gcjPoint.getLatitude();
        }
        return gcjPoint;
    }

    // Rounds to 8 decimal places, half up
    public static double round8(double d) {
        // new BigDecimal(double) keeps the exact binary value, so a decimal that looks like a tie
        // may round either way.
        return new BigDecimal(d).setScale(8, 4).doubleValue();
    }

    public static double cosSinMix(double amap1, double amap2) {
        return (amap1 / 18000.0d) * Math.cos(amap2 / 100000.0d) + (amap2 / 9000.0d) * Math.sin(amap1 / 100000.0d);
    }

    /**
     * Inside isInChina only the iterative inverse runs; outside it, points within BOUNDARY_POLYGON
     * also go through gcjToWgsApprox, and all others return unchanged.
     */
    public static DPoint correctOffset(DPoint wgsPoint) {
        if (wgsPoint == null) {
            return wgsPoint;
        }
        try {
            if (ErrorReporter3.isInChina(wgsPoint.getLatitude(), wgsPoint.getLongitude())) {
                return gcjToWgsIterative(wgsPoint);
            }
            if (!isInBoundary(wgsPoint.getLatitude(), wgsPoint.getLongitude())) {
                return wgsPoint;
            }
            DPoint gcj = gcjToWgsIterative(wgsPoint);
            return gcjToWgsApprox(gcj.getLatitude(), gcj.getLongitude());
        } catch (Throwable th) {
            ErrorReporter3.logError(th, "OffsetUtil", "b2G");
            return wgsPoint;
        }
    }

    public static boolean isInBoundary(double latitude, double longitude) {
        return ErrorReporter3.isInPolygon(new DPoint(latitude, longitude), BOUNDARY_POLYGON);
    }
}
