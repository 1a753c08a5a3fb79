/*
 * Checks whether GPS or network location is switched on, and opens the system location settings
 * screen from a Fragment or an Activity. The outcome is delivered to that caller's
 * onActivityResult under the given request code.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

/**
 * 位置工具类
 */
public class LocationUtils {

    // 定位服务是否开启
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager is treated as enabled.
        if (locationManager == null) {
            return true;
        }
        
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        
        return gpsEnabled || networkEnabled;
    }
    
    // 打开定位设置的方法（针对Fragment）
    public static void openLocationSettings(Fragment fragment, int requestCode) {
        // Any failure, such as no activity handling the settings action, is only printed, and the
        // caller then receives no result for requestCode.
        try {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    // 打开定位设置的方法（针对Activity）
    public static void openLocationSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
