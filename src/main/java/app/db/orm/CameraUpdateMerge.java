/*
 * A camera update that, when merged into another update, overwrites only the fields it has set.
 * When run, it applies a normal camera change to the given map state.
 */
package app.db.orm;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;

public final class CameraUpdateMerge extends AbstractCameraUpdateMessage {
    @Override // com.autonavi.amap.mapcore.AbstractCameraUpdateMessage
    public final void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage update) {
        DPoint geoPoint = this.geoPoint;
        // A null geo point or a NaN zoom, bearing or tilt counts as unset, so the target keeps its
        // own value; for example, NaN zoom with tilt 30 changes only the tilt.
        update.geoPoint = geoPoint == null ? update.geoPoint : geoPoint;
        update.zoom = Float.isNaN(this.zoom) ? update.zoom : this.zoom;
        update.bearing = Float.isNaN(this.bearing) ? update.bearing : this.bearing;
        update.tilt = Float.isNaN(this.tilt) ? update.tilt : this.tilt;
    }

    @Override // com.autonavi.amap.mapcore.AbstractCameraUpdateMessage
    public final void runCameraUpdate(IGLMapState glMapEngine2) {
        normalChange(glMapEngine2);
    }
}
