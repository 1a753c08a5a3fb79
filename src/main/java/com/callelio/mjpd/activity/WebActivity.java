/*
 * Hosts a web page in a WebView and lets that page drive native features through the YYNative
 * JavaScript bridge: paying, opening the member center and sharing. The page calls
 * WebJsInterface.pay, which stores payContent and tradeNo on the activity and then starts a
 * payment. The outcome reaches onPayResult either from the payment thread or through
 * payResultReceiver. onPayResult marks the current user as VIP when payContent is 1 and the code
 * is a success, then calls the page's payResult function. Links to other hosts and downloads are
 * handed to outside apps, and Back walks the WebView history before closing.
 */
package com.callelio.mjpd.activity;

import api.ApiService;



import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.GlobalBean;
import com.callelio.mjpd.bean.ResponseOrder;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.WXOrder;
import com.callelio.mjpd.widget.LollipopFixedWebView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.pay.PayManager;

import com.google.gson.Gson;

import app.dialog.ShareDialog;

import user.UserManager;

import app.util2.ToastHelper;

public class WebActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    public TextView txt_title;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.ll_web)
    public LollipopFixedWebView ll_web;

    /**
     * Created on the first share call and reused by every later one, so its callback is set only
     * once.
     */
    public ShareDialog shareDialog;
    /**
     * Written by pay() from the order JSON; only the value 1 combined with a success code upgrades
     * the stored user in onPayResult.
     */
    public int payContent;
    /**
     * Order number from the most recent pay() call, echoed back to the page with every result.
     */
    public String tradeNo;

    /**
     * Receives local broadcasts whose action is the PayManager class name; a broadcast without the
     * code extra counts as PayManager.failCode.
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra(PayManager.codeExtraKey, PayManager.failCode);
            onPayResult(code);
        }
    };


    /**
     * The url extra is read twice: once for the first load and again on each navigation to compare
     * hosts.
     */
    public static void start(Context source, String url) {
        Intent i = new Intent(source, WebActivity.class);
        i.putExtra("url", url);
        source.startActivity(i);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Runs on the UI thread, both from the runOnUiThread post in startAlipay and from the
     * broadcast receiver. The local user is updated before the page is told, so a page that
     * reloads on success already sees the VIP flags.
     */
    public final void onPayResult(int code) {
        if (payContent == 1) {
            if (code == PayManager.successCode) {
                UserInfo userInfo = UserManager.getInstance().getCurrentUser();
                userInfo.setIsVip(1);
                userInfo.setIsVerifyCode(1);
                UserManager.getInstance().saveUser(userInfo);
                UserManager.getInstance().updateUserInfo(userInfo);
            }

        }
        // A digit trade number goes to the page as a JavaScript number; any other is quoted.
        ll_web.loadUrl("javascript:payResult(" + code + ","
                + (tradeNo != null && tradeNo.matches("[1-9][0-9]*") ? tradeNo : JSON.toJSONString(tradeNo)) + ")");

    }

    /**
     * The JavaScript interface is added before the first loadUrl, so the bridge already exists
     * when the initial page runs its scripts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        WebSettings ws = ll_web.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setAppCacheEnabled(false);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);  //自适应屏幕
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadsImagesAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);

        ll_web.setVerticalScrollBarEnabled(false);
        ll_web.setVerticalScrollbarOverlay(false);
        ll_web.setHorizontalScrollBarEnabled(false);
        ll_web.setHorizontalScrollbarOverlay(false);

        ll_web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation to a different host leaves the app: if the start URL has host A and a
                // link points to host B, the link opens through ACTION_VIEW and the WebView stays
                // put. If the start URL has no host, every link loads in place. Returning true in
                // both branches means the WebView never loads the URL on its own.
                String startUrl = getIntent().getStringExtra("url");
                String startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
                if (startHost != null && !startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });

        // Page scripts reach the WebJsInterface methods as YYNative.pay(json),
        // YYNative.startVip(), YYNative.openShare(json) and YYNative.openShareType(json).
        ll_web.addJavascriptInterface(new WebJsInterface(this), "YYNative");

        ll_web.loadUrl(getIntent().getStringExtra("url"));

        // 使用WebChromeClient
        ll_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String mTitle) {
                super.onReceivedTitle(view, mTitle);
                // 标题为空或为网址时显示默认标题
                if (TextUtils.isEmpty(mTitle) || mTitle.startsWith("http")) {
                    mTitle = "示例应用";
                }
                txt_title.setText(mTitle);
            }
        });


        // Downloads are not saved by the app; each one is handed to whatever app can view the URL,
        // and a failure to find one is only logged.
        ll_web.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i); //如果在应用当中，找不到可以响应的程序会抛出ActivityNotFoundException
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Registered for as long as the activity lives and removed in onDestroy; without it,
        // payments that report through PayManager broadcasts would never reach the page.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PayManager.class.getName());
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, intentFilter);


    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed first; the receiver is still unregistered afterward, so a late
        // broadcast cannot call loadUrl on the destroyed view.
        ll_web.destroy();
        if (payResultReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // onPause and onResume are forwarded to the WebView so its page is paused and resumed
        // together with the activity.
        ll_web.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        ll_web.onResume();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 17 is the request code used by startVip for the member center; a RESULT_OK there reloads
        // the page so it can show the new membership state.
        if (17 == requestCode) {
            if (resultCode == RESULT_OK) {
                ll_web.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * Back steps through the page history first and closes the activity only when there is no
     * earlier page.
     */
    public final void goBackOrFinish() {
        if (ll_web.canGoBack())
            ll_web.goBack();
        else
            finish();
    }

    public final void showShareDialog(GlobalBean.ShareConfigBean bean, boolean show) {
        showShareDialogFull(bean, 0, show, null);
    }

    /**
     * Every call reconfigures the same dialog with the given view type, QR code URL and config.
     * When show is false, the dialog is only prepared, as openShareType needs.
     */
    public final void showShareDialogFull(GlobalBean.ShareConfigBean bean, int viewType, boolean show, String QRcodeURL) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            // The dialog's callback triggers a remote logout through ApiService.
            shareDialog.setCallback(() -> ApiService.getInstance().logoutRemote());
        }
        shareDialog.setShareType(viewType);
        shareDialog.showQrCode(QRcodeURL);
        shareDialog.setShareConfig(bean);
        if (show) {
            // A second show request while the dialog is already open does nothing beyond the
            // reconfiguration above.
            if (shareDialog.isShowing()) return;
            shareDialog.show();
        }
    }

    /**
     * Holds the activity through a WeakReference, so the WebView's reference to this bridge does
     * not keep a finished activity alive; each entry point returns quietly once the activity is
     * gone.
     */
    public static class WebJsInterface {
        public WeakReference<WebActivity> activityRef;

        public WebJsInterface(WebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public void pay(String json) {

            // Empty JSON or a collected activity ends the call before any parsing, so no payment
            // starts and the page gets no payResult.
            if (activityRef == null || activityRef.get() == null || TextUtils.isEmpty(json))
                return;
            WebActivity activity = activityRef.get();
            ResponseOrder orderBean = JSON.parseObject(json, ResponseOrder.class);

            // 0 微信 1 支付宝
            activity.payContent = orderBean.getPayContent();
            activity.tradeNo = orderBean.getTradeNo();

            // Type 1 goes to the PayTask flow. Every other value goes to the WeChat flow, which
            // first needs the WeChat app installed; otherwise a toast is shown and no result is
            // sent to the page.
            if (orderBean.getType() == 1) {
                startAlipay(orderBean);

            } else {
                IWXAPI wechatApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                if (!wechatApi.isWXAppInstalled()) {
                    ToastHelper.showBottom(activity, "您还未安装微信，无法使用微信支付！");
                    return;
                }
                startWechatPay(orderBean);
            }
        }

        /**
         * Opens the member center with request code 17, which onActivityResult matches to reload
         * the page.
         */
        @JavascriptInterface
        public void startVip() {
            if (activityRef == null || activityRef.get() == null) return;
            WebActivity context = activityRef.get();
            Intent i = new Intent(context, MemberCenterActivity.class);
            context.startActivityForResult(i, 17);
        }


        @JavascriptInterface
        public void openShare(String json) {
            if (activityRef == null || activityRef.get() == null || TextUtils.isEmpty(json))
                return;

            GlobalBean.ShareConfigBean bean = JSON.parseObject(json, GlobalBean.ShareConfigBean.class);
            // viewType 0 shows the default share dialog; any other value shows view type 1 with
            // the bean's url as the QR code.
            if (bean.getViewType() == 0) {
                activityRef.get().showShareDialog(bean, true);
            } else {
                activityRef.get().showShareDialogFull(bean, 1, true, bean.getUrl());
            }
        }

        @JavascriptInterface
        public void openShareType(String json) {
            if (activityRef == null || activityRef.get() == null || TextUtils.isEmpty(json))
                return;

            WebActivity activity = activityRef.get();
            GlobalBean.ShareConfigBean bean = JSON.parseObject(json, GlobalBean.ShareConfigBean.class);
            // The dialog is configured but not shown; the share is then sent straight to the
            // target chosen by type: 1 calls shareToWeChat, 2 calls shareToFriends, and any other
            // value does nothing.
            activity.showShareDialog(bean, false);

            switch (bean.getType()) {
                case 1:
                    activity.shareDialog.shareToWeChat();
                    break;

                case 2:
                    activity.shareDialog.shareToFriends();
                    break;

                default:
                    break;

            }
        }


        /**
         * payV2 blocks until the payment screen finishes, so it runs on a new thread, and the
         * result is posted back to the UI thread.
         */
        public final void startAlipay(ResponseOrder order) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(activityRef.get());
                Map<String, String> result = alipay.payV2(order.getPayStr(), true);

                String resultStatus = result.get("resultStatus");
                int resultCode = PayManager.failCode;
                // Status 9000 maps to successCode and 6001 to cancelCode; any other status, or no
                // status at all, stays failCode.
                if (resultStatus != null) {
                    if (resultStatus.equals("9000"))
                        resultCode = PayManager.successCode;
                    else if (resultStatus.equals("6001"))
                        resultCode = PayManager.cancelCode;
                }

                final int finalResultCode = resultCode;
                // The inner check repeats the null test because the activity may be collected
                // between posting and running.
                activityRef.get().runOnUiThread(() -> {
                    if (activityRef == null || activityRef.get() == null) return;
                    activityRef.get().onPayResult(finalResultCode);
                });

            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /* 微信支付  */
        public final void startWechatPay(ResponseOrder orderBean) {

            // The order's payStr is parsed as JSON into the signed fields of the request, while
            // appId comes from the outer order.
            WXOrder order = new Gson().fromJson(orderBean.getPayStr(), WXOrder.class);
            IWXAPI wechatApi = WXAPIFactory.createWXAPI(activityRef.get(), orderBean.getAppId());

            PayReq request = new PayReq();
            request.appId = orderBean.getAppId();
            request.partnerId = order.getPartnerId();
            request.prepayId = order.getPrepayId();
            request.packageValue = order.getPackageValue();
            request.nonceStr = order.getNonceStr();
            request.timeStamp = order.getTimeStamp();
            request.sign = order.getSign();

            // Nothing is reported to the page here; onPayResult runs for this path only when a
            // broadcast reaches payResultReceiver.
            wechatApi.sendReq(request);
        }

    }


}
