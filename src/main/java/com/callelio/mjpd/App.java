/*
 * Application subclass that starts the app's libraries and keeps app-wide state in one static
 * instance. onCreate sets up key-value storage, the session helper, the logging component, push
 * and toasts, then registers a lifecycle listener. The listener counts started activities to tell
 * foreground from background: on return to the foreground it restarts the session clock, tracks a
 * wake-up after more than 30 seconds away and calls requestFaceAuth; on going to the background it
 * tracks the time spent. Screens add and remove themselves from a shared activity list through the
 * static helpers, which can then finish all or most of them.
 */
package com.callelio.mjpd;

import app.util.PushInitializer;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.hjq.toast.ToastUtils;
import com.callelio.mjpd.bean.respond.AuthFaceidBean;
import com.callelio.mjpd.exception.ForestException;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import analytics.EventTracker;

import app.nim.session.NimSessionHelper;

import api.callback.NetworkErrorHandler;

import app.util2.KvStore;
import app.util2.CustomToastStyle;
import app.util2.DeviceIdManager;

import component.AppComponent;
import component.AppLogger;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.plugins.RxJavaPlugins;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null and getComponent throws NullPointerException if
     * called before that.
     */
    public static App instance;
    // Activity栈管理
    public final List<Activity> activities = new LinkedList<>();
    /**
     * Stays empty until the OAID callback in initDeviceId assigns it.
     */
    public static String deviceId = "";
    /**
     * Started minus stopped activities; zero means no activity is visible.
     */
    public int activeCount; // 活跃Activity计数
    public static long sessionStartTime; // 会话开始时间
    /**
     * Zero until the first time the app goes to the background, which keeps the wake-up event from
     * firing on first launch.
     */
    public long backgroundTime; // 进入后台时间
    public AppComponent component;
    /**
     * Holds only the most recent face-auth subscription.
     */
    public Disposable authDisposable;

    /**
     * Set in the constructor, which runs before onCreate, so the handler exists when onCreate
     * starts push. Each handler logs the message as JSON; the last three also keep the default
     * behaviour through super.
     */
    public App() {
        // Handed to the push agent by PushInitializer.initAccs in onCreate.
        PushInitializer.clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // No super call here, so a custom action is only logged.
                System.out.println("dealWithCustomAction======" + JSON.toJSONString(msg));
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                System.out.println("launchApp======" + JSON.toJSONString(msg));
            }
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                System.out.println("openActivity======" + JSON.toJSONString(msg));

            }
            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                System.out.println("openUrl======" + JSON.toJSONString(msg));

            }

        };
    }


    public boolean isDebuggable() {
        // Example: a debug build sets the FLAG_DEBUGGABLE bit, the mask is non-zero, and the
        // result is true.
        return 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public void initDeviceId() {
        // The player config is global, so it applies to every video view created after this call.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayOnMobileNetwork(true)    // 全局设置是否允许在移动网络播放视频
                .setPlayerFactory(ExoMediaPlayerFactory.create()) // 使用 Exo 播放器
                .build());
        try {
            UMConfigure.getOaid(this, oaid -> {
                // oaid 就是获取到的 OAID 值

                if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid)) {
                    // When the OAID is empty or the all-zero value, the id comes from
                    // DeviceIdManager instead.
                    deviceId =
                            DeviceIdManager.getInstance(this).getDeviceId();
                } else {
                    deviceId = oaid;
                    // Only an OAID is saved under "deviceId"; the fallback value is not written
                    // here.
                    KvStore.putString("deviceId", oaid);
                }
                // The report runs on the main looper, whatever thread delivered the OAID.
                new Handler(Looper.getMainLooper()).post(() -> {
                    ApiService.getInstance().reportUuid(deviceId);
                });
            });
        } catch (Exception e) {

        }
    }


    /**
     * 注册生命周期监听
     */
    public void registerLifecycleCallbacks() {
        // Only the started and stopped callbacks act; the others are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Runs only for the first activity to start, meaning the app is coming to the
                // foreground.
                if (activeCount == 0) {
                    NimSessionHelper.clearAllChattingAccount();
                }
                // 从后台唤醒
                if (activeCount == 0) {
                    sessionStartTime = System.currentTimeMillis();
                    // Example: back after 45 s gives 45000 > 30000, so the wake-up is tracked;
                    // after 20 s it is not, and on first launch backgroundTime is 0 so nothing is
                    // tracked.
                    if (backgroundTime > 0
                            && System.currentTimeMillis() - backgroundTime > 30 * 1000) {
                        EventTracker.track("客户端唤醒", 7501);
                    }
                    requestFaceAuth();
                }
                // Incremented after the checks so the first started activity still sees a count of
                // zero.
                activeCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeCount--;
                // Zero here means the last visible activity stopped, so the app has gone to the
                // background.
                if (activeCount == 0) {
                    backgroundTime = System.currentTimeMillis();
                    // 计算停留时长
                    long duration = System.currentTimeMillis() - sessionStartTime;
                    TreeMap<String, Object> params = new TreeMap<>();
                    // Integer division drops the remainder: 95400 ms becomes 95 seconds.
                    params.put("stay_time", duration / 1000); // 秒级单位

                    EventTracker.trackWithParams(
                            "APP使用时长",
                            7502,
                            params
                    );
                    NimSessionHelper.resetChattingAccount();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // From API 28, processes of one app may not share a WebView data directory. This must run
        // before any WebView is created in the process; the process name gives each process its own suffix.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            WebView.setDataDirectorySuffix(processName);
        }
        // Storage and the helpers after it start before the lifecycle listener, so they are ready
        // before the first activity starts.
        MMKV.initialize(this);
        NimSessionHelper.initNim(this);
        component = AppLogger.create(this);
        PushInitializer.initAccs(this);
        RxJavaPlugins.setErrorHandler(e -> {

        });
        ToastUtils.init(instance, new CustomToastStyle(instance));
        registerLifecycleCallbacks();

        // A session start from process launch; the first onActivityStarted at a zero count sets it
        // again.
        sessionStartTime = System.currentTimeMillis();
    }

    public static AppComponent getComponent() {
        return instance.component;
    }


    public static App getInstance() {
        return instance;
    }

    @SuppressLint("CheckResult")
    public final void requestFaceAuth() {
        // No request is made without a saved token, or while the latitude is the string "0".
        if (TextUtils.isEmpty(KvStore.getString("token"))) {
            return;
        }
        String latitude = ApiService.latitude;
        if ("0".equals(latitude)) {
            return;
        }
        // A lambda can only capture effectively final locals, so a one-element array lets both
        // callbacks reach the Disposable that subscribe returns.
        final Disposable[] current = new Disposable[1];
        authDisposable = current[0] = ApiService.getInstance().fetchOneselfSwitch().subscribe(
                response -> {
                    if (response) {
                        // The event is posted only when the switch is true; a false result just
                        // releases the subscription.
                        EventBus.getDefault().post(new AuthFaceidBean());
                    }
                    // The subscription releases itself once a result arrives. The field is
                    // overwritten by every call to requestFaceAuth, so it refers only to the
                    // latest request; each callback releases only its own subscription.
                    if (current[0] != null && !current[0].isDisposed()) {
                        current[0].dispose();
                    }
                },
                new NetworkErrorHandler("/n3/edcr/sucsp-jkgbf") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        // An error releases the subscription the same way a result does.
                        if (current[0] != null && !current[0].isDisposed()) {
                            current[0].dispose();
                        }
                    }
                }
        );
    }

    /**
     * 注册Activity
     */
    public static void registerActivity(Activity activity) {
        // A null activity, or one whose Application is not an App, is ignored.
        if (activity == null) return;
        Application app = activity.getApplication();
        if (app instanceof App) {
            List<Activity> activities = ((App) app).activities;
            // The contains check stops the same activity from being added twice.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     * 清除Activity
     */
    public static void unregisterActivity(Activity activity) {
        if (activity == null) return;
        Application app = activity.getApplication();
        if (app instanceof App) {
            List<Activity> activities = ((App) app).activities;
            // Removing an activity that is not in the list does nothing.
            activities.remove(activity);
        }
    }

    /**
     * 移除所有Activity
     */
    public static void finishAllActivities(Activity activity) {
        if (activity == null) return;
        finishActivities(activity.getApplication());
    }

    public static void finishActivities(Application app) {
        if (app instanceof App) {
            List<Activity> activities = ((App) app).activities;
            // Each tracked activity is finished, but nothing is removed from the list here.
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    /**
     * 移除所有Activity (排除特定activity)
     */
    public static void finishOtherActivities(Activity activity, Class<? extends Activity> clz) {
        // This casts with no null or type check, so the activity must be non-null and belong to an
        // App. Classes are compared exactly, so subclasses of clz are still finished.
        List<Activity> activities = ((App) activity.getApplication()).activities;
        for (Activity item : activities) {
            if (item.getClass() == clz) {
                continue;
            }
            item.finish();
        }
    }

}
