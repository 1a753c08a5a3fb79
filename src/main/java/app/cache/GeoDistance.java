package app.cache;

public final class GeoDistance {

    public static double geoDistance(double aLat, double zeroLat, double eLat, double zeroLng) {
        // Earth radius interpolated linearly between polar (at 90 degrees) and equatorial (at 0 degrees)
        double num = (90.0 - zeroLat) * 21412.0 / 90.0 + 6.356725E06;
        // Degree differences become radians via pi/180 and metres via num. The result is the
        // Euclidean length of both components.
        double num2 = (eLat * 0.01745329238474369 - aLat * 0.01745329238474369)
                * (Math.cos(3.1415927410125732 * zeroLat / 180.0) * num);
        double num4 = (zeroLng * 0.01745329238474369 - zeroLat * 0.01745329238474369) * num;
        return Math.pow(num2 * num2 + num4 * num4, 0.5);
    }
}
