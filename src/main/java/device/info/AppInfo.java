/*
 * Holds device and app metadata as process-wide static strings, read and written through paired
 * static getters and setters or directly through the public fields. The class is abstract and has
 * no instance state, so every caller in the process sees the same values. Nothing validates,
 * copies or synchronizes the values, so a write from one thread is not guaranteed to be visible to
 * another. WbaSettings.setExtraInfo is one writer, storing its argument into field_y_0.
 */
package device.info;

/**
 * @function 应用信息
 */

public abstract class AppInfo {


    public static String appBundleId;//应用id包名
    /**
     * Like most fields here, this starts as null until a setter or direct assignment fills it, so
     * callers that read before initialisation get null.
     */
    public static String appId;
    public static String subAppId;
    public static String openId;
    public static String appVersion;//应用的版本号
    public static String ecifNo;
    public static String wbaDeviceId;
    public static String waName;
    public static String waVersion;
    public static String currentTimeZone;//当前时区
    /**
     * One of only two fields given a starting value, so getImei returns this initial string rather
     * than null until setImei is called.
     */
    public static String imei = "000000000000000";//IMEI
    /**
     * Starts as the empty string rather than null, so a null check alone will not detect that no
     * device id has been set.
     */
    public static String deviceId = "";
    public static String metricsResolution;//分辨率
    public static String metricsDevice;    //手机型号
    public static String metricsOs;        //操作系统
    public static String metricsOsVersion; //操作系统版本号
    public static String metricsDensity;   //密度
    public static String unionId;
    public static String metricsLocale; //用户的语言
    public static String metricsCarrier; //手机运营商
    /**
     * Also written by WbaSettings.setExtraInfo, so its value can come from either that method or
     * setField_y_0 here.
     */
    public static String field_y_0; //y_0字段

    /**
     * Returns the current shared value directly; no default is substituted when it is null.
     */
    public static String getSubAppId() {
        return subAppId;
    }

    /**
     * Setters overwrite unconditionally, including with null, and whichever write runs last wins.
     */
    public static void setSubAppId(String subAppId) {
        AppInfo.subAppId = subAppId;
    }

    public static String getAppBundleId() {
        return appBundleId;
    }

    public static void setAppBundleId(String appBundleId) {
        AppInfo.appBundleId = appBundleId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AppInfo.appId = appId;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void setOpenId(String openId) {
        AppInfo.openId = openId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        AppInfo.appVersion = appVersion;
    }

    public static String getEcifNo() {
        return ecifNo;
    }

    public static void setEcifNo(String ecifNo) {
        AppInfo.ecifNo = ecifNo;
    }

    public static String getWbaDeviceId() {
        return wbaDeviceId;
    }

    public static void setWbaDeviceId(String wbaDeviceId) {
        AppInfo.wbaDeviceId = wbaDeviceId;
    }

    public static String getWaName() {
        return waName;
    }

    public static void setWaName(String waName) {
        AppInfo.waName = waName;
    }

    public static String getWaVersion() {
        return waVersion;
    }

    public static void setWaVersion(String waVersion) {
        AppInfo.waVersion = waVersion;
    }

    public static String getCurrentTimeZone() {
        return currentTimeZone;
    }

    public static void setCurrentTimeZone(String currentTimeZone) {
        AppInfo.currentTimeZone = currentTimeZone;
    }

    public static String getImei() {
        return imei;
    }

    /**
     * Passing null here replaces the initial value, after which getImei returns null.
     */
    public static void setImei(String imei) {
        AppInfo.imei = imei;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AppInfo.deviceId = deviceId;
    }

    public static String getMetricsResolution() {
        return metricsResolution;
    }

    public static void setMetricsResolution(String metricsResolution) {
        AppInfo.metricsResolution = metricsResolution;
    }

    public static String getMetricsDevice() {
        return metricsDevice;
    }

    public static void setMetricsDevice(String metricsDevice) {
        AppInfo.metricsDevice = metricsDevice;
    }

    public static String getMetricsOs() {
        return metricsOs;
    }

    public static void setMetricsOs(String metricsOs) {
        AppInfo.metricsOs = metricsOs;
    }

    public static String getMetricsOsVersion() {
        return metricsOsVersion;
    }

    public static void setMetricsOsVersion(String metricsOsVersion) {
        AppInfo.metricsOsVersion = metricsOsVersion;
    }

    public static String getMetricsDensity() {
        return metricsDensity;
    }

    public static void setMetricsDensity(String metricsDensity) {
        AppInfo.metricsDensity = metricsDensity;
    }

    public static String getUnionId() {
        return unionId;
    }

    public static void setUnionId(String unionId) {
        AppInfo.unionId = unionId;
    }

    public static String getMetricsLocale() {
        return metricsLocale;
    }

    public static void setMetricsLocale(String metricsLocale) {
        AppInfo.metricsLocale = metricsLocale;
    }

    public static String getMetricsCarrier() {
        return metricsCarrier;
    }

    public static void setMetricsCarrier(String metricsCarrier) {
        AppInfo.metricsCarrier = metricsCarrier;
    }

    public static String getField_y_0() {
        return field_y_0;
    }

    public static void setField_y_0(String field_y_0) {
        // The settings class writes into this same static field, so both paths assign one shared
        // value.
        AppInfo.field_y_0 = field_y_0;
    }
}
