/*
 * Starts a payment for one of four pay-type codes and reports the outcome through one static
 * PayCallback. pay() stores the callback, asks ApiService for an order, and hands the response to
 * a handler. AlipayHandler runs the Alipay SDK on a background thread. WxPayHandler sends a WeChat
 * PayReq, and its result arrives later as a local broadcast to payReceiver. HcPayHandler registers
 * that receiver and calls payByAlipay, and OrderSuccessHandler reports success at once. The static
 * callback, pendingOrder and wxRegistered are shared by all calls, so a new pay() replaces the
 * callback of any payment still in progress.
 */
package app.pay;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.ToastHelper;

import com.alipay.sdk.app.PayTask;
import com.callelio.mjpd.App;
import com.callelio.mjpd.bean.HCPayBean;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.ResponseOrder;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.WXOrder;
import com.callelio.mjpd.exception.ForestException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import com.google.gson.Gson;

import analytics.EventTracker;

import user.UserManager;

/**
 * 支付
 */

public class PayManager {

    /**
     * Set on every pay() call and read by every handler and error path through getCallback().
     */
    public static PayCallback callback;

    /**
     * Extra keys that payReceiver reads from the result broadcast.
     */
    public static String typeExtraKey = "type";
    public static String codeExtraKey = "code";
    /**
     * Result codes passed to PayCallback; failCode equals the -1 default that payReceiver uses
     * when the code extra is missing.
     */
    public static int successCode = 0, failCode = -1, cancelCode = -2;

    /**
     * Listens for local broadcasts whose action is this class's name; pay() registers it for type
     * 1 and HcPayHandler registers it on its own path.
     */
    public static BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself before handling, so each registration delivers at most one result
            // and a later broadcast needs a new registration.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(payReceiver);
            int code = intent.getIntExtra(codeExtraKey, -1);
            String tradeNo = null;
            // pendingOrder is set only by WxPayHandler and never cleared here, so it holds the
            // latest WeChat order or is null.
            if (pendingOrder != null) {
                tradeNo = pendingOrder.getTradeNo();
            }
            // A missing type extra defaults to 1, the WeChat pay type in pay().
            getCallback().onPayResult(intent.getIntExtra(typeExtraKey, 1), code, tradeNo);
        }
    };
    public static ResponseOrder pendingOrder;

    /**
     * payType selects the flow: 0 transfer order with Alipay SDK, 1 WeChat, 2 video order reported
     * directly, 3 createHcPay; any other value does nothing.
     */
    public static void pay(Activity activity, CompositeDisposable disposableHolder, int payType, RequestOrder requestOrder, @NonNull PayCallback callback) {
        // Stored before any request starts so the handlers and error callbacks below can reach it.
        PayManager.callback = callback;
        if (payType == 0) {
            Disposable subscription = ApiService.getInstance()
                    .createTransfer(requestOrder)
                    .subscribe(new AlipayHandler(activity), new NetworkErrorHandler("/n3/yvqlcfz/vjbyvq-krwcr") {
                        @Override
                        public void handleForestException(ForestException e) {
                            // On a request error the exception message is passed in the tradeNo
                            // slot, with failCode.
                            getCallback().onPayResult(payType, failCode, e.getMessage());
                        }
                    });
            // The holder is optional; when given, disposing it cancels the pending request.
            if (disposableHolder != null) {
                disposableHolder.add(subscription);
            }
        } else if (payType == 3) {
            Disposable subscription = ApiService.getInstance()
                    .createHcPay(requestOrder)
                    .subscribe(new HcPayHandler(activity), new NetworkErrorHandler("/n3/yvqlcfz/qlw-krwcr") {
                        @Override
                        public void handleForestException(ForestException e) {
                            getCallback().onPayResult(payType, failCode, e.getMessage());
                        }
                    });
            if (disposableHolder != null) {
                disposableHolder.add(subscription);
            }
        } else if (payType == 1) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            // Without WeChat installed only a toast is shown and the callback is never called.
            if (!msgApi.isWXAppInstalled()) {
                ToastHelper.showBottom(activity, "您还未安装微信，无法使用微信支付！");
            } else {
                // Registers the app with WeChat once per process; the flag stays set afterward.
                if (!wxRegistered) {
                    registerWeChat(activity);
                    wxRegistered = true;
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(PayManager.class.getName());
                // Registered before the order request so the result broadcast cannot arrive before
                // the receiver exists.
                LocalBroadcastManager.getInstance(activity).registerReceiver(payReceiver, intentFilter);

                Disposable subscription = ApiService.getInstance()
                        .createOrder(requestOrder, "YOUR_WECHAT_APP_ID")
                        .subscribe(new WxPayHandler(activity), new NetworkErrorHandler("/n3/yvqlcfz/ah-krwcr") {
                            @Override
                            public void handleForestException(ForestException e) {
                                // No broadcast will follow a failed order request, so the receiver
                                // is removed here before failure is reported.
                                LocalBroadcastManager.getInstance(activity).unregisterReceiver(payReceiver);
                                getCallback().onPayResult(payType, failCode, e.getMessage());
                            }
                        });
                if (disposableHolder != null) {
                    disposableHolder.add(subscription);
                }
            }
        } else if (payType == 2) {
            // Success is reported as soon as the order is created, with no external payment step.
            Disposable subscription = ApiService.getInstance()
                    .createVideoOrder(requestOrder)
                    .subscribe(new OrderSuccessHandler(), new NetworkErrorHandler("/n3/yvqlcfz/dcfjbf-skbf-krwcr") {
                        @Override
                        public void handleForestException(ForestException e) {
                            getCallback().onPayResult(payType, failCode, e.getMessage());
                        }
                    });
            if (disposableHolder != null) {
                disposableHolder.add(subscription);
            }
        }
    }

    public static PayCallback getCallback() {
        return callback;
    }

    /**
     * On failure from a network error, the third argument carries the error message, not a trade
     * number.
     */
    public interface PayCallback {
        void onPayResult(int payType, int code, String tradeNo);
    }

    public static boolean wxRegistered;

    /**
     * Holds the activity weakly so the pending order request does not keep it alive.
     */
    public static class AlipayHandler implements ThrowingConsumer<ResponseOrder> {
        public WeakReference<Activity> activityRef;

        public AlipayHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResponseOrder order) {
            // payV2 blocks until the payment flow ends, so the work runs on a new thread started
            // below.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(activityRef.get());
                Map<String, String> result = alipay.payV2(order.getPayStr(), true);
                // Starts as failure: "9000" maps to success, "6001" to cancel, and any other or
                // missing status stays failCode.
                int code = failCode;
                String resultStatus = result.get("resultStatus");
                if (resultStatus != null) {
                    if (resultStatus.equals("9000")) {
                        code = successCode;
                        // pay stats
                        recordPaySuccess();
                    } else if (resultStatus.equals("6001")) {
                        code = cancelCode;
                    }
                }
                int finalCode = code;
                // The result is posted back to the UI thread and always reported as pay type 0.
                activityRef.get().runOnUiThread(() -> getCallback().onPayResult(0, finalCode, order.getTradeNo()));
            };
            new Thread(payRunnable).start();
        }
    }

    public static void recordPaySuccess() {
        reportPayStats();
    }

    /**
     * Used for pay type 2, where creating the order is itself treated as a successful payment.
     */
    public static class OrderSuccessHandler implements ThrowingConsumer<ResponseOrder> {

        public OrderSuccessHandler() {
        }

        @Override
        public void accept(ResponseOrder order) {
            recordPaySuccess();
            getCallback().onPayResult(2, successCode, order.getTradeNo());
        }
    }

    public static class HcPayHandler implements ThrowingConsumer<HCPayBean> {
        public WeakReference<Activity> activityRef;

        public HcPayHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(HCPayBean requestOrder) {
            Activity activity = activityRef.get();
            // If the activity has been collected, nothing is registered or launched and the
            // callback is never called.
            if (activity != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(PayManager.class.getName());
                // The outcome comes back through payReceiver, which takes its trade number from
                // pendingOrder.
                LocalBroadcastManager.getInstance(activity).registerReceiver(PayManager.getPayReceiver(), intentFilter);

                ApiService.getInstance().payByAlipay(activity, requestOrder.getData());
            }
        }

    }

    public static class WxPayHandler implements ThrowingConsumer<ResponseOrder> {
        public WeakReference<Context> contextRef;

        public WxPayHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void accept(ResponseOrder requestOrder) {
            // Kept so payReceiver can report this order's trade number when the result broadcast
            // arrives.
            pendingOrder = requestOrder;
            // getPayStr holds JSON whose fields fill the PayReq below.
            WXOrder wxOrder = new Gson().fromJson(requestOrder.getPayStr(), WXOrder.class);
            IWXAPI api = WXAPIFactory.createWXAPI(contextRef.get(), requestOrder.getAppId());
            PayReq req = new PayReq();
            req.appId = requestOrder.getAppId();
            req.partnerId = wxOrder.getPartnerId();
            req.prepayId = wxOrder.getPrepayId();
            req.packageValue = wxOrder.getPackageValue();
            req.nonceStr = wxOrder.getNonceStr();
            req.timeStamp = wxOrder.getTimeStamp();
            req.sign = wxOrder.getSign();
            // Only hands the request to WeChat; the outcome is reported later through payReceiver,
            // not here.
            api.sendReq(req);
        }

    }

    public static void registerWeChat(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void reportPayStats() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // Does nothing without user info; otherwise getIsNew() == 1 chooses the new-user
            // event, and the total event is tracked in both cases.
            EventTracker.track(App.getInstance(), userInfo.getIsNew() == 1 ? "today_new_male_pay_number" : "today_male_pay_number");
            EventTracker.track(App.getInstance(), "today_male_pay_total");
        }
    }

    public static BroadcastReceiver getPayReceiver() {
        return payReceiver;
    }
}
