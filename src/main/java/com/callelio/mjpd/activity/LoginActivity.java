/*
 * Drives phone-number login: the user types a number, requests an SMS code, waits out a 60-second
 * resend countdown, then logs in and is routed on by the returned user state. Every network
 * subscription is added to the inherited disposable container. Success callbacks are static
 * consumers that hold the activity through a WeakReference, so a response that arrives after the
 * activity is collected changes nothing on screen. LoginSuccessConsumer stores the response in
 * loginBean before handleLoginSuccess or showVerifyDialog read it. In debuggable builds, five
 * failed submits within 1.5 s open a dialog that changes the API base URL.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.LoginBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.LoginVerifyDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.ProtocolLayout;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.ui.SimpleTextWatcher;

import app.util.PushInitializer;

import app.util2.ChannelUtils;
import app.util2.KvStore;
import app.util2.DisplayUtils;
import app.util2.ToastHelper;

import analytics.EventTracker;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements OnKeyboardListener so that ImmersionBar, set up in initImmersionBar, can report
 * keyboard show and hide to onKeyboardChange.
 */
public class LoginActivity extends BaseActivity implements OnKeyboardListener {
    /**
     * Built on first use by showServerDialog and reused after that; switchServer dismisses it, so
     * switchServer is reachable only through that dialog's buttons.
     */
    public Dialog serverDialog;
    @BindView(R.id.phone)
    public EditText mPhone;
    @BindView(R.id.verification_code)
    public EditText verificationCode;
    @BindView(R.id.layout_loginProtocol)
    public ProtocolLayout mLoginProtocol;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R.id.fetch_code)
    public TextView mFetchCode;
    /**
     * Created lazily by showVerifyDialog and reused on later logins; onDestroy dismisses it if it
     * exists.
     */
    public LoginVerifyDialog loginVerifyDialog;

    /**
     * 最近五次点击的时间，快速连击时弹出切换服务器对话框
     */
    public long[] ts = new long[5];
    /**
     * Pixel offset passed to every ToastHelper.showAt call here, computed once from 110dp.
     */
    public int toastOffset = DisplayUtils.dp2px(110f);
    /**
     * Null until a login succeeds; LoginSuccessConsumer assigns it before calling
     * handleLoginSuccess or showVerifyDialog, both of which dereference it.
     */
    public LoginBean loginBean;
    public String trackPagePath = "";
    /**
     * Set by loginByPhone before the request; handleLoginSuccess compares it with the WeChat label
     * and passes it to EventTracker.trackLogin.
     */
    public String loginType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView, because the lookups search the layout that was
        // just inflated.
        ButterKnife.bind(this);
        checkFirstActive();
        // Shows a dialog only when the launching intent carries a non-empty "msg" extra; "content"
        // adds body text and a retry button label.
        showMessageDialog(getIntent().getStringExtra("msg"), getIntent().getStringExtra("content"));
        // A touch anywhere on the content area hides the keyboard; returning false lets the touch
        // continue to normal handling.
        mLlContent.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        EventTracker.onEvent(this, "login_view");
        EventTracker.track("登录页", 1301);
        initPhoneInput();
        MaleWalletActivity.lastEventCode = -1;
    }

    @Override
    public void initImmersionBar() {
        // ADJUST_RESIZE with keyboardEnable makes the layout shrink for the keyboard, and
        // STATE_ALWAYS_HIDDEN keeps it closed when the window first gets focus.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .setOnKeyboardListener(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void initPushAgent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the verify dialog from outliving its activity window.
        if (loginVerifyDialog != null) {
            loginVerifyDialog.dismiss();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The protocol row is hidden while the keyboard is up and shown again when it closes.
        mLoginProtocol.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.fetch_code, R.id.login, R.id.ll_password})
    public void onViewClicked(View view) {
        // The agreement check gates all three buttons, including the switch to password login.
        if (!mLoginProtocol.isProtocolChecked()) {
            ToastHelper.showBottom(this, "请阅读并同意《隐私政策》与《用户协议》");
            return;
        }
        String phoneNumber;
        switch (view.getId()) {
            //获取验证码
            case R.id.fetch_code:
                EventTracker.track("登录页面获取验证码", 1304);
                // The rate limit is skipped in debuggable builds; "sendTime" is read as a
                // wall-clock deadline in milliseconds, so the default 0 never blocks.
                if (!App.getInstance().isDebuggable()) {
                    long curTime = System.currentTimeMillis();
                    long sendTime = KvStore.getLong("sendTime", 0L);
                    if (curTime < sendTime) {
                        ToastHelper.showBottom(this, "验证码发送太频繁，请稍后再试");
                        return;
                    }
                }
                // Spaces are stripped because formatPhone inserts them for display, e.g. "123 4567
                // 8901" becomes "12345678901".
                phoneNumber = mPhone.getText().toString().replace(" ", "");
                if (!checkPhone(phoneNumber)) {
                    // A failed check counts as one tap toward the five-tap server-switch gesture.
                    handleRapidTap();
                    return;
                }
                sendVerifyCode(phoneNumber);
                // The keyboard opens on the code field right after the request is fired, whatever
                // its outcome.
                focusAndShowKeyboard(this, verificationCode);
                break;
            //登录
            case R.id.login:
                EventTracker.track("验证码登录", 1306);
                EventTracker.onEvent(this, "code_login");

                phoneNumber = mPhone.getText().toString().replace(" ", "");
                String code = verificationCode.getText().toString();
                // The checks short-circuit, so an invalid phone shows only the phone toast and the
                // code is not checked.
                if (!checkPhone(phoneNumber) || !checkVerifyCode(code)) {
                    handleRapidTap();
                    return;
                }
                hideKeyboard(verificationCode);
                loginByPhone(phoneNumber, code);
                break;
            case R.id.ll_password:
                Intent intent = new Intent(this, PasswordLoginActivity.class);
                // trim removes only outer whitespace, so the display spaces inside the number are
                // passed along.
                intent.putExtra("phone", mPhone.getText().toString().trim());
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public final void checkFirstActive() {
        // The flag is cleared only in the success consumer, so a failed report is retried on the
        // next onCreate.
        if (KvStore.getBoolean("first_active", true)) {
            String deviceId = ChannelUtils.getCachedDeviceId();
            Disposable subscription = ApiService.getInstance().reportImei(deviceId)
                    .subscribe(resultObject -> KvStore.putBoolean("first_active", false),
                            new NetworkErrorHandler("/n3/gjkivj/vszbnc"));
            disposable.add(subscription);
        }
    }


    /**
     * Called after the base URL changes; the response is not handled here, only subscribed.
     */
    public void loadConfig() {
        Disposable subscription = ApiService.getInstance().fetchGlobalConfig()
                .subscribe();
        disposable.add(subscription);
    }

    public final void startCountdown() {
        // interval emits 0, 1, 2... one second apart; take(60) stops after 60 ticks and map turns
        // them into 59 down to 0. observeOn moves delivery to the main thread because interval
        // emits on a background scheduler. An error re-enables the button.
        Disposable subscription = Observable.interval(1L, TimeUnit.SECONDS)
                .take(60L)
                .map(aLong -> (int) (60L - aLong - 1L))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownConsumer(this), new NetworkErrorHandler(this, "") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        mFetchCode.setEnabled(true);
                    }
                });
        disposable.add(subscription);
    }

    /**
     * 切换服务器
     */
    public final void switchServer(String server) {
        ApiService.getInstance().changeBaseUrl(server);
        loadConfig();
        ToastHelper.showAt(App.getInstance(), "切换为" + server, toastOffset);
        serverDialog.dismiss();
    }


    /**
     * matches() must cover the whole string: "1" then exactly ten digits, so "12345678901" passes
     * while a 10-digit or 12-digit input fails.
     */
    public final boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showAt(getApplicationContext(), "手机号不能为空", toastOffset);
            return false;
        } else if (!Pattern.compile("1[\\d]{10}").matcher(phone).matches()) {
            ToastHelper.showAt(getApplicationContext(), "请填写正确的手机号", toastOffset);
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked; length and characters are left to the server.
     */
    public final boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showAt(getApplicationContext(), "验证码不能为空", toastOffset);
            return false;
        }
        return true;
    }

    public final void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * loginType is set before the request because the success path reads it; each outcome path
     * calls dismissMessage to close what showMessage opened.
     */
    public final void loginByPhone(String phone, String code) {
        showMessage("");
        trackPagePath = "/n3/jkgbf/dld";
        loginType = "手机号登录";
        Disposable subscription = ApiService.getInstance().loginByCode(phone, code)
                .subscribe(new LoginSuccessConsumer(this), loginSubscriber);
        disposable.add(subscription);
    }

    public final void sendVerifyCode(String phone) {
        // Disabled at once so repeated taps send nothing; it is re-enabled by the error handler
        // below or when the countdown reaches 0.
        mFetchCode.setEnabled(false);
        showMessage("");
        Disposable subscription = ApiService.getInstance().sendMobileCode(phone)
                .subscribe(new SendCodeConsumer(this),
                        new NetworkErrorHandler("/n3/jkgbf/dcfw-jkgbf-skwc") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                exception.printStackTrace();
                                // The server message is shown when present, otherwise a generic
                                // send-failed text.
                                String msg = exception.getMessage();
                                mFetchCode.setEnabled(true);
                                dismissMessage();
                                ToastHelper.showAt(App.getInstance(),
                                        TextUtils.isEmpty(msg) ? "发送验证码失败" : msg
                                        , toastOffset);
                            }
                        });
        disposable.add(subscription);
    }


    /**
     * Shared error handler for code login. Codes 11018 and 11015 show the server message in a
     * dialog; any other error shows it as a toast, or a generic login-failed text when the message
     * is empty.
     */
    public NetworkErrorHandler loginSubscriber = new NetworkErrorHandler("") {
        @Override
        public void handleForestException(ForestException exception) {
            dismissMessage();
            if (exception.getErrorCode() == 11018) {
                showLoginError(exception.getMessage());
            } else if (exception.getErrorCode() == 11015) {
                showLoginError(exception.getMessage());
            } else {
                String msg = exception.getMessage();
                ToastHelper.showAt(App.getInstance(),
                        TextUtils.isEmpty(msg) ? "登录失败" : msg,
                        toastOffset);
            }
        }
    };

    /**
     * Checked in order: incomplete profile first, then an unverified invitation code, otherwise
     * the main screen, so a user with both flags at 0 goes to PerfectInfoActivity. finish() runs
     * on every branch.
     */
    public final void navigateByUserInfo(LoginBean loginResultBean) {

        UserInfo userInfo = loginResultBean.getUserInfo();
        if (userInfo.getIsComplete() == 0) {
            startActivity(new Intent(this, PerfectInfoActivity.class));

        } else if (userInfo.getIsVerifyCode() == 0) { //表示没验证过邀请码
            startActivity(new Intent(this, InvitationCodeActivity.class));
            ToastHelper.showBottom(this, "上次注册未完成，请继续");
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * The success events fire for every login type. Only the bind-phone branch leaves this
     * activity unfinished, and it starts the next screen after a delay.
     */
    public final void handleLoginSuccess() {
        EventTracker.onEvent(this, "wechat_code_login_success");
        EventTracker.track("微信登录成功", 1309);
        EventTracker.onEvent(this, "login_success");
        // 微信登录成功后如果没绑定手机号跳到绑定手机号界面
        if ("微信登录".equals(loginType) && TextUtils.isEmpty(loginBean.getUserInfo().getAccount())) {
            navigateToBindPhone();
        } else {
            navigateByUserInfo(loginBean);
        }
        EventTracker.trackLogin(this, loginType);
    }

    public final void showLoginError(String msg) {
        showMessageDialog(msg, "");
    }

    /**
     * An empty msg shows nothing; a non-empty content also sets the body text and relabels the
     * confirm button.
     */
    public final void showMessageDialog(String msg, String content) {
        if (!TextUtils.isEmpty(msg)) {
            MainDialog mainDialog = new MainDialog(this);
            mainDialog.showTitle(msg);
            if (!TextUtils.isEmpty(content)) {
                mainDialog.showContent(content);
                mainDialog.setConfirmText("重新登录");
            }
            mainDialog.show();
        }
    }

    public final void navigateToBindPhone() {
        // The no-arg Handler binds to the calling thread's looper, here the main thread; the
        // screen opens 300 ms later with type 2.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }, 300);
    }


    public final void initPhoneInput() {
        // Returning false leaves focus and caret handling to the EditText itself.
        mPhone.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                EventTracker.track("登录页输入手机号码", 1302);
            }
            return false;
        });
        mPhone.addTextChangedListener(new SimpleTextWatcher() {
            public boolean userTyping;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after is the length of the inserted text, so only a single typed character
                // counts. Deletions (after 0) are never reformatted, which lets the user delete a
                // space. formatPhone's own setText inserts at least four characters, so it does
                // not trigger a second pass.
                userTyping = after == 1;
            }

            @Override
            public void afterTextChanged(Editable edt) {
                if (userTyping && mPhone != null) {
                    String content = edt.toString();
                    formatPhone(content);
                    // A length of 13 means 11 digits plus the two display spaces.
                    if (content.length() >= 13) {
                        TreeMap<String, Object> params = new TreeMap<>();
                        params.put("phone", content.replace(" ", ""));
                        EventTracker.trackWithParams("登录页输入11位手机号码", 1303, params);
                    }
                }
            }
        });
    }

    /**
     * Spaces are removed and then inserted at indexes 3 and 8; the second index already counts the
     * first space. For "12345678": after the first insert it is "123 45678", and after the second
     * it is "123 4567 8". Seven digits "1234567" become "123 4567".
     */
    public final void formatPhone(String content) {
        if (TextUtils.isEmpty(content)) return;
        StringBuilder builder = new StringBuilder(content.replace(" ", ""));
        if (builder.length() >= 8) {
            builder.insert(3, " ");
            builder.insert(8, " ");
        } else if (builder.length() >= 3) {
            builder.insert(3, " ");
        }
        // Text is rewritten only when the formatting changed it, and the caret then moves to the
        // end.
        if (!builder.toString().equals(content)) {
            mPhone.setText(builder.toString());
            // Guards setSelection against an index past the text the field actually holds, which
            // would throw.
            if (mPhone.getText().toString().length() >= builder.length()) {
                mPhone.setSelection(builder.length());
            }
        }
    }


    /**
     * ts is a sliding window: each call shifts it left and records the current time last. When the
     * oldest of the five is within 1500 ms of now, five taps fell inside 1.5 s; zeroing the array
     * means the next dialog needs five new taps.
     */
    public final void handleRapidTap() {
        if (App.getInstance().isDebuggable()) {
            System.arraycopy(ts, 1, ts, 0, ts.length - 1);
            ts[ts.length - 1] = SystemClock.uptimeMillis();
            if (ts[0] >= (SystemClock.uptimeMillis() - 1500)) {
                Arrays.fill(ts, 0L);
                showServerDialog();
            }
        }
    }

    /**
     * Each of the six server buttons passes its own label as the new base URL; confirm passes the
     * typed input. The dialog is full width at the bottom and cannot be cancelled by an outside
     * touch.
     */
    public final void showServerDialog() {
        if (serverDialog == null) {
            serverDialog = new Dialog(this, R.style.CommonDialogTheme);
            View v = View.inflate(this, R.layout.dialog_user_center_server, null);
            v.findViewById(R.id.server1).setOnClickListener(v1 -> switchServer(((TextView) v1).getText().toString()));
            v.findViewById(R.id.server2).setOnClickListener(v1 -> switchServer(((TextView) v1).getText().toString()));
            v.findViewById(R.id.server3).setOnClickListener(v1 -> switchServer(((TextView) v1).getText().toString()));
            v.findViewById(R.id.server4).setOnClickListener(v1 -> switchServer(((TextView) v1).getText().toString()));
            v.findViewById(R.id.server5).setOnClickListener(v1 -> switchServer(((TextView) v1).getText().toString()));
            v.findViewById(R.id.server6).setOnClickListener(v1 -> switchServer(((TextView) v1).getText().toString()));
            v.findViewById(R.id.confirm).setOnClickListener(
                    v1 -> switchServer(((EditText)
                            v.findViewById(R.id.input)).getText().toString()));
            serverDialog.setCanceledOnTouchOutside(false);
            serverDialog.setContentView(v);
            Window window = serverDialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.main_menu_anim_style);
            }
        }
        // Already showing means there is nothing to do.
        if (serverDialog.isShowing()) return;
        serverDialog.show();
    }

    public void showVerifyDialog() {
        if (loginVerifyDialog == null) {
            loginVerifyDialog = new LoginVerifyDialog(this, disposable);
            // Only success dismisses the dialog and continues to the normal success path; a
            // failure leaves it open.
            loginVerifyDialog.setResultCallback(success -> {
                if (success) {
                    loginVerifyDialog.dismiss();
                    handleLoginSuccess();
                }
            });
        }
        // The latest login token is handed over on every show, including when the dialog is
        // reused.
        loginVerifyDialog.setCertifyId(loginBean.getToken());
        loginVerifyDialog.show();
    }

    public final void focusAndShowKeyboard(Activity act, EditText edt) {
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        // Focus and the keyboard request run 500 ms later on the view's own message queue.
        edt.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) edt.getContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                edt.requestFocus();
                inputMethodManager.showSoftInput(edt, 0);
            }
        }, 500);
    }


    /**
     * Handles a successful code login. The analytics user id is set even if the activity is
     * already gone. oneselfSwitch 0 finishes login directly; any other value first requires the
     * verify dialog.
     */
    public static class LoginSuccessConsumer implements ThrowingConsumer<LoginBean> {
        public WeakReference<LoginActivity> activityRef;

        public LoginSuccessConsumer(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(LoginBean loginBean) {
            if (loginBean.getUserInfo() != null) {
                EventTracker.setUserId(loginBean.getUserInfo().getUid());
            }
            if (activityRef != null && activityRef.get() != null) {
                LoginActivity act = activityRef.get();
                PushInitializer.init(App.getInstance());
                act.dismissMessage();
                // Stored before branching, because both branches read loginBean.
                act.loginBean = loginBean;

                if (loginBean.getOneselfSwitch() == 0) {
                    act.handleLoginSuccess();
                } else {
                    act.showVerifyDialog();
                }
            }
        }
    }

    /**
     * A successful send starts the countdown; the button stays disabled until the countdown ends.
     */
    public static class SendCodeConsumer implements ThrowingConsumer<ResultObject> {
        public WeakReference<LoginActivity> activityRef;

        public SendCodeConsumer(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().startCountdown();
                activityRef.get().dismissMessage();
                ToastHelper.showAt(App.getInstance(),
                        "发送成功", activityRef.get().toastOffset);
            }
        }
    }

    /**
     * Receives 59 down to 0 from startCountdown. Each value shows as seconds, e.g. "59s", and 0
     * restores the original label and re-enables the button.
     */
    public static class CountdownConsumer implements ThrowingConsumer<Integer> {
        public WeakReference<LoginActivity> activityRef;

        public CountdownConsumer(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(Integer integer) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (integer == 0) {
                    activity.mFetchCode.setEnabled(true);
                    activity.mFetchCode.setText("获取验证码");
                } else {
                    activity.mFetchCode.setText(String.format(Locale.CHINESE, "%ds", integer));
                }
            }
        }
    }
}
