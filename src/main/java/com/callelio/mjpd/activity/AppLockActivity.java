/*
 * Runs a pattern-lock screen in two modes chosen by the "from" intent extra: unlocking the app at
 * launch ("SplashActivity") or setting, changing or removing the unlock pattern
 * ("SettingActivity"). Each finished drawing comes in through a PatternListener callback, which
 * schedules the grid reset and hands the cells to handlePattern. handlePattern is the central
 * state machine. It shares the attempt counter, the first-entry buffer and the new-password flag
 * with the two dialogs and the cancel button. The dialogs either change that state or call logout,
 * which posts to the server and clears local login data when the call emits.
 */
package com.callelio.mjpd.activity;

import app.util.LoginRedirect;

import api.ApiService;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.widget.DoubleTipDialog;
import com.callelio.mjpd.widget.LockPatternView;
import com.callelio.mjpd.widget.MainTwoDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.callback.NetworkErrorHandler;

import app.ui.PatternListener;
import app.ui.CancelableProgress;

import io.reactivex.android.schedulers.AndroidSchedulers;

import analytics.EventTracker;

import app.util2.MediaFileUtils;
import app.util2.GestureLockManager;
import app.util2.KvStore;
import app.util2.AppLog;

import io.reactivex.disposables.Disposable;

import com.bumptech.glide.Glide;

import app.function.ThrowingConsumer;

import user.UserManager;

/**
 * app锁设置页面
 */
public class AppLockActivity extends BaseActivity {
    /**
     * Set from the "from" extra in onCreate before init runs. handlePattern acts only on the two
     * values it switches on.
     */
    public String fromActivity;
    /**
     * Decremented before it is displayed, so the text shows what is left after the failure: 5
     * becomes 4 on the first wrong pattern, and the fifth wrong pattern shows 0 and opens the
     * logout dialog. It is reset to 5 only after a correct pattern in the settings flow.
     */
    public int remainingAttempts = 5;
    public DoubleTipDialog tipDialog;
    public GestureLockManager patternHelper;
    /**
     * Holds the first drawing of a new pattern until a second drawing confirms it. While it is
     * empty, the next valid drawing is treated as the first entry.
     */
    public List<LockPatternView.Cell> recordedPattern = new ArrayList<>(9);
    /**
     * Posted 600 ms after every drawing, so a drawing stays visible briefly before the grid
     * clears. The null check covers the view field having been cleared by the time the task runs.
     */
    public Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            if (mLockPatternView != null) {
                mLockPatternView.resetPattern();
            }
        }
    };

    @BindView(R.id.ll_success)
    public LinearLayout mLlSuccess;
    @BindView(R.id.btn_cancel)
    public TextView mBtnCancel;
    @BindView(R.id.tv_warning)
    public TextView mWarning;
    @BindView(R.id.lock_pattern_view)
    public LockPatternView mLockPatternView;
    @BindView(R.id.ll_return)
    public TextView mTvTitle;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.iv_image)
    public ImageView iv_image;

    /**
     * Set to true only by the "set new password" choice in confirmDialog. It sends later drawings
     * to the branch that also rejects a pattern equal to the stored one.
     */
    public boolean settingNewPassword;

    /**
     * Needs the bound views and fromActivity, so it must run after ButterKnife.bind and after the
     * extra is read. The launch mode hides the back icon and the toolbar.
     */
    public final void init() {
        if ("SplashActivity".equals(fromActivity)) {
            iv_image.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            mTvTitle.setText("APP开锁密码");
            mBtnCancel.setText(R.string.user_center_app_lock_login_cancel);
        } else {
            mBtnCancel.setText(R.string.user_center_app_lock_again);
            mTvTitle.setText("设置APP开锁密码");
        }
        patternHelper = new GestureLockManager();
        PatternListener patternListener = new PatternListener(mLockPatternView);
        // The reset is scheduled before handling, so a Wrong display mode set by handlePattern is
        // still shown until the delayed reset fires.
        patternListener.setCallback(list -> {
            mLockPatternView.postDelayed(clearPatternTask, 600L);
            handlePattern(list);
        });
        mLockPatternView.setOnPatternListener(patternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        // The prompt depends on whether a gesture is already saved: either enter the existing one
        // or draw a new one.
        mWarning.setText(patternHelper.isGestureSet() ? R.string.user_center_app_lock_warning_open : R.string.user_center_app_lock_warning_new);
    }

    public final void handlePattern(List<LockPatternView.Cell> list) {
        switch (fromActivity) {
            // At launch, a device with no saved pattern goes straight to the main screen, and a
            // correct pattern does the same. A wrong pattern only costs an attempt.
            case "SplashActivity":
                if (patternHelper.isGestureSet()) {
                    if (patternHelper.checkPattern(list)) {
                        openActivity(MainActivity.class);
                        finish();
                    } else {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        mWarning.setText(String.format(Locale.CHINESE, getString(R.string.user_center_app_lock_warning_error), --remainingAttempts));
                        if (remainingAttempts <= 0) {
                            showTooManyAttemptsDialog();
                        }
                    }
                } else {
                    openActivity(MainActivity.class);
                    finish();
                }
                break;
            case "SettingActivity":
                // Drawings of fewer than 4 cells are rejected before every other check and do not
                // use up an attempt.
                if (list.size() < 4) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mWarning.setText(R.string.user_center_app_lock_warning_min_points);
                    return;
                }
                // On the second drawing it must equal the first. Whenever recordedPattern is
                // empty, that check is skipped and only the stored-pattern comparison applies.
                if (settingNewPassword) {
                    if (!recordedPattern.isEmpty() && !patternHelper.patternsEqual(recordedPattern, list)) {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        mWarning.setText(R.string.user_center_app_lock_warning_not_match);
                        return;
                    }
                    // Compares against the copy kept under "AppLock" in KvStore, so the new
                    // pattern cannot be the same as the current one.
                    List<LockPatternView.Cell> list1 = GestureLockManager.stringToPattern(KvStore.getString("AppLock"));
                    if (patternHelper.patternsEqual(list1, list)) {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        mWarning.setText(R.string.user_center_app_lock_warning_match);
                        return;
                    }
                } else if (patternHelper.isGestureSet()) {
                    if (!patternHelper.checkPattern(list)) {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        mWarning.setText(String.format(Locale.CHINESE, getString(R.string.user_center_app_lock_warning_error), --remainingAttempts));
                        if (remainingAttempts <= 0) {
                            showTooManyAttemptsDialog();
                        }
                        return;
                    }
                    remainingAttempts = 5;
                    showSetNewPasswordDialog();
                    return;
                }
                // Reached when no pattern is saved yet, or in new-password mode after its checks
                // pass. The first valid drawing is buffered, and a matching second one is saved.
                if (recordedPattern.isEmpty()) {
                    recordedPattern.addAll(list);
                    mWarning.setText(R.string.user_center_app_lock_warning_again);
                } else {
                    if (!patternHelper.patternsEqual(recordedPattern, list)) {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        mWarning.setText(R.string.user_center_app_lock_warning_not_match);
                        return;
                    }
                    patternHelper.savePattern(list);
                    // A second copy kept as a string is what the stored-pattern comparison above
                    // reads back.
                    KvStore.putString("AppLock", GestureLockManager.patternToString(list));
                    mLlSuccess.setVisibility(View.VISIBLE);
                    // Finishing is delayed 1200 ms so the success view stays visible first.
                    mLockPatternView.postDelayed(this::finish, 1200L);
                }
                break;
        }
    }

    /**
     * Both buttons log out: cancel then closes this screen, and confirm goes to the login screen.
     * The dialog is built once, and the isShowing check keeps repeated failures from showing it
     * twice.
     */
    public final void showTooManyAttemptsDialog() {
        if (tipDialog == null) {
            tipDialog = new DoubleTipDialog(this);
            tipDialog.setTitleText("解锁次数超过限制");
            tipDialog.setTipText("请重新登录");
            tipDialog.setListener(new DoubleTipDialog.DialogResultListener() {
                @Override
                public void cancel() {
                    logout();
                    finish();
                }

                @Override
                public void confirm() {
                    logout();
                    LoginRedirect.redirectToLogin(AppLockActivity.this);
                }
            });
        }
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        ButterKnife.bind(this);
        fromActivity = getIntent().getStringExtra("from");
        init();
    }

    /**
     * At launch the cancel button logs out and goes to login. In settings it discards the first
     * drawing so entry starts over.
     */
    @OnClick({R.id.iv_image, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                EventTracker.track("设置-设置开锁密码-返回",6022);
                finish();
                break;
            case R.id.btn_cancel:
                if ("SplashActivity".equals(fromActivity)) {
                    logout();
                    LoginRedirect.redirectToLogin(AppLockActivity.this);
                } else {
                    mWarning.setText(R.string.user_center_app_lock_warning_open);
                    recordedPattern.clear();
                    mLockPatternView.resetPattern();
                }
                break;
        }
    }

    /**
     * Local data is cleared in doOnNext, so only when the logout call emits. On an error only
     * NetworkErrorHandler runs and nothing local is cleared.
     */
    public final void logout() {
        // The cleanup in doOnNext runs before observeOn, so the Glide disk-cache clear happens on
        // the emitting thread rather than on the main thread. The subscription joins the
        // disposable container inherited from BaseActivity.
        Disposable subscribe = ApiService.getInstance().postLoginState()
                .doOnNext(object -> {
                    patternHelper.clearPattern();
                    AppLog.error("AppLockActivity", "doNext: 清理数据 退出到登录界面");
                    UserManager.getInstance().clear();
                    KvStore.clearLoginInfo();
                    Glide.get(App.getInstance()).clearDiskCache();
                    MediaFileUtils.clearImageCache();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityWeakConsumer(this), new NetworkErrorHandler("/n3/jkgbf/kez"));
        disposable.add(subscribe);
    }

    /**
     * Holds the activity weakly so a pending logout request does not keep it alive. After
     * observeOn, accept runs on the main thread, where the Glide memory cache is cleared only if
     * the activity still exists.
     */
    public static class ActivityWeakConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<AppLockActivity> activityWeakReference;

        public ActivityWeakConsumer(AppLockActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject result) {
            if (activityWeakReference == null || activityWeakReference.get() == null) return;
            Glide.get(App.getInstance()).clearMemory();
        }
    }

    public MainTwoDialog confirmDialog;

    /**
     * Option 0 clears the buffer and enters new-password mode. Any other option removes the saved
     * pattern and closes the screen. Dismissing the dialog changes nothing, so the next drawing is
     * verified again.
     */
    public final void showSetNewPasswordDialog() {
        if (confirmDialog == null) {
            confirmDialog = new MainTwoDialog(this);
            confirmDialog.showTitle("你希望设置新的开锁密码，还是取消开锁密码？");
            confirmDialog.showConfirm("设置新密码");
            confirmDialog.showConfirm2("取消开锁密码");
            confirmDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int which) {
                    if (which == 0) {
                        settingNewPassword = true;
                        recordedPattern.clear();
                        mWarning.setText(R.string.user_center_app_lock_warning_new);
                    } else {
                        EventTracker.track("设置-设置开锁密码-取消设置开锁密码",6023);
                        patternHelper.clearPattern();
                        finish();
                    }
                }

                @Override
                public void cancel() {

                }

            });

        }
        if (confirmDialog.isShowing()) {
            return;
        }
        confirmDialog.show();
    }
}
