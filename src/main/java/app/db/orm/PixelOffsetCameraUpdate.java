/*
 * Moves the map center to the geo point found at a pixel offset from the screen center, converting
 * through the map state's P20 coordinates; merging with another update does nothing.
 */
package app.db.orm;

import android.graphics.Point;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

public final class PixelOffsetCameraUpdate extends AbstractCameraUpdateMessage {
    @Override
    public final void runCameraUpdate(IGLMapState iGLMapState) {
        // e.g. width 800, height 600, xPixel 50 and yPixel -20 give pixel (450, 280); the int
        // casts drop any fraction.
        float f = this.xPixel + (width / 2.0f);
        float f2 = this.yPixel + (height / 2.0f);
        Point point = new Point();
        PixelOffsetCameraUpdate.screenToGeoPoint(iGLMapState, (int) f, (int) f2, point);
        iGLMapState.setMapGeoCenter(point.x, point.y);
    }

    public static void screenToGeoPoint(final IGLMapState iGLMapState, final int n, final int n2, final Point point) {
        iGLMapState.screenToP20Point(n, n2, point);
    }

    @Override
    public final void mergeCameraUpdateDelegate(final AbstractCameraUpdateMessage abstractCameraUpdateMessage) {
    }
}
