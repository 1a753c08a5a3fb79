/*
 * Serves as an RxJava error consumer for network calls. It first sends the stack trace, the
 * request url and the stored uid to the analytics error reporter. It then maps the throwable's
 * type to a ForestException code, passing server-side ForestExceptions through unchanged. Code
 * 10000 clears the login state and opens LoginActivity, and code 14003 refetches the user center
 * and broadcasts it. Every path ends by logging and calling handleForestException. The disposable
 * and contextRef fields are the only state these steps share.
 */
package api.callback;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.callelio.mjpd.App;
import com.callelio.mjpd.activity.LoginActivity;
import com.callelio.mjpd.exception.ForestException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DataHelper;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.TreeMap;

import javax.net.ssl.SSLHandshakeException;

import app.nim.session.NimSessionHelper;

import io.reactivex.functions.Consumer;

import org.json.JSONException;

import retrofit2.HttpException;

import app.util2.KvStore;
import app.util2.AppLog;
import app.util2.ToastHelper;

import analytics.EventTracker;
import user.UserManager;

public class NetworkErrorHandler implements Consumer<Throwable> {

    /**
     * Holds the user-center request started for code 14003; the success callback disposes it once
     * the broadcast is sent.
     */
    public Disposable disposable;

    /**
     * Appended to the analytics report and put into the logout event; when null or empty, the
     * report carries only the uid.
     */
    public String url;
    /**
     * Read only when code 10000 arrives off the main thread; if it is null, cleared, or not an
     * Activity, that path opens no login screen.
     */
    public WeakReference<? extends Context> contextRef;

    /**
     * Leaves contextRef null, so a code 10000 handled on a background thread clears state but does
     * not navigate.
     */
    public NetworkErrorHandler(String url) {
        this.url = url;
    }

    public NetworkErrorHandler(Context context, String url) {
        this.url = url;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void accept(final Throwable throwable) {
        try {
            // With url "a/b" and uid 7 the report ends "\n  url=a/b ,uid:7"; uid falls back to 0
            // when none is stored.
            String unknownMistake = DataHelper.convertExceptionToString(throwable);
            long uid = KvStore.getLong("uid", 0L);
            if (TextUtils.isEmpty(url)) {
                unknownMistake += "\n uid:" + uid;
            } else {
                unknownMistake += "\n  url=" + url + " ,uid:" + uid;
            }
            // Exceptions thrown while building or sending the report are dropped, so the mapping
            // below still runs.
            MobclickAgent.reportError(App.getInstance(), unknownMistake);
        } catch (Exception e) {
        }

        // Falls back to toString() when there is no message; used in the log line and to build
        // errors for unmatched types.
        String message = (throwable.getMessage() == null) ? throwable.toString() : throwable.getMessage();

        ForestException error;
        // Checks run top to bottom and the first matching type decides the code.
        if (throwable instanceof SocketTimeoutException) {
            error = new ForestException(45401);
        } else if (throwable instanceof HttpException) {
            error = new ForestException(45404);
        } else if (throwable instanceof ConnectException ||
                throwable instanceof UnknownHostException ||
                throwable instanceof NoRouteToHostException) {
            error = new ForestException(45402,
                    "无法访问网络,请检查您的网络状态");
            // No-connectivity errors are the only ones that also show a toast.
            ToastHelper.showBottom(App.getInstance(), "无法访问网络,请检查您的网络状态");
        } else if (throwable instanceof JsonParseException
                || throwable instanceof ParseException
                || throwable instanceof JSONException) {
            error = new ForestException(45405);
        } else if (throwable instanceof UnknownServiceException) {
            error = new ForestException(45403);
        } else if (throwable instanceof SSLHandshakeException) {
            error = new ForestException(45406);
        } else if (throwable instanceof ForestException) {
            // Codes other than 10000 and 14003 fall through to logging with no extra action.
            error = (ForestException) throwable;
            switch (error.getErrorCode()) {
                case 10000:
                    // The "token" entry carries the stored uid, not a token value.
                    TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
                    params.put("content", error.getErrorCode() + "");
                    params.put("url", url);
                    params.put("token", KvStore.getLong("uid", 0L));
                    EventTracker.track("退出登录", 11002, params);
                    AppLog.error("ErrorAction", "doNext: " + "清理数据 退出到登录界面");
                    // State is cleared before navigating, so the login screen never starts with
                    // stale user, IM session or login data.
                    UserManager.getInstance().clearUser();
                    NimSessionHelper.logout();
                    KvStore.clearLoginInfo();
                    // On the main thread the activity starts directly; FLAG_ACTIVITY_NEW_TASK is
                    // needed because the application context, not an Activity, starts it.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Intent intent = new Intent(App.getInstance(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msg", "哎呀！网络异常，请重新登录><");
                        App.getInstance().startActivity(intent);
                        App.finishActivities(App.getInstance());
                    } else {
                        // Off the main thread, the same start is posted through the caller's
                        // Activity so it runs on the UI thread.
                        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
                            ((Activity) contextRef.get()).runOnUiThread(() -> {
                                Intent intent = new Intent(App.getInstance(),
                                        LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("msg", "哎呀！网络异常，请重新登录><");
                                App.getInstance().startActivity(intent);
                                App.finishActivities(App.getInstance());
                            });
                        }
                    }
                    break;
                case 14003:
                    //触发更新usercenter 并销毁这个接口引用
                    disposable = ApiService.getInstance().fetchUserCenter()
                        .subscribe(userCenter -> {
                                Intent intent = new Intent(".UserCenter");
                                intent.putExtra("userCenter", userCenter);
                                App.getInstance().sendBroadcast(intent);
                                if (null != disposable && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            },
                            NetworkErrorHandler.this);
                    break;

            }
        } else {
            // Any throwable not matched above becomes a message-only ForestException.
            error = new ForestException(message);
        }
        //在此处统一打印日志
        AppLog.error("HttpClient", "ErrorAction throwable.getMessage() = " + message +
                "\t" + "ErrorCode = " + error.getErrorCode());
        // Receives every mapped error, including those already acted on by the 10000 and 14003
        // cases.
        handleForestException(error);
    }

    /**
     * Does nothing here; a subclass can override it to react to the mapped error.
     */
    public void handleForestException(ForestException e) {

    }
}
