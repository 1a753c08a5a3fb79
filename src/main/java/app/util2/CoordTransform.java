/*
 * Approximates a GCJ02-to-WGS84 conversion one axis at a time. Each public method evaluates a
 * polynomial-plus-sine offset around the point shifted by 105 in longitude and 35 in latitude. It
 * then turns that offset into degrees and subtracts it from the input.
 */
package app.util2;

/**
 * 火星坐标（GCJ02）近似转 GPS（WGS84）
 */
public class CoordTransform {
  // 由 GCJ02 坐标计算 WGS84 纬度
  public static double wgsLatitude(double wgLat, double wgLng) {
    double mgLat;
    // Both offset functions take x as longitude minus 105 and y as latitude minus 35. The offset
    // is evaluated at the input point itself, so the result approximates the reverse shift rather
    // than inverting it exactly.
    double dLat = transformLat(wgLng - 105.0, wgLat - 35.0);
    double radLat = wgLat / 180.0 * Math.PI;
    double magic = Math.sin(radLat);
    magic = 1 - 0.00669342162296594323 * magic * magic;
    double sqrtMagic = Math.sqrt(magic);
    // The offset is divided by a length that depends on latitude through magic and sqrtMagic. The
    // longitude version also multiplies that length by cos(radLat), which nears 0 toward the
    // poles.
    dLat = (dLat * 180.0)
            / ((6378245.0 * (1 - 0.00669342162296594323)) / (magic * sqrtMagic) * Math
            .PI);
    mgLat = wgLat - dLat;
    return mgLat;
  }

  // 纬度偏移量
  public static double transformLat(double x, double y) {
    double lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2
            * Math.sqrt(Math.abs(x));
    lat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
            * Math.PI)) * 2.0 / 3.0;
    lat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
    lat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y
            * Math.PI / 30.0)) * 2.0 / 3.0;
    return lat;
  }

  // 由 GCJ02 坐标计算 WGS84 经度
  public static double wgsLongitude(double wgLat, double wgLng) {
    double mgLng;
    double dLng = transformLng(wgLng - 105.0, wgLat - 35.0);
    double radLat = wgLat / 180.0 * Math.PI;
    double magic = Math.sin(radLat);
    magic = 1 - 0.00669342162296594323 * magic * magic;
    double sqrtMagic = Math.sqrt(magic);
    dLng = (dLng * 180.0)
            / (6378245.0 / sqrtMagic * Math.cos(radLat) * Math.PI);
    mgLng = wgLng - dLng;
    return mgLng;
  }

  // 经度偏移量
  public static double transformLng(double x, double y) {
    double lng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1
            * Math.sqrt(Math.abs(x));
    lng += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x
            * Math.PI)) * 2.0 / 3.0;
    // Unlike transformLat, these sine terms use x, the longitude offset, instead of y.
    lng += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
    lng += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x
            / 30.0 * Math.PI)) * 2.0 / 3.0;
    return lng;
  }




}
