/*
 * Drives the second step of phone login, where the user enters the verification code sent to the
 * number passed in the launching intent. onCreate binds views, shows the number and starts a
 * 60-second countdown label. Login starts either from the button or automatically when the code
 * view reports completion. The request result goes to a weakly held consumer that stores the
 * LoginBean on the activity and then either finishes login or opens a verify dialog first.
 * Navigation then picks one of three next screens from flags on the user info.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.LoginBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.LoginVerifyDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.verification.VerificationCodeView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import listener.OnVerificationCodeChangedListener;

import api.callback.NetworkErrorHandler;

import analytics.EventTracker;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.function.ThrowingConsumer;

public class CodeLoginActivity extends BaseActivity {

    @BindView(R.id.verificationCode)
    public VerificationCodeView mVerificationCode;
    @BindView(R.id.tv_fetchCode)
    public TextView mTvFetchCode;
    @BindView(R.id.tv_phoneNumber)
    public TextView mTvPhoneNumber;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * Read once from the "phone" intent extra in onCreate; it is both shown in the header text and
     * sent as the login request argument.
     */
    public String phone;
    /**
     * Computed once when the instance is built; every ToastHelper.showAt call here passes it, so
     * those toasts share one position.
     */
    public int toastOffset = DisplayUtils.dp2px(110.0F);
    /**
     * Set by LoginSuccessConsumer before it calls onLoginSuccess or showVerifyDialog; both of
     * those read it, so calling either before a successful response would dereference null.
     */
    public LoginBean loginBean;
    /**
     * Created on the first showVerifyDialog call and reused on later calls, so its result callback
     * is registered only once.
     */
    public LoginVerifyDialog verifyDialog;

    /**
     * The login branch repeats the same track, validate, login steps as onCodeComplete, so a
     * change to one path usually belongs in the other too.
     */
    @OnClick({R.id.iv_back, R.id.bt_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.bt_login:

                EventTracker.trackEvent("验证码登录", 1306);
                EventTracker.trackPage(this, "code_login");
                String code = mVerificationCode.getText().toString();
                // validateCode already shows the toast on failure, so a plain return is all this
                // path needs.
                if (!validateCode(code)) {
                    return;
                }
                login(code);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
        mTvTitle.setText(R.string.login_code_login);
        mTvPhoneNumber.setText(getString(R.string.login_code, phone));
        // The countdown begins as soon as the screen opens; nothing here restarts it.
        startCountdown();
        mVerificationCode.setOnVerificationCodeChangedListener(new OnVerificationCodeChangedListener() {
            @Override
            public void onCodeComplete(CharSequence code) {
                EventTracker.trackEvent("验证码登录", 1306);
                EventTracker.trackPage(CodeLoginActivity.this, "code_login");
                String code1 = mVerificationCode.getText().toString();
                if (!validateCode(code1)) {
                    return;
                }
                login(code1);
            }

            @Override
            public void onCodeChanged(CharSequence code, int i, int i1, int i2) {
            }
        });
    }

    public final void startCountdown() {
        // Emits the remaining seconds, 59 down to 0, once per second
        Disposable subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .take(60L)
                .map(aLong -> (int) (60L - aLong - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownConsumer(this),
                        new NetworkErrorHandler(this, "") {
                            // An empty handleForestException override; the countdown shows nothing
                            // of its own when this error path fires.
                            @Override
                            public void handleForestException(ForestException e) {
                            }
                        });
        // Registered with the inherited disposable container along with every other subscription
        // in this class.
        disposable.add(subscribe);
    }

    public final void login(String code) {
        // Each outcome undoes this: dismissMessage runs in the error handler and in
        // LoginSuccessConsumer.
        showMessage("");
        Disposable subscribe = ApiService.getInstance().loginByCode(phone, code)
                .subscribe(new LoginSuccessConsumer(this),
                        new NetworkErrorHandler("/n3/jkgbf/dld") {

                            @Override
                            public void handleForestException(ForestException e) {
                                dismissMessage();
                                // Codes 11018 and 11015 both open a title-only dialog with the
                                // server message. Any other error shows a toast, using the fixed
                                // fallback text when the message is null or empty.
                                if (e.getErrorCode() == 11018) {
                                    showLoginError(e.getMessage());
                                } else if (e.getErrorCode() == 11015) {
                                    showLoginError(e.getMessage());
                                } else {
                                    String errorMsg = e.getMessage();
                                    ToastHelper.showAt(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg, toastOffset);
                                }
                            }
                        });
        disposable.add(subscribe);
    }

    /**
     * Checks isComplete first and isVerifyCode only when that is non-zero: 0 opens
     * PerfectInfoActivity; otherwise 0 opens InvitationCodeActivity with a toast; anything else
     * opens MainActivity.
     */
    public final void navigateAfterLogin(LoginBean loginBean) {
        UserInfo userInfo = loginBean.getUserInfo();
        if (userInfo.getIsComplete() == 0) {
            Intent intent = new Intent(this, PerfectInfoActivity.class);
            startActivity(intent);
        } else {
            if (userInfo.getIsVerifyCode() == 0) {
                startActivity(new Intent(this, InvitationCodeActivity.class));
                ToastHelper.showBottom(this, "上次注册未完成，请继续");
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Runs on every branch, so this screen is closed whichever activity was started.
        finish();
    }

    /**
     * Keeps only a weak reference, so the pending login request does not hold the activity in
     * memory.
     */
    public static class LoginSuccessConsumer implements ThrowingConsumer<LoginBean> {
        public WeakReference<CodeLoginActivity> activityRef;

        public LoginSuccessConsumer(CodeLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(LoginBean loginBean) {
            // The uid is sent to EventTracker before the activity check, so it is recorded even
            // when the activity has already been collected.
            if (loginBean.getUserInfo() != null) {
                EventTracker.setUserId(loginBean.getUserInfo().getUid());
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            CodeLoginActivity activity = activityRef.get();
            activity.dismissMessage();
            // Stored before branching because both onLoginSuccess and showVerifyDialog read
            // loginBean.
            activity.loginBean = loginBean;
            // 0 completes login at once; any other value requires the verify dialog, whose true
            // result later calls onLoginSuccess.
            if (loginBean.getOneselfSwitch() == 0) {
                activity.onLoginSuccess();
            } else {
                activity.showVerifyDialog();
            }
        }
    }

    /**
     * Receives the 59..0 seconds-left values from startCountdown and writes them to the fetch-code
     * label while the activity is still reachable.
     */
    public static class CountdownConsumer implements ThrowingConsumer<Integer> {
        public WeakReference<CodeLoginActivity> activityRef;

        public CountdownConsumer(CodeLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(Integer time) {
            CodeLoginActivity activity = activityRef.get();
            if (activity != null) {
                // The final value, 0, clears the label instead of formatting a zero count.
                if (time == 0) {
                    activity.mTvFetchCode.setText("");
                } else {
                    activity.mTvFetchCode.setText(activity.getString(R.string.login_code_count_down, time));
                }
            }
        }
    }

    /**
     * Page and event tracking run before navigateAfterLogin; trackLogin runs after it, so it
     * follows the finish() call made there.
     */
    public final void onLoginSuccess() {
        EventTracker.trackPage(this, "code_login_success");
        EventTracker.trackEvent("验证码登录成功", 1307);
        EventTracker.trackPage(this, "login_success");
        navigateAfterLogin(loginBean);
        EventTracker.trackLogin(this, "手机号登录");
    }

    /**
     * Rejects only null or empty text; it accepts any non-empty code of any length.
     */
    public final boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showAt(getApplicationContext(), "验证码不能为空", toastOffset);
            return false;
        }
        return true;
    }

    public final void showLoginError(String message) {
        showDialog(message, "");
    }

    /**
     * An empty title shows nothing at all. The "重新登录" confirm text is set only when content is
     * non-empty, so showLoginError never sets it.
     */
    public final void showDialog(String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            MainDialog mDialog = new MainDialog(this);
            mDialog.showTitle(title);
            if (!TextUtils.isEmpty(content)) {
                mDialog.showContent(content);
                mDialog.setConfirmText("重新登录");
            }
            mDialog.show();
        }
    }

    public void showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = new LoginVerifyDialog(this, disposable);
            // A false result does nothing, so the dialog stays open. A true result dismisses it
            // and completes login.
            verifyDialog.setResultCallback(result -> {
                if (result) {
                    verifyDialog.dismiss();
                    onLoginSuccess();
                }
            });
        }
        // The certify id is refreshed from the current loginBean token on every call, even though
        // the dialog itself is reused.
        verifyDialog.setCertifyId(loginBean.getToken());
        verifyDialog.show();
    }
}
