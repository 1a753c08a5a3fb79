/*
 * Decides whether a destroy switch is on for the current install channel, and opens an app-store
 * page for an app. isDestroyEnabled compares values in KvStore with the running version and the
 * channel; openMarket builds a view intent and starts it.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callelio.mjpd.App;

import channel.InputAction;

/**
 * 应用实体商店
 */
public class AppStore {
    /**
     * Only the two channel IDs checked below can give true. For each, the stored "vsersionName"
     * must equal the running version name, and that channel's switch, which defaults to 1, must be
     * 0. Any other channel gives false.
     */
    public static boolean  isDestroyEnabled(){

        String versionNameSP = KvStore.getStringOrDefault("vsersionName","");

        String chid = InputAction.getChannel(App.getInstance());
        if ("yinyueali".equals(chid)){  //阿里
            return versionNameSP.equals(AppInfoUtils.getAppVersionName()) && KvStore.getInt("destroySwitchAli",1) == 0;
        }
        if ("yinyuexiaomi".equals(chid)){  //小米
            return versionNameSP.equals(AppInfoUtils.getAppVersionName()) && KvStore.getInt("destroySwitchXm",1) == 0;
        }

        return  false;


    }



    /**
     * 跳转到应用商店
     * @param appStoreId
     * @param packageName 指定应用商店的包名
     */
    public static void openMarket(Context context, String appStoreId, String packageName) {
        Uri uri;
        if ("com.sec.android.app.samsungapps".equals(packageName)) { //三星商店
            uri = Uri.parse(  "http://www.samsungapps.com/appquery/appDetail.as?appId=" + appStoreId);
        } else {
            uri = Uri.parse("market://details?id=" + appStoreId);
        }

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start the
        // store.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null package the system resolves the market URI to any app that handles it;
        // otherwise only the named store is targeted.
        if (packageName != null){
            goToMarket.setPackage(packageName);
        }
        context.startActivity(goToMarket);
    }
}
