/*
 * Declares the controls a map view implementation must provide: setters for map type, layers,
 * gestures, on-screen controls and zoom limits, camera moves, render start, stop and reload,
 * drawing onto a Canvas, and getters for the backing View, center point and load state, plus the
 * info-window operations inherited from IInfoWindowAction.
 */
package app.db.orm;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.amap.api.mapcore.util.dr;
import com.amap.api.mapcore.util.dt;
import com.amap.api.mapcore.util.dz;
import com.amap.api.maps.model.CameraPosition;
import com.autonavi.base.amap.api.mapcore.infowindow.IInfoWindowAction;

public interface MapViewController extends IInfoWindowAction {

    void setMapType(Integer mapType);

    void setTrafficEnabled(Boolean trafficEnabled);

    void setIndoorEnabled(Boolean indoorEnabled);

    void setZoomGesturesEnabled(Boolean gesturesEnabled);

    void moveCamera(CameraPosition cameraPosition);

    /**
     * The marker is addressed by its String id; the boxed visible and zIndex values may be passed
     * as null.
     */
    void setMarkerStyle(String id, Boolean visible, Integer zIndex);

    void setCompassEnabled(Boolean compassEnabled);

    float getZoomScale(int dips);

    dr getProjection();

    dt  getMapConfig();

    dz getMapListener();

    void startRender();

    void stopRender();

    void reloadMap();

    View getMapView();

    void setLevelLimit(Integer gridLevel, Float fadeLevel);

    void setRotateEnabled(Boolean rotateEnabled);

    void drawOnCanvas(Canvas canvas);

    void setRenderOption(dt.u3007o0u3007o0_2 option);

    void setMinZoom(Float minZoom);

    void setLogoPosition(Integer logoPosition);

    void setBuildingsEnabled(Boolean buildingsEnabled);

    void setTiltEnabled(Boolean tiltEnabled);

    void setMapMode(Integer mapMode);

    void setScaleBarPosition(Integer scaleBarPosition);

    Point getCenterPoint();

    void setGestureEnabled(Boolean gestureEnabled);

    void setScaleEnabled(Boolean scaleEnabled);

    /**
     * The only setter taking a primitive, so it can never receive null.
     */
    void setLabelsEnabled(boolean labelsEnabled);

    boolean isMapLoaded();

    void recycle();
}
