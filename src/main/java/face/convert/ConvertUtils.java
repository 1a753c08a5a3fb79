package face.convert;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.GeneralSecurityException;

/**
 * Device and key helpers of the face verification: the device id, the network type and the session
 * key sealed for the verification server.
 */
public class ConvertUtils {

    /**
     * The session key is sealed with the verification server's public key, which this build does
     * not carry, so sealing fails; the caller then goes on without a sealed key.
     */
    public static String encryptKey(byte[] key) throws GeneralSecurityException {
        throw new GeneralSecurityException("no public key of the verification server");
    }

    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "WIFI", "MOBILE" (or the type name of another connection), or "NONE" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName().toUpperCase();
    }
}
