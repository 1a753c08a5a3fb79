/*
 * Holds a caller-supplied byte body and parameter map as a request to one fixed HTTPS endpoint,
 * returning both unchanged from the overridden getters and no request headers.
 */
package app.device.net;

import com.amap.api.mapcore.util.hd;

import java.util.Map;

/**
 * 设备 adius 接口请求（单连接，HTTPS）
 */
public final class DeviceRequest extends hd {

    /**
     * Body and params are stored by reference, so changes the caller makes later show up in what
     * getEntityBytes and getParams return.
     */
    public byte[] body;
    public Map<String, String> params;
    public DeviceRequest(byte[] body, Map<String, String> params) {
        this.body = body;
        this.params = params;
        setDegradeAbility(hd.a.e);
        setHttpProtocol(hd.c.b);
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final byte[] getEntityBytes() {
        return body;
    }

    @Override
    public final String getURL() {
        return "https://adiu.amap.com/ws/device/adius";
    }

    @Override
    public final Map<String, String> getRequestHead() {
        return null;
    }
}
