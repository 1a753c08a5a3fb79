/*
 * Runs a face-verification round trip behind the confirm button. A click on confirm disables the
 * button and calls fetchVerifyData, and the server reply goes to launchFaceId, which starts the
 * SDK. The SDK's outcome returns through onFinish, which passes it to submitResult to report to
 * the server and then to resultCallback. Both requests send certifyId, so setCertifyId should be
 * called before confirm is pressed. Each request's Disposable is added to the CompositeDisposable
 * passed in, when one was given, so the owner can cancel pending work.
 */
package com.callelio.mjpd.widget;

import nortatia.listener.InitCallback;
import nortatia.listener.FaceResultView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.ApiService;

import api.callback.NetworkErrorHandler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.util2.DisplayUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nortatia.verify.NortaTiaVerifier;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.respond.AuthFaceidBean;
import com.callelio.mjpd.exception.ForestException;

import nortatia.status.FaceVerifyStatus;

import nortatia.result.FaceError;
import nortatia.result.Header;

/**
 * Dialog that fetches face-verification parameters for certifyId, runs the NortaTiaVerifier flow
 * and reports the outcome to the server. It is its own result listener. The confirm button is
 * disabled while work is in flight, and every terminal path re-enables it.
 */
public class LoginVerifyDialog extends Dialog implements FaceResultView {
    /**
     * Bound by LoginVerifyDialog_ViewBinding; its enabled state is what keeps a second request
     * from starting while one is running.
     */
    @BindView(R.id.confirm)
    public Button mConfirm;

    public String certifyId;
    public Activity activity;
    /**
     * Supplied by the caller and may be null, in which case subscriptions are simply not tracked.
     */
    public CompositeDisposable callback;
    /**
     * Optional; when null, results are still sent to the server but no one else is told.
     */
    public VerifyCallback resultCallback;

    public LoginVerifyDialog(Activity activity, CompositeDisposable callback) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        this.callback = callback;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_verify, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Together with setCancelable(false) below, the dialog closes only through the cancel
        // button or a dismiss call.
        setCanceledOnTouchOutside(false);
        setCancelable(false); // 禁用返回擦
        Window window = getWindow();
        // Without a window the width stays as the theme sets it, but the view is already bound, so
        // the dialog still works.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // 280 dp converted to pixels, so the dialog keeps the same physical width across screen
        // densities.
        lp.width = DisplayUtils.dp2px(280.0F);
        window.setAttributes(lp);
    }

    public final void submitResult(Header result) {
        // The SDK's boolean outcome is sent as 1 for success and 0 for failure, along with its
        // sign and agreement number.
        Disposable subscription = ApiService.getInstance().verifyFaceWithToken(certifyId, result.getSign(), result.isSuccess() ? 1 : 0, result.getAgreementNo()).subscribe(String -> {
            if (resultCallback != null) {
                resultCallback.onResult(result.isSuccess());
            }
            if (result.isSuccess()) {
                ToastHelper.showBottom(activity, "已成功认证");
            }
            // Re-enabled on either outcome so the user can verify again.
            mConfirm.setEnabled(true);
        }, new NetworkErrorHandler("/n3/vezucfzbsvzc/kfcdcjt-svjjivsp") {
            @Override
            public void handleForestException(ForestException e) {
                if (resultCallback != null) {
                    resultCallback.onResult(result.isSuccess());
                }
                if (result.isSuccess()) {
                    ToastHelper.showBottom(activity, "已成功认证");
                }
                mConfirm.setEnabled(true);
            }
        });
        if (callback != null) {
            callback.add(subscription);
        }
    }

    @Override
    public void dismiss() {
        // Repeated calls are ignored: nothing happens if the dialog is not showing. It still closes
        // while the host activity is finishing or destroyed, as its onDestroy asks.
        if (activity != null && isShowing()) {
            super.dismiss();
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Disabled before the request so repeated taps cannot start parallel fetches; the
                // fetch error, SDK init error and onFinish paths turn it back on.
                mConfirm.setEnabled(false);
                fetchVerifyData();
                break;
        }
    }

    @Override
    public void show() {
        // Refuses to show over a finishing or destroyed activity, and ignores a second show while
        // already visible.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isShowing()) {
            super.show();
        }
    }

    /**
     * The SDK's own success and fail pages are turned off, so the outcome arrives only through
     * onFinish on this dialog.
     */
    public final void launchFaceId(AuthFaceidBean data) {
        Bundle bundle = new Bundle();
        NortaTiaVerifier.InputData inputData = new NortaTiaVerifier.InputData(data.faceId, data.orderNo, data.appId,
                data.appVersion, data.nonce, data.userId, data.sign, FaceVerifyStatus.Mode.GRADE, data.licence);
        bundle.putSerializable("inputData", inputData);
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", "black");
        bundle.putBoolean("videoUpload", true);
        bundle.putBoolean("enableCloseEyes", true);
        bundle.putString("compareType", "idCard");
        // The verify activity starts only after initSdk succeeds; on error the button is
        // re-enabled so a new press refetches the parameters.
        NortaTiaVerifier.getInstance().initSdk(activity, bundle, new InitCallback() {
            @Override
            public void onSuccess() {
                // Passing this dialog as the result view is what routes the outcome to onFinish.
                NortaTiaVerifier.getInstance().startFaceVerifyActivity(
                        activity, LoginVerifyDialog.this);
            }

            @Override
            public void onError(FaceError error) {
                mConfirm.setEnabled(true);
            }
        });
    }

    public final void fetchVerifyData() {
        // On success the parsed AuthFaceidBean goes straight to launchFaceId.
        Disposable subscription = ApiService.getInstance().fetchAuthFaceidWithToken(certifyId, 2)
                .subscribe(this::launchFaceId, new NetworkErrorHandler("/n3/vezucfzbsvzc/gcz-vezu-tvscbw") {
                    @Override
                    public void handleForestException(ForestException e) {
                        // Shows the server's message when it has one, otherwise a fixed retry
                        // prompt.
                        ToastHelper.showBottom(activity, TextUtils.isEmpty(e.getMessage()) ? "获取认证数据失败，请重试！" : e.getMessage());
                        mConfirm.setEnabled(true);
                    }
                });
        if (callback != null) {
            callback.add(subscription);
        }
    }

    @Override
    public void onFinish(Header result) {
        // A null result has nothing to report, so only the button is restored.
        if (result != null) {
            // Failed checks are reported to the server too, not just successes.
            submitResult(result);
            // The failure reason is shown at once, and the button is enabled here as well as again
            // when submitResult completes.
            if (!result.isSuccess()) {
                if (result.getError() != null) {
                    ToastHelper.showBottom(activity, result.getError().getReason());
                }
                mConfirm.setEnabled(true);
            }
        } else {
            mConfirm.setEnabled(true);
        }
    }

    public void setResultCallback(VerifyCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    /**
     * Receives the SDK's success flag after the server report finishes, whether or not that report
     * succeeded.
     */
    public interface VerifyCallback {
        void onResult(boolean success);
    }
}
