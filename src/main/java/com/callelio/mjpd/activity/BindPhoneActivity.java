/*
 * Screen where the user enters a phone number and an SMS code to bind that phone to an account.
 * The intent's "type" extra chooses the analytics event ids and what happens after a successful
 * bind. Tapping send validates the number, disables the send button and requests a code; on
 * success a 60-second countdown runs on that same button until it is re-enabled. Tapping confirm
 * validates both fields and calls loginBySms with the uid read at creation, then
 * BindSuccessObserver opens PerfectInfoActivity or MainActivity, or finishes. Network and timer
 * results reach static observers that hold the activity weakly, and every subscription is added to
 * the inherited disposable container.
 */
package com.callelio.mjpd.activity;

import app.util.LocationHelper;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.nim.session.NimSessionHelper;

import app.ui.SimpleTextWatcher;

import app.util2.KvStore;

import app.util2.PermissionRequester;

import app.util2.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import analytics.EventTracker;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the touch listener for both EditTexts, logging taps without consuming them.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.et_phone)
    public EditText mEtPhone;
    @BindView(R.id.tv_send_sms)
    public TextView mTvSendSms;
    @BindView(R.id.et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.confirm)
    public Button mBtConfirm;
    @BindView(R.id.layout)
    public FrameLayout layout;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView txt_title;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    /**
     * Created lazily by startLocationHelper and destroyed in onDestroy only when non-null.
     */
    public LocationHelper locationHelper;
    /**
     * Entry mode from the intent; 1, 2 and 3 pick analytics ids and post-bind navigation, while
     * any other value logs nothing and simply finishes after a bind.
     */
    public int type;
    /**
     * Read from KvStore before type 2 clears the stored value, so it still holds the earlier id
     * for loginBySms and for BindSuccessObserver to write back.
     */
    public long uid;

    // 布局变化时滚动到底部，并让当前输入框重新获取焦点
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Focus is captured before scrolling because fullScroll can move focus into the newly
            // visible area; re-requesting it afterwards keeps input in the field the user was
            // typing in.
            View currentFocus = layout.findFocus();
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            if (currentFocus != null) {

                // Only EditText focus is restored; focus on any other view stays wherever the
                // scroll left it.
                if (currentFocus instanceof EditText) {
                    currentFocus.requestFocus();
                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        // Asks ImmersionBar to adjust the layout for the soft keyboard; those resizes are what
        // trigger the global layout listener above.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarDarkFont(true)
                .navigationBarEnable(false).init();
    }

    @Override
    public void onBackPressed() {
        // Logs a back event only for types 1 to 3; the back arrow is routed here too, so both ways
        // out are counted the same.
        switch (type) {
            case 1:
                EventTracker.trackEvent("用户详情-绑定手机号-返回", 1460);
                break;
            case 2:
                EventTracker.trackEvent("微信登录-绑定手机号-返回", 1410);
                break;
            case 3:
                EventTracker.trackEvent("个人中心-绑定手机号-绑定-绑定手机号-返回", 1430);
                break;
            default:
                break;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        txt_title.setText(R.string.agent_bind_phone);
        // A missing extra falls back to type 1.
        type = getIntent().getIntExtra("type", 1);
        // Returning false lets the layout's normal touch handling still run after the keyboard is
        // hidden.
        mLlContent.setOnTouchListener((v, event) -> {
            //点击内容区域时隐藏软键盘
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            return false;
        });
        // Must run before the type 2 branch clears the stored uid; with nothing stored the field
        // becomes 0.
        uid = KvStore.getLong("uid", 0);
        switch (type) {
            case 1:
                EventTracker.trackEvent("绑定手机号页", 1451);

                break;
            case 2:
                // Type 2 clears the stored uid while binding is pending; only a successful bind
                // writes it back.
                KvStore.putLong("uid", 0);
                EventTracker.trackEvent("绑定手机号页", 1401);

                break;
            case 3:
                // Type 3 relabels the confirm button; types 1 and 2 keep the text from the layout.
                mBtConfirm.setText("确定");
                EventTracker.trackEvent("绑定手机号页", 1421);

                break;
            default:
                break;
        }
        // The same listener instance is removed again in onDestroy.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setupInputListeners();
        requestBasePermissions();
    }


    /**
     * 开始倒计时
     *
     * @param activity
     */
    public static void startCountdownOf(BindPhoneActivity activity) {
        // Static entry point used by SendCodeObserver, which holds the activity only weakly.
        activity.startCountdown();
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // interval emits 0, 1, 2… once per second, take(60) stops after sixty ticks, and the map
        // turns tick n into 59 - n, so the button shows "59s" after the first second and gets 0 on
        // the sixtieth, when CountdownObserver re-enables it.
        Disposable subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> (int) (60 - aLong - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownObserver(this),
                        new NetworkErrorHandler("") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                // If the timer stream errors, the send button is re-enabled here,
                                // because otherwise only a 0 tick would do it.
                                mTvSendSms.setEnabled(true);
                            }
                        });
        disposable.add(subscribe);
    }

    /**
     * 请求获取验证码，手机号
     *
     * @param phone
     */
    public final void requestSmsCode(String phone) {
        // Opens the base activity's progress message; both the success observer and the error
        // handler dismiss it.
        showMessage(null);
        // Disabled before the request so further taps do not fire; it comes back on error or when
        // the countdown reaches 0.
        mTvSendSms.setEnabled(false);
        Disposable subscribe = ApiService.getInstance().sendSmsCode(phone)
                .subscribe(new SendCodeObserver(this),
                        new NetworkErrorHandler("/n3/edcr/dcfw-dld") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                mTvSendSms.setEnabled(true);
                                dismissMessage();
                                // The server's message is shown when present, otherwise a fixed
                                // fallback text.
                                String message = exception.getMessage();
                                ToastHelper.showBottom(App.getInstance(),
                                        TextUtils.isEmpty(message) ? "发送验证码失败" : message);
                            }
                        });
        disposable.add(subscribe);
    }

    /**
     * 请求绑定手机号
     *
     * @param phone      手机号
     * @param verifyCode 验证码
     */
    public final void bindPhone(String phone, String verifyCode) {
        showMessage("绑定中...");
        // Binding goes through the SMS login call with the uid captured in onCreate;
        // BindSuccessObserver handles the result and navigation.
        Disposable subscribe = ApiService.getInstance().loginBySms(phone, verifyCode, uid)
                .subscribe(new BindSuccessObserver(this),
                        new NetworkErrorHandler("/n3/edcr/ibfw-lkibjc") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                dismissMessage();
                                String message = exception.getMessage();
                                ToastHelper.showBottom(App.getInstance(),
                                        TextUtils.isEmpty(message) ? "绑定手机号失败" : message);
                            }
                        });
        disposable.add(subscribe);
    }

    /**
     * Wires tap logging through onTouch and text watchers that log once the phone reaches 11
     * characters and the code reaches 6.
     */
    public final void setupInputListeners() {
        mEtPhone.setOnTouchListener(this);
        mEtVerifyCode.setOnTouchListener(this);
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The check holds on every later edit too, so each change at 11 or more characters
                // logs again; typing a 12th digit, for example, logs a second time with the new
                // text.
                if (s.toString().length() >= 11) {
                    // The event carries the raw phone text under the single key "phone".
                    TreeMap<String, Object> map = new TreeMap<>();
                    map.put("phone", s.toString());
                    switch (type) {
                        case 1:
                            EventTracker.trackEventWithParams("绑定手机号-输入手机号", 1453, map);

                            break;
                        case 2:
                            EventTracker.trackEventWithParams("绑定手机号-输入手机号", 1403, map);

                            break;
                        case 3:
                            EventTracker.trackEventWithParams("绑定手机号-输入手机号", 1423, map);

                            break;
                        default:
                            break;
                    }
                }
            }
        });
        mEtVerifyCode.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone field: every change with 6 or more characters logs again.
                if (s.toString().length() >= 6) {
                    switch (type) {
                        case 1:
                            EventTracker.trackEvent("绑定手机号-输入验证码", 1456);

                            break;
                        case 2:
                            EventTracker.trackEvent("绑定手机号-输入验证码", 1406);

                            break;
                        case 3:
                            EventTracker.trackEvent("绑定手机号-输入验证码", 1426);

                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_image, R.id.confirm, R.id.tv_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                // The back arrow reuses onBackPressed so its analytics run too.
                onBackPressed();
                break;
            case R.id.confirm: {
                // The click is logged before validation, so invalid attempts are counted as well.
                switch (type) {
                    case 1:
                        EventTracker.trackClick("用户详情-绑定手机号-绑定", 1457, type);

                        break;
                    case 2:
                        EventTracker.trackClick("微信注册-绑定手机号-立即绑定", 1407, type);

                        break;
                    case 3:
                        EventTracker.trackClick("个人中心-绑定手机号-绑定", 1427, type);

                        break;
                    default:
                        break;
                }
                String phone = mEtPhone.getText().toString();
                String verifyCode = mEtVerifyCode.getText().toString();
                // && short-circuits: with a bad phone only the phone toast shows and the code is
                // not checked.
                if (validatePhone(phone) && validateVerifyCode(verifyCode)) {
                    bindPhone(phone, verifyCode);
                }
            }
            break;
            case R.id.tv_send_sms: {
                switch (type) {
                    case 1:
                        EventTracker.trackClick("绑定手机号-获取验证码", 1454, type);

                        break;
                    case 2:
                        EventTracker.trackClick("绑定手机号-获取验证码", 1404, type);

                        break;
                    case 3:
                        EventTracker.trackClick("绑定手机号-获取验证码", 1424, type);

                        break;
                    default:
                        break;
                }
                String phone = mEtPhone.getText().toString();
                // Only the phone is validated here; the code field is not needed to request an
                // SMS.
                if (validatePhone(phone)) {
                    requestSmsCode(phone);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 校验手机号格式
     */
    public static boolean validatePhone(String phone) {
        // TextUtils.isEmpty treats both null and "" as empty, giving the "enter phone" toast.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showBottom(App.getInstance(), "请输入手机号");
            return false;
        } else {
            // matches() requires the whole string to be a 1 followed by exactly ten digits:
            // "13800000000" passes, while "1380000000" (ten characters) and "23800000000" fail.
            if (!Pattern.compile("1[\\d]{10}").matcher(phone).matches()) {
                ToastHelper.showBottom(App.getInstance(),
                        "请填写正确的手机号");
                return false;
            }
        }
        return true;
    }

    /**
     * 校验验证码格式
     */
    public final boolean validateVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showBottom(App.getInstance(), "请输入验证码");
            return false;
        } else {
            // Exactly six digits are required; "12345" and "12a456" both fail with the "code
            // error" toast.
            if (!Pattern.compile("[\\d]{6}").matcher(verifyCode).matches()) {
                ToastHelper.showBottom(getApplicationContext(), "验证码错误");
                return false;
            }
        }
        return true;
    }

    public void requestBasePermissions() {
        // Returns early when NimSessionHelper reports the activity gone, so no permission flow or
        // location start happens.
        if (NimSessionHelper.isActivityGone(this)) {
            return;
        }
        String[] permissions = { // 基本权限管理
                Manifest.permission.READ_PHONE_STATE, //读取手机信息
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,};
        // Location starts in both callbacks, so it runs whether or not every permission was
        // granted; the LoginActivity class name is passed to PermissionRequester as is.
        PermissionRequester.requestPermissions(this, LoginActivity.class.getName(), grantedPermissions -> {
            startLocationHelper();
            EventTracker.trackEvent("同意设备定位权限", 1203);
            EventTracker.trackEvent("同意读写权限", 1205);
        }, grantLackPermissions -> {
            startLocationHelper();
            // Only write-storage and fine-location denials are logged; other denied permissions
            // are skipped, and continue moves on once the first check matches.
            for (String permission : grantLackPermissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    EventTracker.trackEvent("拒绝读写权限", 1206);
                    continue;
                }
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    EventTracker.trackEvent("拒绝设备定位权限", 1204);
                }
            }
        }, permissions);
    }

    /**
     * 按需创建并启动 LocationHelper
     */
    public final void startLocationHelper() {
        // One helper is reused across calls, but start is invoked on every call.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }

        locationHelper.start();


    }

    /**
     * Static accessors let BindSuccessObserver read the activity's state through its weak
     * reference.
     */
    public static int getType(BindPhoneActivity activity) {
        return activity.type;
    }
    public static long getUid(BindPhoneActivity activity) {
        return activity.uid;
    }

    @Override
    public void onDestroy() {
        // Removing the listener first stops layout callbacks from reaching views while the
        // activity is torn down.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        globalLayoutListener=null;
        super.onDestroy();
        // Destroyed after super.onDestroy, and only if a permission callback created it.
        if (locationHelper != null) locationHelper.destroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN logs, so one tap produces one event rather than one per move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            switch (v.getId()) {
                case R.id.et_phone:
                    switch (type) {
                        case 1:
                            EventTracker.trackEvent("绑定手机号-点击手机号输入框", 1452);

                            break;
                        case 2:
                            EventTracker.trackEvent("绑定手机号-点击手机号输入框", 1402);

                            break;
                        case 3:
                            EventTracker.trackEvent("绑定手机号-点击手机号输入框", 1422);

                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.et_verify_code:
                    switch (type) {
                        case 1:
                            EventTracker.trackEvent("绑定手机号-点击验证码输入框", 1455);

                            break;
                        case 2:
                            EventTracker.trackEvent("绑定手机号-点击验证码输入框", 1405);

                            break;
                        case 3:
                            EventTracker.trackEvent("绑定手机号-点击验证码输入框", 1425);

                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the touch to the EditText, so it still takes focus and opens the
        // keyboard.
        return false;
    }

    /**
     * 发送验证码成功的Observer
     */
    public static class SendCodeObserver implements ThrowingConsumer<ResultObject> {

        /**
         * The weak reference lets the activity be collected while the request is pending; accept
         * then does nothing.
         */
        public WeakReference<BindPhoneActivity> activityRef;

        public SendCodeObserver(BindPhoneActivity mainActivity) {
            this.activityRef = new WeakReference<BindPhoneActivity>(mainActivity);
        }

        @Override
        public void accept(ResultObject o) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // The success toast is shown only while the activity is still alive.
            ToastHelper.showBottom(App.getInstance(), "发送验证码成功");
            BindPhoneActivity bindPhoneActivity = activityRef.get();
            bindPhoneActivity.dismissMessage();
            // The countdown starts only after the server confirms, and the send button stays
            // disabled until it ends.
            startCountdownOf(bindPhoneActivity);
        }
    }

    /**
     * 发送验证码倒计时的Observer
     */
    public static class CountdownObserver implements ThrowingConsumer<Integer> {

        public WeakReference<BindPhoneActivity> activityRef;

        public CountdownObserver(BindPhoneActivity mainActivity) {
            this.activityRef = new WeakReference<BindPhoneActivity>(mainActivity);
        }

        @Override
        public void accept(Integer integer) {
            BindPhoneActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 0 is the last value from startCountdown's map; earlier values render as, for
            // example, "42s".
            if (integer == 0) {
                activity.mTvSendSms.setEnabled(true);
                activity.mTvSendSms.setText("获取验证码");
            } else {
                activity.mTvSendSms.setText(String.format(Locale.CHINESE, "%ds", integer));
            }
        }
    }

    /**
     * 绑定手机成功的Observer
     */
    public static class BindSuccessObserver implements ThrowingConsumer<UserInfo> {
        /**
         * Held weakly for the same reason as the other observers.
         */
        public WeakReference<BindPhoneActivity> activityRef;
        public BindSuccessObserver(BindPhoneActivity bindPhoneActivity) {
            this.activityRef = new WeakReference<BindPhoneActivity>(bindPhoneActivity);
        }

        @Override
        public void accept(UserInfo userInfo) {
            // This toast comes before the activity check, so it shows even if the activity has
            // been collected.
            ToastHelper.showBottom(App.getInstance(), "绑定手机成功");
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            BindPhoneActivity activity = activityRef.get();
            int type = getType(activity);
            switch (type) {
                case 1:
                    EventTracker.trackEvent("用户详情-绑定手机号-登录-成功", 1458);

                    break;
                case 2:
                    // Writes back the uid captured in onCreate, which type 2 cleared from KvStore.
                    KvStore.putLong("uid", getUid(activity));
                    EventTracker.trackEvent("微信注册-绑定手机号-登录-成功", 1408);

                    break;
                case 3:
                    EventTracker.trackEvent("个人中心-绑定手机号-登录-成功", 1428);

                    break;
                default:
                    break;
            }
            activity.dismissMessage();
            // The result is set before either navigation branch, so a caller waiting for a result
            // sees RESULT_OK.
            activity.setResult(RESULT_OK);
            // An isComplete of 0 sends every type to PerfectInfoActivity, then passes this
            // activity and MainActivity.class to App.finishOtherActivities.
            if (userInfo.getIsComplete() == 0) {
                Intent intent = new Intent(activity, PerfectInfoActivity.class);
                activity.startActivity(intent);
                App.finishOtherActivities(activity, MainActivity.class);
            } else {
                // Otherwise type 2 opens MainActivity the same way, and every other type just
                // finishes back to its caller.
                switch (type) {
                    case 2:
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        App.finishOtherActivities(activity, MainActivity.class);
                        break;
                    default:
                        activity.finish();
                        break;
                }
            }
        }
    }
}
