/*
 * Shows the account settings screen, keeps its phone, password and cache rows in step with the
 * stored user, and runs the sign-out and account-cancellation flows. onCreate binds the views and
 * calls refreshUserInfo, which fills userInfo from UserManager. onViewClicked sends each tap to a
 * screen, a dialog or a cache clear. onActivityResult refreshes the rows when those screens return
 * OK. Sign-out and cancellation each go dialog, then request, then local cleanup, then exitLogin.
 * They reach the activity through static forwarders or weak-reference consumers, and every
 * subscription goes into the inherited disposable container.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.nim.session.NimSessionHelper;

import app.ui.CancelableProgress;

import app.util.LoginRedirect;

import app.util2.AppLog;
import app.util2.GestureLockManager;
import app.util2.KvStore;
import app.util2.MediaFileUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.UserCenterItem;

import java.lang.ref.WeakReference;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import channel.InputAction;

import analytics.EventTracker;

import user.UserManager;

import com.bumptech.glide.Glide;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.layout_phone)
    public UserCenterItem mLayoutPhone;

    @BindView(R.id.layout_clear)
    public UserCenterItem mLayoutClear;


    @BindView(R.id.layout_password)
    public UserCenterItem mLayoutPassword;


    @BindView(R.id.tv_title)
    public TextView mTxtTitle;

    @BindView(R.id.btn_logoff)
    public TextView mBtnLogoff;
    /**
     * Created on first use by showLogoutDialog and reused after that, so the listener is attached
     * only once.
     */
    public MainDialog logoutDialog;

    /**
     * Set only by refreshUserInfo and may be null when no user matches the stored uid. The click
     * and result handlers read it to choose the phone and password flows.
     */
    public UserInfo userInfo;
    public MainDialog cancelAccountDialog;
    public MainDialog unbindPhoneDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // The title is set before refreshUserInfo so the header shows even if no user is stored.
        mTxtTitle.setText("设置");

        refreshUserInfo();

        // 根据渠道更改注销按钮的显示
        String channel = InputAction.getChannel(this);

        if ("yinyuehuawei".equals(channel) || "yinyueoppo".equals(channel)) {
            mBtnLogoff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the sign-out request. On a successful emission it clears analytics, the gesture
     * pattern, the stored user, login info and cached images, then returns to login. The cleanup
     * sits in doOnNext before observeOn, so it runs before the success consumer and not on the
     * main-thread hop.
     */
    public final void logout() {
        Disposable subscribe = ApiService.getInstance()
                .postLoginState()
                .doOnNext(resultObject -> {

                    EventTracker.clear();

                    AppLog.error("SettingActivity", "doNext: 清理数据 退出到登录界面");

                    GestureLockManager gestureLockManager = new GestureLockManager();
                    gestureLockManager.clearPattern();

                    //清除数据
                    UserManager.getInstance().clearUser();
                    KvStore.clearLoginInfo();
                    MediaFileUtils.clearImageCache();

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogoutSuccessConsumer(this), new NetworkErrorHandler("") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        //退出登录
                        callExitLogin(SettingActivity.this);
                    }
                });
        //加入回收机制
        disposable.add(subscribe);
    }

    /**
     * The memory cache is cleared on the caller's thread. subscribeOn moves the disk and media
     * cache clearing to the io scheduler; the result is shown on the main thread. The emitted value
     * is only a trigger and is never read.
     */
    public final void clearCache() {
        // Glide requires memory clearing on the main thread, which is why this call is not inside
        // the chain below.
        Glide.get(App.getInstance()).clearMemory();
        Disposable sub = Observable.just("")
                .doOnNext(s -> {
                    // Glide requires disk cache clearing off the main thread.
                    // subscribeOn(Schedulers.io()) is what satisfies that here.
                    Glide.get(App.getInstance()).clearDiskCache();
                    MediaFileUtils.clearImageCache();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearCacheConsumer(this), new NetworkErrorHandler(""));
        disposable.add(sub);
    }


    //退出登录对话框
    public final void showLogoutDialog() {
        // The null check builds the dialog once. Later taps reuse the same instance, and show is
        // called without an isShowing check.
        if (logoutDialog == null) {
            logoutDialog = new MainDialog(this);
            logoutDialog.showTitle("确定退出登录吗？");
            logoutDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    // The confirm callback goes through the static forwarder to logout. Cancel
                    // deliberately does nothing and just dismisses.
                    callLogout(SettingActivity.this);
                }

                @Override
                public void cancel() {


                }
            });
        }
        logoutDialog.show();
    }

    /**
     * Local sign-out sequence shared by both success paths and both ForestException paths. It
     * records event 11003, logs out of the NIM session, drops Glide's memory cache and redirects
     * to login. Last, it passes this activity and its class to App.finishOtherActivities.
     */
    public final void exitLogin() {
        // 正常退出登录埋点
        EventTracker.trackEvent("正常退出登录", 11003);
        NimSessionHelper.logout();
        Glide.get(App.getInstance()).clearMemory();
        LoginRedirect.redirectToLogin(this);
        App.finishOtherActivities(this, SettingActivity.class);
    }


    @OnClick({R.id.back, R.id.layout_phone, R.id.layout_password,
            R.id.layout_clear, R.id.layout_message_push, R.id.layout_gesture_password,
            R.id.layout_about, R.id.btn_logout, R.id.layout_privacy, R.id.btn_logoff,
            R.id.layout_blickList})
    public void onViewClicked(View view) {
        // Every clickable view bound in the view binding lands here, and the view id selects the
        // action.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.layout_clear:
                clearCache();
                break;
            //我的消息设置
            case R.id.layout_message_push:
                startActivity(new Intent(this, MessagePushActivity.class));
                break;

            case R.id.layout_gesture_password:
                //埋点
                EventTracker.trackEvent("设置-设置开锁密码", 6021);

                Intent intent3 = new Intent(this, AppLockActivity.class);
                // The "from" extra tells AppLockActivity which screen opened it.
                intent3.putExtra("from", "SettingActivity");
                startActivity(intent3);
                break;

            case R.id.layout_blickList:
                startActivity(new Intent(this, BlacklistActivity.class));
                break;

            case R.id.layout_about:
                openActivity(AboutActivity.class);
                break;

            case R.id.btn_logout:
                showLogoutDialog();
                break;

            case R.id.btn_logoff:
                showCancelAccountDialog();
                break;

            case R.id.layout_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;

            case R.id.layout_phone:
                // With no user or an empty account, the phone row opens binding directly with type
                // 3 and request code 64. Otherwise it asks for confirmation first, and that dialog
                // launches the same screen with the same code.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount())) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 64);
                } else {
                    showUnbindPhoneDialog();
                }
                break;
            case R.id.layout_password:
                // Without a loaded user there is no isSetPasswd flag to pass, so the tap is
                // ignored.
                if (userInfo == null) {
                    break;
                }
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("isSetPasswd", userInfo.getIsSetPasswd());
                // Request code 65 is matched in onActivityResult to mark the password as set.
                startActivityForResult(intent, 65);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 64:
                // The phone screen may have changed the account, so the user is re-read from
                // storage instead of being patched.
                refreshUserInfo();
                break;
            case 65:
                // Only the first successful set flips the flag from 0 to 1, saves the user and
                // relabels the row. Later password changes skip the save. This branch relies on
                // userInfo still being the non-null instance checked when the screen was launched.
                if (userInfo.getIsSetPasswd() == 0) {
                    userInfo.setIsSetPasswd(1);
                    UserManager.getInstance().saveUser(userInfo);
                    mLayoutPassword.setLabel("修改密码");
                }
                break;
            default:
                break;
        }
    }

    public final void refreshUserInfo() {
        // The uid comes from KvStore with 0 as the default, and the lookup result may be null.
        userInfo = UserManager.getInstance().getUserByUid(KvStore.getLong("uid", 0L));
        if (userInfo != null) {
            String tel = userInfo.getAccount();
            if (!TextUtils.isEmpty(tel)) {
                // Keeps the first three characters and everything from index 7 on. For example,
                // "12345678901" displays as "123****8901". The string must therefore be at least 7
                // characters long.
                mLayoutPhone.setContent(tel.substring(0, 3) + "****" + tel.substring(7));
            } else {
                mLayoutPhone.setContent("未绑定");
            }

            // The label changes only when no password is set, so a user who has one keeps the
            // layout's default label.
            if (userInfo.getIsSetPasswd() == 0) {
                mLayoutPassword.setLabel("设置密码");
            }
        }
        // The cache size is refreshed even when no user is found.
        mLayoutClear.setContent(MediaFileUtils.getCacheSize());
    }


    /**
     * 注销账号
     */
    public final void cancelAccount() {
        // Follows the same cleanup path as logout, but the request is fetchLoginSettings. The
        // success lambda captures this strongly and calls exitLogin directly instead of using a
        // weak-reference consumer.
        disposable.add(ApiService.getInstance()
                .fetchLoginSettings()
                .doOnNext(resultObject -> {

                    EventTracker.clear();

                    AppLog.error("SettingActivity", "doNext: 清理数据 退出到登录界面");

                    GestureLockManager gestureLockManager = new GestureLockManager();

                    gestureLockManager.clearPattern();

                    //清除数据
                    UserManager.getInstance().clearUser();
                    KvStore.clearLoginInfo();
                    MediaFileUtils.clearImageCache();

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((obj) -> {
                    // 成功
                    exitLogin();
                }, new NetworkErrorHandler("") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        //退出登录
                        callExitLogin(SettingActivity.this);
                    }
                })
        );

    }

    public final void showUnbindPhoneDialog() {
        if (unbindPhoneDialog == null) {
            unbindPhoneDialog = new MainDialog(this);
            unbindPhoneDialog.showTitle("你想修改绑定的手机号码吗？");
            unbindPhoneDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    Intent intent = new Intent(SettingActivity.this, BindPhoneActivity.class);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 64);
                }

                @Override
                public void cancel() {

                }
            });
        }
        // The isShowing guard keeps repeated taps on the phone row from calling show on a dialog
        // that is already visible.
        if (unbindPhoneDialog.isShowing()) {
            return;
        }
        unbindPhoneDialog.show();
    }

    /**
     * Static forwarders let the anonymous listeners, weak-reference consumers and error handlers
     * reach the instance methods through an explicit activity argument.
     */
    public static void callLogout(SettingActivity activity) {
        activity.logout();
    }

    public static void callExitLogin(SettingActivity activity) {
        activity.exitLogin();
    }


    public final void showCancelAccountDialog() {
        // Built once with left-aligned 12sp body text and a custom confirm label. Confirming
        // starts cancelAccount, and cancel only dismisses.
        if (cancelAccountDialog == null) {
            cancelAccountDialog = new MainDialog(this);
            cancelAccountDialog.showTitle("注销须知");
            TextView message = cancelAccountDialog.showContent(
                    "      注销后，您将无法登录、使用该账号，也无法找回或处置该账号中及账号相关的任何内容、信息或资产（包括但不限于：1.您的会员服务时长将被清零，2.金币将被清空，3.其它所有权益与信息也将被一并清除等等），您对星语社区账号的注销行为将视为您自愿、主动放弃包括前述的所有内容、信息和资产，还请确认！");
            message.setGravity(Gravity.START);
            message.setTextSize(12);
            cancelAccountDialog.setConfirmText("确认注销");
            cancelAccountDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    callCancelAccount(SettingActivity.this);
                }

                @Override
                public void cancel() {

                }
            });

        }
        cancelAccountDialog.show();
    }

    public static void callCancelAccount(SettingActivity settingActivity) {
        settingActivity.cancelAccount();
    }


    /**
     * The success consumer for logout. It keeps only a weak reference, so once the activity is
     * collected, accept returns without navigating.
     */
    public static class LogoutSuccessConsumer implements ThrowingConsumer<ResultObject> {
        public WeakReference<SettingActivity> activityRef;

        public LogoutSuccessConsumer(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject o) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            callExitLogin(activityRef.get());
        }
    }

    /**
     * Runs on the main thread after the cache clear. It resets the cache row to "0KB" without
     * measuring again and shows a toast. If the activity is gone, it does nothing.
     */
    public static class ClearCacheConsumer implements ThrowingConsumer<String> {
        public WeakReference<SettingActivity> activityRef;

        public ClearCacheConsumer(SettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(String s) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().mLayoutClear.setContent("0KB");
            ToastHelper.showBottom(App.getInstance(), "已清除图片缓存");
        }
    }
}
