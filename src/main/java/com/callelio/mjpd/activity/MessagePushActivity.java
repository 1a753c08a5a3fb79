/*
 * Shows a screen of twelve push-notification switches, loads their current states from the server,
 * and writes each change back. A flip goes through switchListener into that switch's
 * PublishSubject and is debounced for 800 ms. On the main thread it then becomes either an
 * ApiService.updateStatus call with a numeric type code or, for the private switch, a change to
 * the NIM mix-push do-not-disturb config. Order matters: onCreate binds views, then setupSubjects
 * creates and subscribes the subjects, seeds the private switch and starts loadPushSettings, whose
 * success or failure path attaches the listeners. Every subscription goes into the inherited
 * disposable, which onDestroy disposes.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import api.ApiService;

import io.reactivex.functions.Consumer;

import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PushBean;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.SwitchItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.callback.NetworkErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.subjects.PublishSubject;

/**
 * Type codes 101 to 110 and 120 tie each server setting to a switch. Adding a switch needs a
 * field, a subject, a case in switchListener, a subscription in setupSubjects, a line in
 * bindSwitchListeners and a case in applyPushBeans.
 */
public class MessagePushActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.iv_back)
    public ImageView mIvImage;
    @BindView(R.id.layout_revenue_alert)
    public SwitchItem mLayoutRevenueAlert;
    @BindView(R.id.layout_view_application)
    public SwitchItem mLayoutViewApplication;
    @BindView(R.id.layout_broadcast)
    public SwitchItem mLayoutBroadcast;
    @BindView(R.id.layout_connect_mic)
    public SwitchItem mLayoutConnectMic;
    @BindView(R.id.layout_appraise_notice)
    public SwitchItem mLayoutAppraiseNotice;
    @BindView(R.id.layout_forest)
    public SwitchItem mLayoutForest;
    @BindView(R.id.layout_account)
    public SwitchItem mLayoutAccount;
    @BindView(R.id.layout_like)
    public SwitchItem mLayoutLike;
    @BindView(R.id.layout_comment)
    public SwitchItem mLayoutComment;
    @BindView(R.id.layout_sign_up)
    public SwitchItem mLayoutSignUp;
    /**
     * This switch reflects the NIM do-not-disturb state, inverted, and has no server type code.
     */
    @BindView(R.id.layout_private)
    public SwitchItem mLayoutPrivate;
    @BindView(R.id.layout_sms)
    public SwitchItem mLayoutSMS;

    /**
     * Quiet period for throttleWithTimeout: a switch's value is sent only after 800 ms pass with
     * no newer flip of that same switch.
     */
    private static final long THROTTLE_WINDOW_MS = 800L;

    /**
     * There is one subject per switch, so debouncing works per switch: quick flips on two
     * different switches still produce two saves. These fields are null until setupSubjects runs,
     * so switchListener must not fire before then.
     */
    public PublishSubject<Boolean> revenueAlertSubject;
    public PublishSubject<Boolean> viewApplicationSubject;
    public PublishSubject<Boolean> broadcastSubject;
    public PublishSubject<Boolean> connectMicSubject;
    public PublishSubject<Boolean> appraiseNoticeSubject;
    public PublishSubject<Boolean> forestSubject;
    public PublishSubject<Boolean> accountSubject;
    public PublishSubject<Boolean> likeSubject;
    public PublishSubject<Boolean> commentSubject;
    public PublishSubject<Boolean> signUpSubject;
    public PublishSubject<Boolean> privateSubject;
    public PublishSubject<Boolean> smsSubject;

    /**
     * Routes a flip to the subject of the switch whose view id matches. Ids outside the twelve
     * layouts fall to default and are dropped.
     */
    public SwitchItem.OnCheckedChangeListener switchListener =
            (id, isChecked) -> {
                switch (id) {
                    case R.id.layout_revenue_alert:
                        revenueAlertSubject.onNext(isChecked);
                        break;
                    case R.id.layout_view_application:
                        viewApplicationSubject.onNext(isChecked);
                        break;
                    case R.id.layout_broadcast:
                        broadcastSubject.onNext(isChecked);
                        break;
                    case R.id.layout_connect_mic:
                        connectMicSubject.onNext(isChecked);
                        break;
                    case R.id.layout_appraise_notice:
                        appraiseNoticeSubject.onNext(isChecked);
                        break;
                    case R.id.layout_forest:
                        forestSubject.onNext(isChecked);
                        break;
                    case R.id.layout_account:
                        accountSubject.onNext(isChecked);
                        break;
                    case R.id.layout_like:
                        likeSubject.onNext(isChecked);
                        break;
                    case R.id.layout_comment:
                        commentSubject.onNext(isChecked);
                        break;
                    case R.id.layout_sign_up:
                        signUpSubject.onNext(isChecked);
                        break;
                    case R.id.layout_private:
                        privateSubject.onNext(isChecked);
                        break;
                    case R.id.layout_sms:
                        smsSubject.onNext(isChecked);
                        break;
                    default:
                        break;
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);
        // Binding must come before initView and setupSubjects, which both read the bound views.
        ButterKnife.bind(this);
        initView();
        setupSubjects();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing also cancels any save still waiting out its 800 ms window, so a flip made just
        // before leaving the screen is not sent.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Sets the screen title and shows the back icon that onViewClicked handles.
     */
    public final void initView() {
        mTxtTitle.setText("推送设置");
        mIvImage.setVisibility(View.VISIBLE);
    }

    /**
     * Only the back icon does anything here. Clicks on btn_right are received but ignored.
     */
    @OnClick({R.id.iv_back, R.id.btn_right})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Subjects are created before any subscription or listener exists, because switchListener
     * calls onNext on them directly.
     */
    public final void setupSubjects() {
        revenueAlertSubject = PublishSubject.create();
        viewApplicationSubject = PublishSubject.create();
        broadcastSubject = PublishSubject.create();
        connectMicSubject = PublishSubject.create();
        appraiseNoticeSubject = PublishSubject.create();
        forestSubject = PublishSubject.create();
        accountSubject = PublishSubject.create();
        likeSubject = PublishSubject.create();
        commentSubject = PublishSubject.create();
        signUpSubject = PublishSubject.create();
        privateSubject = PublishSubject.create();
        smsSubject = PublishSubject.create();

        // throttleWithTimeout emits only the last value once the window closes. Flipping on, off,
        // on within 800 ms yields one call with status 1, about 800 ms after the last flip. It
        // emits on RxJava's computation scheduler, so observeOn moves the save to the main thread,
        // where views and toasts are touched.
        Disposable s1 = revenueAlertSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutRevenueAlert, 101, isOn ? 1 : 0));
        Disposable s2 = viewApplicationSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutViewApplication, 102, isOn ? 1 : 0));
        Disposable s3 = broadcastSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutBroadcast, 103, isOn ? 1 : 0));
        Disposable s4 = connectMicSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutConnectMic, 104, isOn ? 1 : 0));
        Disposable s5 = appraiseNoticeSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutAppraiseNotice, 105, isOn ? 1 : 0));
        Disposable s6 = forestSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutForest, 106, isOn ? 1 : 0));
        Disposable s7 = accountSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutAccount, 107, isOn ? 1 : 0));
        Disposable s8 = likeSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutLike, 108, isOn ? 1 : 0));
        Disposable s9 = commentSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutComment, 109, isOn ? 1 : 0));
        Disposable s10 = signUpSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutSignUp, 110, isOn ? 1 : 0));
        // The private switch has no server type, so its debounced value goes to setNoDisturb
        // instead of saveSwitchSetting.
        Disposable s11 = privateSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> setNoDisturb(mLayoutPrivate, isOn));
        // SMS uses type 120, not 111, matching its case in applyPushBeans.
        Disposable s12 = smsSubject.throttleWithTimeout(THROTTLE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOn -> saveSwitchSetting(mLayoutSMS, 120, isOn ? 1 : 0));

        // Held in the inherited disposable so onDestroy can stop all twelve streams together.
        disposable.add(s1);
        disposable.add(s2);
        disposable.add(s3);
        disposable.add(s4);
        disposable.add(s5);
        disposable.add(s6);
        disposable.add(s7);
        disposable.add(s8);
        disposable.add(s9);
        disposable.add(s10);
        disposable.add(s11);
        disposable.add(s12);

        // The "private" switch is on when do-not-disturb is off
        boolean isNoDisturbOn = NIMClient.getService(MixPushService.class)
                .getPushNoDisturbConfig()
                .isOpen();
        // Seeded from the local NIM config rather than the server. No listener from this class is
        // attached yet, so this does not queue a save.
        mLayoutPrivate.setChecked(!isNoDisturbOn);

        // Started last, once the subjects and subscriptions exist, because its callbacks attach
        // the switch listeners.
        loadPushSettings();
    }

    /**
     * Called only after server states are applied or loading fails, so the setChecked calls made
     * while loading never feed the subjects.
     */
    public final void bindSwitchListeners() {
        mLayoutRevenueAlert.setOnCheckedChangeListener(switchListener);
        mLayoutViewApplication.setOnCheckedChangeListener(switchListener);
        mLayoutBroadcast.setOnCheckedChangeListener(switchListener);
        mLayoutConnectMic.setOnCheckedChangeListener(switchListener);
        mLayoutAppraiseNotice.setOnCheckedChangeListener(switchListener);
        mLayoutForest.setOnCheckedChangeListener(switchListener);
        mLayoutAccount.setOnCheckedChangeListener(switchListener);
        mLayoutLike.setOnCheckedChangeListener(switchListener);
        mLayoutComment.setOnCheckedChangeListener(switchListener);
        mLayoutSignUp.setOnCheckedChangeListener(switchListener);
        mLayoutPrivate.setOnCheckedChangeListener(switchListener);
        mLayoutSMS.setOnCheckedChangeListener(switchListener);
    }

    public final void loadPushSettings() {
        // Paired with dismissMessage in both the success consumer and the error handler.
        showMessage(null);
        // The list goes to a static consumer holding only a weak reference, so that consumer does
        // not keep the activity reachable while the request is pending.
        Disposable pushSub = ApiService.getInstance()
                .fetchPushList()
                .subscribe(new PushListConsumer(this),
                        new NetworkErrorHandler("/n3/edcr/yedu-jbdz") {
                            @Override
                            public void handleForestException(ForestException e) {
                                dismissMessage();
                                // TextUtils.isEmpty covers both null and empty, so either falls
                                // back to the fixed failure text.
                                String msg = e.getMessage();
                                ToastHelper.showBottom(App.getInstance(),
                                        TextUtils.isEmpty(msg) ? "读取推送设置失败" : msg);
                                // Listeners are attached even on failure, so the switches keep
                                // their current states and later flips still save.
                                bindSwitchListeners();
                            }
                        });
        disposable.add(pushSub);
    }

    /**
     * Static, so it holds no implicit reference to the activity. If the activity has been
     * collected, the callback returns without touching views.
     */
    public static class PushListConsumer implements Consumer<List<PushBean>> {
        public WeakReference<MessagePushActivity> activityRef;

        public PushListConsumer(MessagePushActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<PushBean> pushBeans) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            MessagePushActivity activity = activityRef.get();
            // applyPushBeans also binds the listeners, so it runs before the loading message is
            // dismissed.
            activity.applyPushBeans(pushBeans);
            activity.dismissMessage();
        }
    }

    /**
     * Maps each bean's type code to its switch and checks it only when status equals 1; any other
     * status unchecks it. Example: type 108 with status 0 unchecks the like switch. Unknown types
     * are skipped, and if a type appears twice the later bean wins. An empty list changes no
     * switch but still binds the listeners.
     */
    public final void applyPushBeans(List<PushBean> pushBeans) {
        for (PushBean bean : pushBeans) {
            switch (bean.getType()) {
                case 101:
                    mLayoutRevenueAlert.setChecked(bean.getStatus() == 1);
                    break;
                case 102:
                    mLayoutViewApplication.setChecked(bean.getStatus() == 1);
                    break;
                case 103:
                    mLayoutBroadcast.setChecked(bean.getStatus() == 1);
                    break;
                case 104:
                    mLayoutConnectMic.setChecked(bean.getStatus() == 1);
                    break;
                case 105:
                    mLayoutAppraiseNotice.setChecked(bean.getStatus() == 1);
                    break;
                case 106:
                    mLayoutForest.setChecked(bean.getStatus() == 1);
                    break;
                case 107:
                    mLayoutAccount.setChecked(bean.getStatus() == 1);
                    break;
                case 108:
                    mLayoutLike.setChecked(bean.getStatus() == 1);
                    break;
                case 109:
                    mLayoutComment.setChecked(bean.getStatus() == 1);
                    break;
                case 110:
                    mLayoutSignUp.setChecked(bean.getStatus() == 1);
                    break;
                case 120:
                    mLayoutSMS.setChecked(bean.getStatus() == 1);
                    break;
                default:
                    break;
            }
        }
        bindSwitchListeners();
    }

    /**
     * Sends one type and status pair, where status is 1 for on and 0 for off, as set in
     * setupSubjects. A reply is reported through SettingResultConsumer, while a network failure is
     * handled by the error handler below.
     */
    public final void saveSwitchSetting(SwitchItem item, int type, int status) {
        Disposable sub = ApiService.getInstance()
                .updateStatus(type, status)
                .subscribe(new SettingResultConsumer(this),
                        new NetworkErrorHandler("/n3/edcr/yedu-dcz") {
                            @Override
                            public void handleForestException(ForestException e) {
                                // The revert uses status == 0 as the pre-flip value: a failed
                                // turn-on (status 1) leaves the item unchecked, and a failed
                                // turn-off (status 0) checks it again.
                                ToastHelper.showBottom(App.getInstance(), "设置失败");
                                // Revert the switch to its previous state
                                item.setChecked(status == 0);
                            }
                        });
        disposable.add(sub);
    }

    /**
     * Only a ret of 0 counts as success; any other value shows the failure toast. Unlike the
     * network error path, it leaves the switch as flipped.
     */
    public static class SettingResultConsumer implements Consumer<ResultObject> {
        public WeakReference<MessagePushActivity> activityRef;

        public SettingResultConsumer(MessagePushActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            String result = resultObject.getRet() == 0 ? "成功" : "失败";
            ToastHelper.showBottom(App.getInstance(), "设置" + result);
        }
    }

    /**
     * Inverts the switch for the NIM config: checked passes false to turn do-not-disturb off, and
     * unchecked passes true with start time 00:00 and end time 00:01.
     */
    public final void setNoDisturb(SwitchItem item, boolean isChecked) {
        NIMClient.getService(MixPushService.class)
                .setPushNoDisturbConfig(!isChecked, "00:00", "00:01");
        ToastHelper.showBottom(App.getInstance(), "设置成功");
    }
}
