/*
 * Lets a user reset the password with a phone number, an SMS code and a new password. Taps go
 * through onViewClicked, which runs the validate methods and then calls requestCode or submitReset
 * on ApiService. Each validator shows a toast and returns true to stop the flow. Network results
 * arrive in static consumer classes that reach the activity only through a WeakReference. A
 * successful code request starts a 60-tick countdown that drives the fetch-code button text and
 * re-enables the button at the end. A global layout listener keeps the form scrolled to the bottom
 * as the keyboard changes the layout, and onDestroy removes it.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.exception.ForestException;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.ToastHelper;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.phone)
    public EditText mPhone;
    @BindView(R.id.verification_code)
    public EditText mVerificationCode;
    @BindView(R.id.fetch_code)
    public TextView mFetchCode;
    @BindView(R.id.password)
    public EditText mPassword;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R.id.iv_eyes)
    public ImageView mIvEyes;
    /**
     * Tracks whether the password is shown in plain text; it starts false, so the first eye tap
     * reveals the password.
     */
    public boolean isVisibility;
    /**
     * Runs on every layout pass of layout, for example when the soft keyboard resizes the window.
     * fullScroll(FOCUS_DOWN) scrolls to the bottom and moves focus to the bottom-most focusable
     * view. For that reason the EditText that had focus is captured first and given focus again
     * afterwards.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View focus = layout.findFocus();
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            if (focus != null && focus instanceof EditText) {
                focus.requestFocus();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        initView();
    }
    public final void initView() {
        // Touching the content area hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so child views and scrolling still receive it.
        mLlContent.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        layout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy so it can no longer scroll or refocus the
        // views of a destroyed activity.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        globalLayoutListener = null;
        super.onDestroy();
    }
    @OnClick({R.id.btn_reset, R.id.fetch_code, R.id.btn_back,R.id.iv_eyes})
    public void onViewClicked(View view) {
        String phone;
        int id = view.getId();
        // The chain stops at the first field that is rejected, and the reset is submitted only
        // when phone, code and password all pass.
        if (id == R.id.btn_reset) {
            phone = mPhone.getText().toString();
            if (validatePhone(phone)) return;
            String code = mVerificationCode.getText().toString();
            if (validateCode(code)) return;
            String password = mPassword.getText().toString();
            if (validatePassword(password)) return;
            submitReset(phone, code, password);
        } else if (id == R.id.fetch_code) {
            phone = mPhone.getText().toString();
            if (validatePhone(phone)) return;
            // The button is disabled before the request goes out. It is enabled again either by
            // the error handler in requestCode or when the countdown reaches zero, so it cannot be
            // tapped during a pending request or the countdown.
            mFetchCode.setEnabled(false);
            requestCode(phone);
        } else if (id == R.id.btn_back) {
            onBackPressed();
        }else if (id == R.id.iv_eyes) {
            isVisibility = !isVisibility;
            if (isVisibility) {
                mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvEyes.setImageResource(R.mipmap.open_eyes);
            } else {
                mIvEyes.setImageResource(R.mipmap.close_eyes);
                mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so the cursor is put back at
            // the end of the text.
            mPassword.setSelection(mPassword.getText().length());
        }

    }

    /**
     * Returns true when the phone number is rejected. matches() needs the whole string to fit: a 1
     * followed by exactly 10 digits. So "13800000000" passes, while the 10-digit "1380000000" or
     * any text with a space or plus sign fails.
     */
    public final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showBottom(getApplicationContext(), "手机号不能为空");
            return true;
        }
        Pattern pattern = Pattern.compile("1[\\d]{10}");
        if (!pattern.matcher(phone).matches()) {
            ToastHelper.showBottom(getApplicationContext(), "请填写正确的手机号");
            return true;
        }
        return false;
    }

    /**
     * Returns true when the code is rejected. The code must be exactly six digits, so "12345" and
     * "1234567" both fail.
     */
    public final boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showBottom(getApplicationContext(), "验证码不能为空");
            return true;
        }
        Pattern pattern = Pattern.compile("[\\d]{6}");
        if (!pattern.matcher(code).matches()) {
            ToastHelper.showBottom(getApplicationContext(), "验证码错误");
            return true;
        }
        return false;
    }

    /**
     * Returns true when the password is rejected. Only the length is checked, and both bounds are
     * inclusive: 6 and 16 characters pass, while 5 and 17 fail.
     */
    public final boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showBottom(getApplicationContext(), "密码不能为空");
            return true;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastHelper.showBottom(getApplicationContext(), "密码为6-16位字母或数字");
            return true;
        }
        return false;
    }

    public final void submitReset(String phone, String code, String password) {
        showMessage("正在重置...");
        // On success ResetSuccessConsumer shows a toast and finishes the activity. On failure the
        // handler below dismisses the progress message and asks the user to retry. The
        // subscription is added to the inherited disposable container.
        Disposable subscribe = ApiService.getInstance()
                .resetPassword(phone, code, password)
                .subscribe(new ResetSuccessConsumer(this),
                        new NetworkErrorHandler("/n3/jkgbf/rcdcz-yaw") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                dismissMessage();
                                ToastHelper.showBottom(App.getInstance(), "重置密码失败，请重试");
                            }
                        }
                );
        disposable.add(subscribe);
    }

    public final void requestCode(String phone) {
        showMessage(null);
        Disposable subscribe = ApiService.getInstance()
                .sendRegisterSms(phone)
                .subscribe(new SendCodeConsumer(this),
                        new NetworkErrorHandler("/n3/jkgbf/dcfw-dld") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                // Re-enables the fetch-code button that onViewClicked disabled.
                                // The toast falls back to a generic text when the exception
                                // carries no message.
                                mFetchCode.setEnabled(true);
                                String message = forestException.getMessage();
                                dismissMessage();
                                ToastHelper.showBottom(App.getInstance(),
                                        TextUtils.isEmpty(message)
                                                ? "获取验证码失败"
                                                : message);
                            }
                        }
                );
        disposable.add(subscribe);
    }

    public final void startCountdown() {
        // interval emits 0, 1, 2 and so on, one value per second, and take(60) stops after 60
        // values. The map turns each value into the seconds left: 0 becomes 59 and 59 becomes 0,
        // the value at which CountdownConsumer restores the button. observeOn moves the ticks to
        // the main thread because the consumer changes views.
        Disposable subscribe = Observable
                .interval(1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> (int) (60 - aLong - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownConsumer(this),
                        new NetworkErrorHandler("") {
                            @Override
                            public void handleForestException(ForestException forestException) {
                                mFetchCode.setEnabled(true);
                            }
                        });
        disposable.add(subscribe);
    }

    /**
     * Handles a successful SMS request. The WeakReference means a pending request does not keep
     * the activity reachable, and nothing is done once the activity is gone.
     */
    public static class SendCodeConsumer implements ThrowingConsumer<ResultObject> {
        public WeakReference<ResetPwdActivity> weakReference;

        public SendCodeConsumer(ResetPwdActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (weakReference != null && weakReference.get() != null) {
                String message = resultObject.getMsg();
                // Starting the countdown here keeps the fetch-code button disabled for the next 60
                // seconds. A server message, if there is one, is shown as a toast.
                startCountdownOf(weakReference.get());
                weakReference.get().dismissMessage();
                if (TextUtils.isEmpty(message)) return;
                ToastHelper.showBottom(App.getInstance(), message);
            }
        }
    }

    /**
     * Turns each countdown value into the button text, so 42 becomes "42s". At 0 the button is
     * enabled again and its original label is restored.
     */
    public static class CountdownConsumer implements ThrowingConsumer<Integer> {
        public WeakReference<ResetPwdActivity> weakReference;

        public CountdownConsumer(ResetPwdActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Integer aLong) {
            ResetPwdActivity activity = weakReference.get();
            if (activity != null) {
                if (aLong == 0) {
                    // time is up
                    activity.mFetchCode.setEnabled(true);
                    activity.mFetchCode.setText("获取验证码");
                } else {
                    activity.mFetchCode.setText(String.format(Locale.CHINESE, "%ds", aLong));
                }
            }
        }
    }

    /**
     * The success toast uses the application instance, so it appears even when the activity is
     * already gone. finish is called only while the activity is still reachable.
     */
    public static class ResetSuccessConsumer implements ThrowingConsumer<ResultObject> {
        public WeakReference<ResetPwdActivity> weakReference;

        public ResetSuccessConsumer(ResetPwdActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            ToastHelper.showBottom(App.getInstance(), "重置密码成功");
            if (weakReference == null || weakReference.get() == null) return;
            weakReference.get().finish();
        }
    }

    /**
     * Lets the static SendCodeConsumer start the countdown on the activity it resolved from its
     * weak reference.
     */
    public static void startCountdownOf(ResetPwdActivity activity) {
        activity.startCountdown();
    }
}
