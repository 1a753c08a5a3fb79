/*
 * Plain JUnit checks of GeometryUtil on LatLng points. segmentsIntersect must report crossing,
 * separate and end-touching segments correctly, and crossProduct's sign must separate the two
 * sides of a segment, with zero on its line.
 */
package app.db.orm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;

public class GeometryUtilTest {

    @Test
    public void crossingAndSeparateSegmentsAreTold() {
        LatLng a = new LatLng(0, 0);
        LatLng b = new LatLng(2, 2);
        // The two diagonals of the square from (0,0) to (2,2) cross at (1,1).
        assertTrue(GeometryUtil.segmentsIntersect(a, b, new LatLng(0, 2), new LatLng(2, 0)));
        // This segment lies at latitude 3, beyond b's latitude of 2, so it never meets a to b.
        assertFalse(GeometryUtil.segmentsIntersect(a, b, new LatLng(3, 0), new LatLng(3, 2)));
        // a segment that only touches an end
        assertTrue(GeometryUtil.segmentsIntersect(a, b, new LatLng(2, 2), new LatLng(2, 5)));
    }

    @Test
    public void crossProductUsesBothCoordinatesOfThePoint() {
        LatLng a = new LatLng(0, 0);
        LatLng b = new LatLng(2, 2);
        // either side of the segment gives opposite signs, on its line zero
        double left = GeometryUtil.crossProduct(a, b, new LatLng(0, 2));
        double right = GeometryUtil.crossProduct(a, b, new LatLng(2, 0));
        assertTrue(left * right < 0);
        // (1,1) lies on the line through a and b, so the product is exactly zero.
        assertTrue(GeometryUtil.crossProduct(a, b, new LatLng(1, 1)) == 0);
    }
}
