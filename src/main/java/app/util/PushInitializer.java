package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;

/**
 * Sets up the push SDK. The app key, channel and message secret come from the manifest's
 * meta-data (UMENG_APPKEY, UMENG_CHANNEL, UMENG_MESSAGE_SECRET).
 */
public class PushInitializer {

    /**
     * The notification-click handler App builds in its constructor.
     */
    public static UmengNotificationClickHandler clickHandler;

    /**
     * At process start: pre-initialises the SDK and hands the click handler to the push agent.
     */
    public static void initAccs(Context context) {
        UMConfigure.preInit(context, metaData(context, "UMENG_APPKEY"), metaData(context, "UMENG_CHANNEL"));
        if (clickHandler != null) {
            PushAgent.getInstance(context).setNotificationClickHandler(clickHandler);
        }
    }

    /**
     * After login: initialises the SDK and registers this device for push.
     */
    public static void init(Context context) {
        UMConfigure.init(context, metaData(context, "UMENG_APPKEY"), metaData(context, "UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, metaData(context, "UMENG_MESSAGE_SECRET"));
        PushAgent pushAgent = PushAgent.getInstance(context);
        if (clickHandler != null) {
            pushAgent.setNotificationClickHandler(clickHandler);
        }
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("PushInitializer", "push registered: " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w("PushInitializer", "push register failed: " + code + " " + message);
            }
        });
    }

    public static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            return bundle == null ? null : bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
