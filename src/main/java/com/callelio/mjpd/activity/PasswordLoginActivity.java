/*
 * Drives a phone-number-and-password login screen from input to the next screen. As the user
 * types, the phone field is regrouped into a spaced 3-4-4 number. A login click strips the spaces,
 * validates both fields and starts an RxJava login request. The request goes to the static
 * LoginCallback on success and to the loginRequest handler on failure. On success the response is
 * stored in loginBean and may pass through LoginVerifyDialog first. proceedAfterLogin then opens a
 * profile, invitation-code, bind-phone or main screen. Permission results, whether granted or
 * denied, start the shared LocationHelper, which onDestroy tears down.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import app.util.LocationHelper;
import app.util.PushInitializer;

import api.ApiService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.LoginBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.LoginVerifyDialog;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.nim.session.NimSessionHelper;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.ui.SimpleTextWatcher;

import analytics.EventTracker;

import app.util2.PermissionRequester;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class PasswordLoginActivity extends BaseActivity {

    @BindView(R.id.iv_eyes)
    public ImageView mIvEyes;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.password)
    public EditText mPassword;
    @BindView(R.id.phone)
    public EditText mPhone;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    public LoginBean loginBean;
    public LocationHelper locationHelper;
    /**
     * Only doPhoneLogin assigns this, and proceedAfterLogin compares it to pick the bind-phone
     * branch.
     */
    public String loginType; //登录方式
    public boolean passwordVisible;
    public LoginVerifyDialog verifyDialog;

    {
        DisplayUtils.dp2px(110.0F);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_login);
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.login_password_login);
        mIvImage.setImageResource(R.mipmap.icon_white_back);
        String phone = getIntent().getStringExtra("phone");  //手机号 密码登录时传入
        // The watcher is attached before the prefilled number is set. That programmatic setText
        // reports an after count equal to the whole length, so the number is not reformatted
        // unless it is one character long.
        watchPhoneInput();
        if (!TextUtils.isEmpty(phone)) {
            mPhone.setText(phone);
            showKeyboard(mPassword);
        }
        requestPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .keyboardMode(19)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @OnClick({R.id.iv_image, R.id.iv_eyes, R.id.login, R.id.iv_clear, R.id.ll_codeLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
            case R.id.ll_codeLogin:
                // Both the back arrow and the code-login link just leave this screen.
                onBackPressed();
                break;
            case R.id.iv_eyes:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvEyes.setImageResource(R.mipmap.open_eyes);
                } else {
                    mIvEyes.setImageResource(R.mipmap.close_eyes);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mPassword.setSelection(mPassword.getText().length());//editText始终保持在最后
                break;
            case R.id.iv_clear:
                mPassword.setText("");
                break;
            case R.id.login:
                EventTracker.trackEvent("登录页按钮", 104, 0);
                String phone = mPhone.getText().toString();
                String password = mPassword.getText().toString();
                // formatPhone puts spaces in the field, so "138 1234 5678" must become
                // "13812345678" before the 11-character regex check.
                phone = phone.replace(" ", "");
                // Phone is checked first, so the user sees at most one toast per click.
                if (!checkPhone(phone) || !checkPassword(password)) {
                    return;
                }
                doPhoneLogin(phone, password);
                break;
        }
    }

    public void requestPermissions() {
        if (!NimSessionHelper.isActivityGone(PasswordLoginActivity.this)) {

            // Both the grant and the denial callback start locationHelper, so it runs whatever the
            // user chooses; only denials of write storage and fine location are tracked.
            PermissionRequester.requestPermissions(
                PasswordLoginActivity.this,
                LoginActivity.class.getName(),
                permissions -> {
                    startLocationHelper();
                    EventTracker.trackAction("同意设备定位权限", 1203);
                    EventTracker.trackAction("同意读写权限", 1205);
                },
                permissions -> {
                    startLocationHelper();
                    for (String permission : permissions) {
                        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(
                                permission)) {
                            EventTracker.trackAction("拒绝读写权限", 1206);
                        } else if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
                            EventTracker.trackAction("拒绝设备定位权限", 1204);
                        }
                    }
                },
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");


        }
    }

    public final void watchPhoneInput() {
        mPhone.addTextChangedListener(new SimpleTextWatcher() {
            public boolean userTyping;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after is 1 only when a single character is inserted. Deletions, pastes and the
                // formatter's own whole-text setText are therefore not handled.
                userTyping = after == 1;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!userTyping) {
                    return;
                }
                if (mPhone == null) {
                    return;
                }
                // This is the text before formatting. With 11 digits typed it becomes 13
                // characters only once spaces exist, so the focus jump below happens on the
                // keystroke after the formatter has already run.
                String temp = s.toString();

                formatPhone(temp);

                if (temp.length() >= 13) {
                    showKeyboard(mPassword);
                }

            }
        });
    }

    /**
     * Regroups digits as 3-4-rest. "13812345678" gets a space at 3, giving "138 12345678", then a
     * space at 8, giving "138 1234 5678". Seven digits "1381234" only get the first space: "138
     * 1234".
     */
    public final void formatPhone(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        StringBuilder tsText = new StringBuilder(temp.replace(" ", ""));
        if (tsText.length() >= 8) {
            tsText.insert(3, " ");
            tsText.insert(8, " ");
        } else if (tsText.length() >= 3) {
            tsText.insert(3, " ");
        }
        // setText only runs when the text actually changed. This, together with the userTyping
        // guard, keeps the re-entrant watcher call from looping.
        if (!tsText.toString().equals(temp)) {
            mPhone.setText(tsText.toString());
            String trim = mPhone.getText().toString();
            //move cursor
            if (trim.length() >= tsText.length()) {
                // Puts the cursor at the end of the reformatted text, because setText would
                // otherwise reset its position.
                mPhone.setSelection(tsText.length());
            }
        }
    }

    public final void showKeyboard(EditText passwordEditText) {
        // The view is made focusable before requestFocus so the focus request can take effect.
        passwordEditText.setFocusable(true);
        passwordEditText.setFocusableInTouchMode(true);
        Context context = passwordEditText.getContext();
        InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            passwordEditText.requestFocus();
            systemService.showSoftInput(passwordEditText, 0);
        }
    }

    public final boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showBottom(getApplicationContext(), "手机号不能为空");
            return false;
        }
        // matches() needs the whole string to be a 1 followed by exactly ten digits. That is 11
        // characters, with no spaces or prefix allowed.
        Pattern pattern1 = Pattern.compile("1[\\d]{10}");
        Matcher matcher1 = pattern1.matcher(phone);
        if (!matcher1.matches()) {
            ToastHelper.showBottom(getApplicationContext(), "请填写正确的手机号");
            return false;
        }
        return true;
    }

    public final boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showBottom(getApplicationContext(), "密码不能为空");
            return false;
        }
        // The accepted length is 6 to 16 inclusive. Both bounds fail with the same toast.
        if (password.length() < 6 || password.length() > 16) {
            ToastHelper.showBottom(getApplicationContext(), "密码错误");
            return false;
        }
        return true;
    }

    public final void doPhoneLogin(String phone, String password) {

        // This message is closed by dismissMessage in both LoginCallback and loginRequest,
        // whichever one the request reaches.
        showMessage("");
        loginType = "手机号登录";

        Disposable loginSub = ApiService.getInstance()
            .loginByPassword(phone, password)
            .subscribe(new LoginCallback(this), loginRequest);

        // Registering the subscription in the activity's shared container ties it to the same
        // container given to LoginVerifyDialog.
        disposable.add(loginSub);
    }

    /**
     * It is static and holds the activity only weakly, so a pending request does not keep a
     * finished screen alive. The user info handling and user id tracking still run when the
     * activity is gone.
     */
    public static class LoginCallback implements ThrowingConsumer<LoginBean> {
        public WeakReference<PasswordLoginActivity> activityRef;

        public LoginCallback(PasswordLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(LoginBean loginBean) {
            UserInfo userInfo = loginBean.getUserInfo();
            NimSessionHelper.handleUserInfo(userInfo);
            EventTracker.setUserId(userInfo.getUid());

            if (activityRef != null && activityRef.get() != null) {
                PasswordLoginActivity activity = activityRef.get();
                PushInitializer.init(activity);
                activity.loginBean = loginBean;
                activity.dismissMessage();
                // A switch of 0 goes straight on. Any other value routes through the verification
                // dialog before navigating.
                if (loginBean.getOneselfSwitch() == 0) {
                    activity.proceedAfterLogin();
                } else {
                    activity.showVerifyDialog();
                }
            }
        }
    }

    public void showVerifyDialog() {
        // The dialog is built once and reused. A false result leaves it open with no further
        // action.
        if (verifyDialog == null) {
            verifyDialog = new LoginVerifyDialog(this, disposable);

            verifyDialog.setResultCallback(verified -> {
                if (verified) {
                    verifyDialog.dismiss();
                    proceedAfterLogin();
                }
            });
        }
        // The certify id is refreshed on every show from the latest loginBean, so a repeated login
        // uses the new token.
        verifyDialog.setCertifyId(loginBean.getToken());
        verifyDialog.show();
    }

    public final void proceedAfterLogin() {
        // 是否绑定手机号
        if ("微信登录".equals(loginType) && TextUtils.isEmpty(
            loginBean.getUserInfo().getAccount())) {
            openBindPhone();
        } else {
            navigateAfterLogin(loginBean);
        }
    }


    public final void openBindPhone() {
        // new Handler() binds to the calling thread's looper, here the main thread. The intent is
        // posted 300 ms later, and this activity is not finished here.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(PasswordLoginActivity.this, BindPhoneActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }, 300);
    }

    /**
     * This field is built with the activity, so it exists before any login click. An empty error
     * message falls back to a default toast text. The application context keeps the toast
     * independent of this screen.
     */
    public NetworkErrorHandler loginRequest = new NetworkErrorHandler("/n3/jkgbf/lkibjc") {
        @Override
        public void handleForestException(ForestException exception) {
            dismissMessage();
            String msg = exception.getMessage();
            ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(msg) ? "登录失败" : msg);
        }
    };

    public final void navigateAfterLogin(LoginBean loginBean) {
        UserInfo info = loginBean.getUserInfo();
        // An incomplete profile is checked before the invitation code, so a user missing both goes
        // to PerfectInfoActivity first.
        if (info.getIsComplete() == 0) {
            //未完善个人资料
            Intent intent = new Intent(PasswordLoginActivity.this, PerfectInfoActivity.class);
            startActivity(intent);
        } else if (info.getIsVerifyCode() == 0) {
            //未设置邀请码 上次填写，未设置完成
            Intent intent = new Intent(PasswordLoginActivity.this, InvitationCodeActivity.class);
            startActivity(intent);
            ToastHelper.showBottom(PasswordLoginActivity.this, "上次注册未完成，请继续");
        } else {
            //登录成功
            Intent intent = new Intent(PasswordLoginActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // Every branch finishes this screen, so back does not return to the login form.
        finish();
    }

    public final void startLocationHelper() {
        // The helper is created lazily and reused. The grant and denial callbacks may both call
        // this, and each call just restarts the same instance.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        locationHelper.start();
    }

}
