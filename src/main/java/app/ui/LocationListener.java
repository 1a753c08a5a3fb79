package app.ui;

import com.amap.api.location.AMapLocation;

/**
 * Receives each location update from the AMap location service.
 */
public interface LocationListener {
    /**
     * 监听定位变化事件
     *
     * @param amapLocation 定位信息
     */
    void onLocationChanged(AMapLocation amapLocation);
}
