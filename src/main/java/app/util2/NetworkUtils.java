/*
 * Queries connectivity and HTTP proxy state. Both helpers swallow exceptions and report "no
 * network" or "no proxy" instead.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 网络工具类
 */
public class NetworkUtils {


    /**
     * Content URI for the telephony provider's preferred APN entry.
     */
    public final static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // May return null when no network is active; any exception also gives null.
            return connectivity.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isProxyEnabled() {
        try {
            String proxyHost = System.getProperty("http.proxyHost"); //获取http代理服务器主机名
            String proxyPort = System.getProperty("http.proxyPort"); //获取http代理服务器端口号
            // A missing port becomes -1. A non-numeric port throws NumberFormatException, which is
            // caught and gives false.
            int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
            // Needs both a non-empty http.proxyHost and a port that was set.
            return !TextUtils.isEmpty(proxyHost) && port != -1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

}
