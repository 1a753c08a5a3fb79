/*
 * Splash screen that holds startup until the user agreement is accepted, then fetches global
 * config and picks a next-page code from the stored token, uid and cached user profile. The config
 * consumer either routes at once or loads an advertising image first. When the ad is shown, a
 * one-second countdown drives routing, which the skip text can cut short and a tap on the image
 * can replace. Routing reads the shared globalBean field, so every path reaches goToNextPage or
 * openAdPage only after the consumer has stored it. On resume, a channel code is also taken from
 * clipboard text that carries a known prefix.
 */
package com.callelio.mjpd.activity;

import app.util.LoginRedirect;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.GlobalBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;

import java.lang.ref.WeakReference;

import api.callback.NetworkErrorHandler;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.dialog.AgreementDialog;

import app.util2.AppInfoUtils;
import app.util2.GestureLockManager;
import app.util2.KvStore;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.function.ThrowingConsumer;

import analytics.EventTracker;

import user.UserManager;

import app.nim.session.NimSessionHelper;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared across instances; routes 0, 3 and 4 set it true, routes 1 and 2 set
     * it false.
     */
    public static boolean gotoLoginActivity;

    @BindView(R.id.iv_advertising)
    public ImageView mIvAdvertising;
    @BindView(R.id.tv_skip)
    public TextView mTvSkip;

    public AgreementDialog privacyDialog;
    public GlobalBean globalBean;
    public GestureLockManager pageChecker;

    /**
     * Created with the constructing thread's looper and drives the countdown ticks; pending ticks
     * are removed on skip and in onDestroy.
     */
    public Handler splashHandler = new Handler();
    /**
     * Replaced by the config's show time in loadSplashImage before the first tick is posted.
     */
    public int countdown = 3;

    /**
     * Each tick decrements first, then redraws. With a show time of 3 the label reads 3, then 2
     * and 1 after one and two seconds, and at three seconds it reads 0 and navigates. A show time
     * of 0 or less navigates on the first tick.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            mTvSkip.setText(getString(R.string.splash_skip, countdown));
            if (countdown <= 0) {
                goToNextPage();
            } else {
                splashHandler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * 加载全局参数
     */
    public void loadGlobalConfig() {

        // Location and search privacy consent is declared here because this method runs only after
        // agreement, from the stored flag or the agree button.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        App.getInstance().initDeviceId();

        // defaultIfEmpty makes an empty response still yield a bean, so doOnNext always has an
        // object to store the next-page code on before the consumer runs.
        Disposable subscription = ApiService.getInstance()
            .fetchGlobalConfig()
            .defaultIfEmpty(new GlobalBean())
            .doOnNext(globalBean -> {
                final String token = KvStore.getString("token");
                final long uid = KvStore.getLong("uid", 0);

                // A session needs a non-empty token and a positive uid, otherwise code 0 (login).
                // Codes set here: 0 login, 1 main, 2 gesture lock, 3 profile, 4 invitation code.
                // Missing or incomplete profile wins over the invitation check, which wins over
                // the lock check.
                if (!TextUtils.isEmpty(token) && uid > 0) {
                    final UserInfo userInfo = UserManager.getInstance()
                        .getUserInfo(uid);

                    if (userInfo == null) {
                        //无用户资料，跳到登录页
                        globalBean.setNextPage(0);

                        return;
                    }

                    if (userInfo.getIsComplete() == 0) {
                        //该用户未完善资料
                        globalBean.setNextPage(3);

                        return;
                    } else if (userInfo.getIsVerifyCode() == 0) { //是否绑定邀请码

                        NimSessionHelper.logout();
                        //未绑定邀请码,移到邀请码页
                        globalBean.setNextPage(4);

                        return;
                    }

                    //先判断是否已经设置手势锁
                    if (pageChecker.isGestureSet()) {
                        globalBean.setNextPage(2);
                    } else {
                        globalBean.setNextPage(1);
                    }

                    return;
                }

                //跳到登录页
                globalBean.setNextPage(0);
            })
            .subscribe(new WeakBeanConsumer(this), new NetworkErrorHandler(
                "/n3/gjkivj/bfwch") {
                @Override
                public void handleForestException(ForestException e) {
                    //请求失败，跳到登录页
                    LoginRedirect.redirectToLogin(SplashActivity.this);
                }
            });

        disposable.add(subscription);
    }

    /**
     * Static nested class, so it carries no hidden reference to the activity beyond the weak one.
     * If the activity is gone, the result is dropped silently.
     */
    public static class WeakBeanConsumer implements ThrowingConsumer<GlobalBean> {
        public WeakReference<SplashActivity> activityRef;

        public WeakBeanConsumer(final SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(GlobalBean globalBean) {
            if (null == activityRef || null == activityRef.get()) {
                return;
            }
            if (null != globalBean) {
                    activityRef.get().globalBean = globalBean;

                // The ad is skipped when the route is login, when there is no open config, or when
                // the image URL is empty. Otherwise image loading decides when to navigate.
                if (globalBean.getNextPage() == 0
                    || globalBean.getOpenConfig() == null
                    || TextUtils.isEmpty(globalBean.getOpenConfig()
                    .getImg_url())) {
                    activityRef.get().goToNextPage();
                } else {
                    //先加载广告图，根据图的加载是否成功去决定跳转
                    activityRef.get().loadSplashImage();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm stores the agreement flag before loading config, so later launches go straight
        // to loadGlobalConfig from onCreate. Cancel closes the screen without storing the flag, so
        // the dialog appears again on the next launch.
        switch (view.getId()) {
            case R.id.tv_skip:
                // Removing the pending tick first stops the countdown from calling goToNextPage a
                // second time when it reaches zero.
                splashHandler.removeCallbacks(countdownRunnable);
                goToNextPage();
                break;
            case R.id.iv_advertising:
                // A tap on the ad does something only when the open config has a non-empty link.
                if (globalBean != null && globalBean.getOpenConfig() != null) {
                    if (!TextUtils.isEmpty(globalBean.getOpenConfig()
                        .getUrlX())) {
                        openAdPage();
                    }
                }
                break;
            case R.id.bt_confirm:
                EventTracker.track("同意协议", 1201);
                KvStore.putBoolean("UserAgreement", true);
                if (null != privacyDialog) {
                    privacyDialog.dismiss();
                }
                loadGlobalConfig();
                break;
            case R.id.tv_cancel:
                EventTracker.track("不同意协议", 1202);
                if (null != privacyDialog) {
                    privacyDialog.dismiss();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        pageChecker = new GestureLockManager();

        if (!KvStore.getBoolean("UserAgreement", false)) {
            privacyDialog = new AgreementDialog(this, this);
            privacyDialog.show();
        } else {
            loadGlobalConfig();
        }

        // Listeners are attached here because the generated binding for this screen attaches none.
        mTvSkip.setOnClickListener(this);
        mIvAdvertising.setOnClickListener(this);

        EventTracker.track("客户端唤醒", 7501);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Window window = getWindow();
        if (window != null) {
            // Posted to the decor view's queue, so the clipboard is read after onResume returns
            // rather than inside it.
            window.getDecorView()
                .post(() -> {
                    try {
                        final String text = getClipboardText(SplashActivity.this);
                        if (!TextUtils.isEmpty(text)) {
                            // The code is everything after the first colon. For a "yueke" prefix,
                            // the whole code becomes the channel. For "yinyin", the code is split
                            // on '#'. For example, "yinyin:abc#42" gives channel "abc" and
                            // parentId 42, while "yueke:abc#42" gives channel "abc#42" and
                            // parentId 0. A non-numeric part after '#' throws and is swallowed
                            // below, after parentId has been reset to 0 but before any channel is
                            // stored.
                            if (text.startsWith("yinyin") || text.startsWith("yueke")) {
                                final int pos = text.indexOf(":");
                                if (pos != -1) {
                                    KvStore.putInt("parentId", 0);
                                    final String code = text.substring(pos + 1, text.length());
                                    String channel = code;
                                    if (!text.startsWith("yueke")) {
                                        final String[] s = code.split("#");
                                        channel = s[0];
                                        if (s.length > 1) {
                                            final int parentId = Integer.parseInt(s[1]);
                                            KvStore.putInt("parentId", parentId);
                                        }
                                    }

                                    ApiService.getInstance()
                                        .setChannel(channel);

                                    KvStore.putString("channel", channel);

                                }
                            }
                        }
                    } catch (Exception e) {
                        /**ignore**/
                    }
                });
        }

    }

    /**
     * Returns "" when there is no clipboard service, no primary clip or no items. String.valueOf
     * turns an item with null text into the literal "null", which fails both prefix checks in
     * onResume.
     */
    public final String getClipboardText(Context context) {
        String text = "";
        ClipboardManager clipboardManager =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip()
                .getItemCount() > 0) {
                text = String.valueOf(clipboardManager.getPrimaryClip()
                    .getItemAt(0)
                    .getText());
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }
        return text;
    }

    /**
     * Empty override, so no push-agent setup runs for the splash.
     */
    @Override
    public void initPushAgent() {
    }

    @Override
    public void initImmersionBar() {
        // Content is drawn under a transparent status bar with dark icons, and the navigation bar
        // is left unstyled.
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .keyboardEnable(true)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarEnable(false)
            .init();
    }

    /**
     * Reads globalBean, which the config consumer stores before any of its routes can reach this
     * method.
     */
    public final void goToNextPage() {
        switch (globalBean.getNextPage()) {
            case 0:
                //去登录页
                gotoLoginActivity = true;
                LoginRedirect.redirectToLogin(this);
                break;
            case 1:
                gotoLoginActivity = false;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                break;
            case 2:
                gotoLoginActivity = false;

                Intent intent = new Intent(SplashActivity.this, AppLockActivity.class);
                intent.putExtra("from", "SplashActivity");

                startActivity(intent);
                finish();

                break;
            case 3://跳转完善资料页面
                gotoLoginActivity = true;
                startActivity(new Intent(this, PerfectInfoActivity.class));
                finish();
                break;
            case 4://跳转邀请码页面
                gotoLoginActivity = true;
                // Disabling skip stops another tap from starting a second user-center request
                // while this one runs. The case then falls through to default, which does nothing
                // more.
                mTvSkip.setEnabled(false);
                checkUserCenter();
            default:
                break;
        }
    }

    /**
     * Checks the invitation-code status again from the server. A non-zero status opens the main
     * page, otherwise the invitation page. A request failure handled as ForestException defaults
     * to the invitation page.
     */
    public final void checkUserCenter() {
        final Disposable subscription =
            ApiService.getInstance()
                .fetchUserCenter()
                .subscribe(mycenter -> {
                    if (mycenter.getUserInfo()
                        .getIsVerifyCode() == 0) {
                        //未绑定邀请码，去邀请码页
                        startActivity(new Intent(this, InvitationCodeActivity.class));
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }

                    finish();
                }, new NetworkErrorHandler("/n3/edcr/scfzcr") {
                    @Override
                    public void handleForestException(ForestException e) {
                        //失败，默认到邀请码
                        startActivity(new Intent(SplashActivity.this, InvitationCodeActivity.class));

                        finish();
                    }
                });

        disposable.add(subscription);
    }

    /**
     * Builds the normal destination, then starts it together with the web page so the web page is
     * on top and back lands on the destination. Code 0 goes to login without the ad link. Code 4
     * and unknown codes build no intent, so the tap has no effect.
     */
    public final void openAdPage() {
        Intent intent = null;
        switch (globalBean.getNextPage()) {
            case 0:
                gotoLoginActivity = true;
                LoginRedirect.redirectToLogin(this);
                break;
            case 1:
                gotoLoginActivity = false;
                intent = new Intent(SplashActivity.this, MainActivity.class);
                break;
            case 2:
                gotoLoginActivity = false;
                intent = new Intent(SplashActivity.this, AppLockActivity.class);
                intent.putExtra("from", "SplashActivity");
                break;
            case 3:
                gotoLoginActivity = true;
                intent = new Intent(SplashActivity.this, PerfectInfoActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            Intent intentWeb = new Intent(SplashActivity.this, WebActivity.class);
            intentWeb.putExtra("url", globalBean.getOpenConfig()
                .getUrlX());

            startActivities(new Intent[]{intent, intentWeb});
            finish();
        }
    }

    /**
     * The countdown starts only once the bitmap is ready. A failed load routes at once, and
     * nothing happens on clear.
     */
    public final void loadSplashImage() {
        String img_url = globalBean.getOpenConfig()
            .getImg_url();
        countdown = globalBean.getOpenConfig()
            .getShowTime();
        Glide.with(this)
            .asBitmap()
            .load(img_url)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // The ad is shown only when AppInfoUtils.isNewDay returns true for this key.
                    // Otherwise the loaded image is discarded and routing continues at once.
                    if (AppInfoUtils.isNewDay("SplashAdvertising")) {
                        mIvAdvertising.setImageBitmap(bitmap);
                        mIvAdvertising.setVisibility(View.VISIBLE);
                        mTvSkip.setVisibility(View.VISIBLE);

                        mTvSkip.setText(getString(R.string.splash_skip, countdown));
                        splashHandler.postDelayed(countdownRunnable, 1000);
                    } else {
                        goToNextPage();
                    }

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    goToNextPage();
                }
            });

        // Requested through the application context, so this disk-cache download is tied to the
        // app's lifetime rather than to this activity.
        Glide.with(App.getInstance())
            .download(img_url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .preload();
    }
}
