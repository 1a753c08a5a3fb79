/*
 * Each AMapLocation callback is passed to iu.a. The returned Inner_3dMap_location is stored in the
 * static field iu.a when jd.a returns true, and is then forwarded to the listener given to
 * setListener, if one is set.
 */
package app.db.orm;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.amap.api.mapcore.util.iu;
import com.amap.api.mapcore.util.jd;

/**
 * 定位监听适配器 (LocationListenerAdapter)
 * 
 * 将 [com.amap.api.location.AMapLocation] 转换为
 * [com.autonavi.amap.mapcore.Inner_3dMap_location]，并转发给已设置的监听器。
 */
public final class LocationListenerAdapter implements AMapLocationListener {
    public Inner_3dMap_locationListener externalListener = null;

    /**
     * 设置接收转换后定位的监听器
     */
    public final void setListener(Inner_3dMap_locationListener listener) {
        this.externalListener = listener;
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        try {
            // 转换为内部定位对象
            Inner_3dMap_location parsedLocation = iu.a(aMapLocation);

            // 有效的定位才记为最近一次定位
            if (jd.a(parsedLocation)) {
                iu.a = parsedLocation;
            }

            // 转发给外部监听器
            if (this.externalListener != null) {
                this.externalListener.onLocationChanged(parsedLocation);
            }
        } catch (Throwable t) {
            // Any Throwable, including one thrown by the external listener, is logged here instead
            // of reaching the SDK caller.
            ErrorLogger.logException(t, "LocationListener", "onLocationChanged");
        }
    }
}
