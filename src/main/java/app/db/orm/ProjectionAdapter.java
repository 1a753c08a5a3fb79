/*
 * Converts between geographic coordinates, screen pixels, map coordinates and tile indices by
 * forwarding each request to the wrapped IAMapDelegate. Conversions borrow pooled point objects,
 * copy the result into a fresh Android or map-model object, then recycle the pooled point, so
 * callers never receive a pooled instance. getVisibleRegion builds on fromScreenLocation for the
 * four screen corners. Most methods return null or a fixed fallback on null or out-of-range input
 * instead of throwing.
 */
package app.db.orm;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.TileProjection;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.mapcore.util.dl;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;
import com.autonavi.base.ae.gmap.GLMapState;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.api.mapcore.IProjectionDelegate;
import com.autonavi.base.amap.mapcore.FPoint;

public final class ProjectionAdapter implements IProjectionDelegate {

    public IAMapDelegate delegate;

    public ProjectionAdapter(IAMapDelegate aMapDelegateImp) {
        delegate = aMapDelegateImp;
    }

    @Override
    public float calculateMapZoomer(LatLng latlng, int h) {
        // Returns 3 as the fallback zoom when the delegate, point, projection state or config is
        // missing; otherwise the config's SX and SY, truncated to int, go with the coordinates and
        // h to dl.a.
        if (delegate == null || latlng == null) {
            return 3f;
        }
        GLMapState glMapState = delegate.getMapProjection();
        IMapConfig mapConfig = delegate.getMapConfig();
        if (glMapState == null || mapConfig == null) {
            return 3f;
        }
        float zoom = dl.a(glMapState, (int) mapConfig.getSX(), (int) mapConfig.getSY(), latlng.latitude, latlng.longitude, h);
        return zoom;
    }

    @Override
    public TileProjection fromBoundsToTile(LatLngBounds latlngbounds, int zoom, int tileSize) throws RemoteException {
        if (latlngbounds == null) {
            return null;
        }
        // Zoom is limited to 0..20 because geo coordinates are shifted right by 20 - zoom, and a
        // larger zoom would make that shift count negative.
        if (zoom < 0 || zoom > 20) {
            return null;
        }
        if (tileSize <= 0) {
            return null;
        }
        IPoint leftBottomIPoint = IPoint.obtain();
        IPoint rightTopIPoint = IPoint.obtain();
        delegate.latlon2Geo(latlngbounds.southwest.latitude, latlngbounds.southwest.longitude, leftBottomIPoint);
        delegate.latlon2Geo(latlngbounds.northeast.latitude, latlngbounds.northeast.longitude, rightTopIPoint);
        // The corners are built from the two geo points: left and bottom come from the southwest
        // point, right and top from the northeast point.
        int leftTopX = leftBottomIPoint.x;
        int leftTopY = rightTopIPoint.y;
        int rightBottomX = rightTopIPoint.x;
        int rightBottomY = leftBottomIPoint.y;
        // Each coordinate is scaled down by 2^(20 - zoom) and divided by tileSize to give a tile
        // index; at zoom 18 with tileSize 256, x = 1100 gives 1100 >> 2 = 275, then 275 / 256 =
        // tile 1.
        int tileLeft = (leftTopX >> (20 - zoom)) / tileSize;
        int tileBottomY = (rightBottomY >> (20 - zoom)) / tileSize;
        int tileRight = (rightBottomX >> (20 - zoom)) / tileSize;
        int tileTopY = (leftTopY >> (20 - zoom)) / tileSize;
        // Subtraction binds tighter than the shift, so this is (x - tile start) >> (20 - zoom),
        // the offset inside the first tile; continuing the example, 1100 - (1 << 2) * 256 = 76,
        // and 76 >> 2 = 19, matching 275 - 256.
        int getTileX = leftTopX - ((tileLeft << (20 - zoom)) * tileSize) >> (20 - zoom);
        int getTileY = leftTopY - ((tileTopY << (20 - zoom)) * tileSize) >> (20 - zoom);
        TileProjection tp = new TileProjection(getTileX, getTileY, tileLeft, tileRight, tileTopY, tileBottomY);
        leftBottomIPoint.recycle();
        rightTopIPoint.recycle();
        return tp;
    }

    @Override
    public LatLng fromScreenLocation(Point screenLocation) throws RemoteException {
        if (screenLocation == null) {
            return null;
        }
        DPoint dPoint = DPoint.obtain();
        delegate.getPixel2LatLng(screenLocation.x, screenLocation.y, dPoint);
        // The delegate fills y with latitude and x with longitude, so the order is swapped for
        // LatLng, and the copy is made before the point returns to the pool.
        LatLng outLatLngNoChange = new LatLng(dPoint.y, dPoint.x);
        dPoint.recycle();
        return outLatLngNoChange;
    }

    @Override
    public AMapCameraInfo getCameraInfo() {
        return delegate.getCamerInfo();
    }

    @Override
    public LatLngBounds getMapBounds(LatLng center, float zoom) throws RemoteException {
        if (delegate == null || center == null) {
            return null;
        }
        return delegate.getMapBounds(center, zoom, 0, 0);
    }

    @Override
    public VisibleRegion getVisibleRegion() throws RemoteException {
        int mapWidth = delegate.getMapWidth();
        int mapHeight = delegate.getMapHeight();
        // The top screen edge is treated as the far side of the view and the bottom edge as the
        // near side; the bounds cover all four corners.
        LatLng tLeft = fromScreenLocation(new Point(0, 0));
        LatLng tRight = fromScreenLocation(new Point(mapWidth, 0));
        LatLng nLeft = fromScreenLocation(new Point(0, mapHeight));
        LatLng nRight = fromScreenLocation(new Point(mapWidth, mapHeight));

        LatLngBounds.Builder builder = LatLngBounds.builder();
        LatLngBounds mLatLngBoundsNoChange;
        LatLng near_Left;
        LatLng near_Right;
        LatLng far_Left;
        LatLng far_Right;
        near_Left = nLeft;
        near_Right = nRight;
        far_Left = tLeft;
        far_Right = tRight;
        builder.include(near_Left).include(near_Right).include(far_Left).include(far_Right);
        mLatLngBoundsNoChange = builder.build();

        VisibleRegion vRegion = new VisibleRegion(near_Left, near_Right, far_Left, far_Right, mLatLngBoundsNoChange);
        return vRegion;
    }

    @Override
    public float toMapLenWithWin(int pixel){
        // Zero or negative pixel lengths give 0 without calling the delegate.
        if(pixel <= 0){
            return 0;
        }
        return delegate.toMapLenWithWin(pixel);
    }

    @Override
    public PointF toMapLocation(LatLng hopeGeoLatLng) throws RemoteException {
        if (hopeGeoLatLng == null) {
            return null;
        }
        FPoint fPoint = FPoint.obtain();
        // Map coordinates come back through an FPoint into a PointF, so they keep fractions,
        // unlike the integer Point of toScreenLocation.
        final IAMapDelegate pm = delegate;
        pm.getLatLng2Map(hopeGeoLatLng.latitude, hopeGeoLatLng.longitude, fPoint);
        PointF pointFNoChange = new PointF(fPoint.x, fPoint.y);
        fPoint.recycle();
        return pointFNoChange;
    }

    @Override
    public Point toScreenLocation(LatLng hopeGeoLatLng) throws RemoteException {
        if (hopeGeoLatLng == null) {
            return null;
        }
        IPoint iPoint = IPoint.obtain();
        final IAMapDelegate pm = delegate;
        pm.getLatLng2Pixel(hopeGeoLatLng.latitude, hopeGeoLatLng.longitude, iPoint);
        Point pointNoChange = new Point(iPoint.x, iPoint.y);
        iPoint.recycle();
        return pointNoChange;
    }
}
