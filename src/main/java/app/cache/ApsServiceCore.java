/*
 * Wraps an ApsManager for an Android service. The constructor builds the manager on the
 * application context, and onCreate loads the stored config and state before calling init. onBind
 * hands the bind intent to the manager and exposes its handler through a Messenger, and onDestroy
 * posts message 11 to that handler. Errors in onCreate and onDestroy are reported, not thrown.
 */
package app.cache;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

public final class ApsServiceCore {
    public ApsManager service = null;
    public Context appContext = null;
    public Messenger messenger = null;

    public ApsServiceCore(Context context) {
        appContext = context.getApplicationContext();
        service = new ApsManager(appContext);
    }

    /**
     * 获取IBinder
     *
     * @return IBinder
     */
    public final IBinder onBind(Intent intent) {
        service.parseIntent(intent);
        service.applyIntent(intent);
        // Each bind makes a new Messenger, so messages sent by clients arrive at the manager's
        // handler.
        messenger = new Messenger(service.getHandler());
        return messenger.getBinder();
    }

    /**
     * 销毁Service
     */
    public final void onDestroy() {
        try {
            if (service != null) {
                service.getHandler().sendEmptyMessage(11);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "ApsServiceCore", "onDestroy");
        }
    }

    /**
     * 初始化Service
     */
    public final void onCreate() {
        try {
            ApsManager.initStatic();
            service.storedConfig = AppFileUtils.loadStoredConfig();
            service.storedState = AppFileUtils.loadStoredState();
            service.init();
        } catch (Throwable th) {
            ErrorReporter.report(th, "ApsServiceCore", "onCreate");
        }
    }

}
