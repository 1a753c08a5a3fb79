/*
 * Holds shared static map SDK settings: a projection SdkInfo slot, a default key, a version tag
 * string and a minimum confidence value.
 */
package app.db.orm;

/**
 * 高德 SDK 常量与配置 (MapConstants)
 */
public final class MapConstants {

    public static volatile SdkInfo projection = null;

    public static String defaultKey = "";

    // --- SDK 版本 ---
    public static final String VERSION_TAG = new StringBuilder("AMAP_SDK_Android_Map_").append("8.1.0").toString();

    static {
        new StringBuilder("AMAP_SDK_Android_Map_").append("8.1.0").toString();
    }
    
    // --- 全局地图静态配置 ---
    public static float minConfidence = 0.9F;
}
