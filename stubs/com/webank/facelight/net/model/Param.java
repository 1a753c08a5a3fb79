/*
 * Keeps the current verification's values in static fields shared by the whole process; each is
 * null until its setter runs, and a later set replaces it for every reader.
 */
package com.webank.facelight.net.model;

/**
 * Stand-in for the face SDK's request parameters: the values of the current verification that
 * every request to the verification server carries.
 */
public class Param {
    private static String appId;
    private static String orderNo;
    private static String userId;
    private static String version;
    private static String compareMode;
    private static String faceId;
    private static String gradeCompareType;
    private static String csrfToken;
    private static String enKey;
    private static String imei;
    private static String deviceInfo;

    public static String getAppId() { return appId; }
    public static void setAppId(String v) { appId = v; }
    public static String getOrderNo() { return orderNo; }
    public static void setOrderNo(String v) { orderNo = v; }
    public static String getUserId() { return userId; }
    public static void setUserId(String v) { userId = v; }
    public static String getVersion() { return version; }
    public static void setVersion(String v) { version = v; }
    public static String getCompareMode() { return compareMode; }
    public static void setCompareMode(String v) { compareMode = v; }
    public static String getFaceId() { return faceId; }
    public static void setFaceId(String v) { faceId = v; }
    public static String getGradeCompareType() { return gradeCompareType; }
    public static void setGradeCompareType(String v) { gradeCompareType = v; }
    public static String getCsrfToken() { return csrfToken; }
    public static void setCsrfToken(String v) { csrfToken = v; }
    public static String getEnKey() { return enKey; }
    public static void setEnKey(String v) { enKey = v; }
    public static String getImei() { return imei; }
    public static void setImei(String v) { imei = v; }
    public static String getDeviceInfo() { return deviceInfo; }
    public static void setDeviceInfo(String v) { deviceInfo = v; }
}
