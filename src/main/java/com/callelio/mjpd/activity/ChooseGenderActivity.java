package com.callelio.mjpd.activity;

import app.util.LoginRedirect;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.AnimRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.MainDialog;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

import api.callback.NetworkErrorHandler;

import app.ui.CancelableProgress;

import analytics.EventTracker;

import app.util2.KvStore;
import app.util2.ToastHelper;

import app.function.ThrowingConsumer;

import app.nim.session.NimSessionHelper;

import io.reactivex.disposables.Disposable;

/**
 * First profile step after registration: pick a gender, confirm, then register at once or continue
 * to PerfectInfoActivity. Back always goes through a logout dialog.
 */
public class ChooseGenderActivity extends BaseActivity {

    @BindView(R.id.iv_male)
    public ImageView mIvMale;
    @BindView(R.id.iv_female)
    public ImageView mIvFemale;
    @BindView(R.id.iv_clickMale)
    public ImageView mIvClickMale;
    @BindView(R.id.iv_clickFemale)
    public ImageView mIvClickFemale;
    public MainDialog backDialog;
    public MainDialog affirmDialog;


    //性别
    public int gender = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_gender);
        ButterKnife.bind(this);
        initView();
        EventTracker.onEvent(this,"perfect_info_view_one");
    }

    /**
     * Must match the initial gender value 0, which is the male choice.
     */
    public final void initView() {
        mIvClickMale.setSelected(true);
        mIvClickFemale.setSelected(false);
    }


    public final void showAffirmDialog() {
        // Each dialog is built once and reused. The isShowing check stops repeated taps from
        // stacking the dialog.
        if (affirmDialog == null) {
            affirmDialog = new MainDialog(this);
            affirmDialog.showTitle(getString(R.string.choose_gender_affirm_title));
            affirmDialog.showTip(getString(R.string.choose_gender_affirm_content));
            affirmDialog.setListener(dialogListener);
        }
        if (affirmDialog.isShowing()) {
            return;
        }
        affirmDialog.show();
    }

    public CancelableProgress dialogListener = new CancelableProgress() {
        @Override
        public void onProgress(int progress) {

            // gender 0 (male) registers immediately with default profile values. gender 1 passes
            // the choice on to PerfectInfoActivity in the "gender" extra.
            if (gender == 0) {
                submitPerfectInfo();

            } else {
                Intent intent = new Intent(ChooseGenderActivity.this, PerfectInfoActivity.class);
                intent.putExtra("gender", gender);
                startActivity(intent);
            }

        }

        @Override
        public void cancel() {

        }
    };

    @OnClick({R.id.iv_clickMale, R.id.iv_clickFemale,R.id.confirm,R.id.iv_image})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_clickMale:
                // Tapping the current choice returns early, so no event is logged and no animation
                // restarts.
                if (gender == 0) {
                    return;
                }
                EventTracker.trackEvent("注册完善资料页1-性别选择-男性",1506);
                gender = 0;
                mIvClickFemale.setSelected(false);
                mIvClickMale.setSelected(true);
                // The entering image is made visible before its animation so it is drawn while
                // animating. The leaving image is hidden only when its exit animation ends.
                mIvMale.setVisibility(View.VISIBLE);
                animateVisibility(mIvMale, View.VISIBLE, R.anim.anim_enter_choose_gender);
                animateVisibility(mIvFemale, View.GONE, R.anim.anim_exit_choose_gender);
                break;
            case R.id.iv_clickFemale:
                if (gender == 1) {
                    return;
                }
                EventTracker.trackEvent("注册完善资料页1-性别选择-女性",1507);
                gender = 1;
                mIvClickFemale.setSelected(true);
                mIvClickMale.setSelected(false);
                mIvFemale.setVisibility(View.VISIBLE);
                animateVisibility(mIvFemale, View.VISIBLE, R.anim.anim_enter_choose_gender);
                animateVisibility(mIvMale, View.GONE, R.anim.anim_exit_choose_gender);
                break;
            case R.id.confirm:
                showAffirmDialog();
                break;
            case R.id.iv_image:
                showBackDialog();
                break;
            default:
                break;
        }
    }

    public final void animateVisibility(ImageView iv, int visibility, @AnimRes int animRes) {
        // Cancels any animation still running from a previous switch before the new one starts.
        // Its listener is removed first so its end callback does not change the visibility.
        Animation previous = iv.getAnimation();
        if (previous != null) {
            previous.setAnimationListener(null);
        }
        iv.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, animRes);
        iv.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    public final void showBackDialog() {
        EventTracker.trackEvent("注册完善资料页1-返回",1509);
        if (backDialog == null) {
            backDialog = new MainDialog(this);
            backDialog.showTitle(getString(R.string.choose_gender_back_title));
            backDialog.showContent(getString(R.string.choose_gender_back_content));
            backDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    EventTracker.trackEvent("注册完善资料页1-返回-确认退出",1510);
                    KvStore.clearLoginInfo();
                    LoginRedirect.redirectToLogin(ChooseGenderActivity.this);
                }

                @Override
                public void cancel() {

                }
            });
        }
        if (backDialog.isShowing()) {
            return;
        }
        backDialog.show();
    }

    public final void submitPerfectInfo() {
        // The progress dialog is made non-cancelable while the request runs. It is dismissed on
        // success or in the error handler.
        showMessage("");
        if (messageDialog != null) {
            messageDialog.setCancelable(false);
        }
        long uid = KvStore.getLong("uid", 0L);

        // Keeps parameters ordered by key. The comparator is plain String order.
        TreeMap<String, Object> params = new TreeMap<>((o1, o2) -> o1.compareTo(o2));
        params.put("gender", gender);
        params.put("age", 0);
        // The nickname defaults to the uid as text. With no stored uid this becomes "0".
        params.put("nickname", "" + uid);
        params.put("avatar", "public/default-head.png");
        params.put("blurAvatar", "public/default-head.png");
        params.put("tag", "[\"没有特定喜好\"]");
        params.put("shareUid", MainActivity.emptyText);

        Disposable subscription = ApiService.getInstance()
                .registerUser(params)
                .subscribe(new WeakUserInfoConsumer(this),
                        new NetworkErrorHandler("/n3/edcr/sklyjczc") {
                            @Override
                            public void handleForestException(ForestException e) {
                                ChooseGenderActivity.this.dismissMessage();
                                String msg = e.getMessage();
                                // Falls back to a fixed message when the error carries an empty or
                                // null message.
                                ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(msg) ? "完善资料失败" : msg);
                            }
                        });
        disposable.add(subscription);
    }


    // Holds the activity weakly so a late response does not keep it alive.
    public static class WeakUserInfoConsumer implements ThrowingConsumer<UserInfo> {
        public WeakReference<ChooseGenderActivity> activityRef;

        public WeakUserInfoConsumer(ChooseGenderActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(UserInfo userInfo) {
            // Session user info is handled even if the activity is already gone. Only dismissing
            // and navigating need the activity.
            NimSessionHelper.handleUserInfo(userInfo);
            if (activityRef != null && activityRef.get() != null) {
                ChooseGenderActivity chooseGenderActivity = activityRef.get();
                chooseGenderActivity.dismissMessage();
                chooseGenderActivity.startActivity(new Intent(chooseGenderActivity, InvitationCodeActivity.class));
                App.finishOtherActivities(chooseGenderActivity, MainActivity.class);
            }
        }
    }

}
