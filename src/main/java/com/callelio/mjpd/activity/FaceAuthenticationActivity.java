/*
 * Runs a multi-step verification screen. onCreate binds views, records tracking events and asks
 * the server for progress. The response goes through ProgressConsumer into onVerifyProgress, which
 * picks a step and calls showStep, and showStep calls switchFragment to swap the content of
 * frameLayout. The current step and the last status are saved in KvStore under "VerifySteps" and
 * "verifyStatus", so reopening the screen resumes from them. exitConfirmEnabled, set from the
 * status, decides whether Back first asks for confirmation.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.VerifyProgressBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.BaseFragment;
import com.callelio.mjpd.fragment.VerifyFragment;
import com.callelio.mjpd.fragment.VerifyPublicNumberFragment;
import com.callelio.mjpd.fragment.VerifyResultFragment;
import com.callelio.mjpd.fragment.VerifyUserInfoFragment;
import com.callelio.mjpd.fragment.VerifyWeChatFragment;
import com.callelio.mjpd.widget.ReminderDialog;

import java.lang.ref.WeakReference;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import io.reactivex.disposables.Disposable;

import app.ui.CancelableProgress;

import user.UserManager;

import analytics.EventTracker;

import app.util2.KvStore;
import app.util2.ToastHelper;

public class FaceAuthenticationActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.tv_two)
    public TextView mTvTwo;
    @BindView(R.id.tv_three)
    public TextView mTvThree;
    @BindView(R.id.tv_four)
    public TextView mTvFour;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.ll_next)
    public LinearLayout mLlNext;

    /**
     * Latest server response. onVerifyProgress sets it before calling showStep, and steps -1, 1
     * and 3 read it.
     */
    public VerifyProgressBean progressBean;
    public UserInfo userInfo;
    public FragmentManager fragmentManager;
    /**
     * Each step fragment is created on first use and kept, so returning to a step reuses the same
     * instance.
     */
    public VerifyFragment verifyFragment;
    public VerifyUserInfoFragment userInfoFragment;
    public VerifyWeChatFragment wechatFragment;
    public VerifyPublicNumberFragment publicNumberFragment;
    public VerifyResultFragment resultFragment;
    public ReminderDialog reminderDialog;
    public int eventCode;
    /**
     * True while steps are still being filled in: before any response and for status 0. False once
     * statuses 1 to 3 show a result.
     */
    public boolean exitConfirmEnabled = true;

    /**
     * Started for a result with request code 17 so the launching activity can match it. No
     * "eventCode" extra is added, so onCreate falls back to 1.
     */
    public static void launch(Activity activity) {
        Intent i = new Intent(activity, FaceAuthenticationActivity.class);
        activity.startActivityForResult(i, 17);

    }

    /**
     * 展示步骤
     */
    public void showStep(int verifyStep) {
        // The step is saved before anything else, even for -1 or an unknown value. A later
        // status-0 response reads it back to resume.
        KvStore.putInt("VerifySteps", verifyStep);
        BaseFragment baseFragment = null;
        switch (verifyStep) {
            // Step -1 shows the result fragment. When the fragment is reused, only the status is
            // pushed to it; the remark is passed only on first creation.
            case -1: //显示认证结果
                if (resultFragment == null) {
                    resultFragment = VerifyResultFragment.newInstance(progressBean.verifyStatus, progressBean.remark);
                } else {
                    resultFragment.setVerifyStatus(progressBean.verifyStatus);
                }
                baseFragment = resultFragment;
                break;
            case 1: //第一步
                if (verifyFragment == null) {
                    verifyFragment = VerifyFragment.newInstance(eventCode, progressBean.imgUrl);
                }
                baseFragment = verifyFragment;
                break;

            case 2: //填写基本资料
                // Step 2 fills the second and third progress circles, and step 3 fills the second
                // to the fourth.
                mTvTwo.setBackgroundResource(R.drawable.shape_verify_circle);
                mTvThree.setBackgroundResource(R.drawable.shape_verify_circle);
                if (userInfoFragment == null) {
                    userInfoFragment = VerifyUserInfoFragment.newInstance();
                }
                baseFragment = userInfoFragment;
                break;

            case 3: //填写微信号码
                mTvTwo.setBackgroundResource(R.drawable.shape_verify_circle);
                mTvThree.setBackgroundResource(R.drawable.shape_verify_circle);
                mTvFour.setBackgroundResource(R.drawable.shape_verify_circle);
                if (wechatFragment == null) {
                    wechatFragment = VerifyWeChatFragment.newInstance(progressBean.verifyStatus);
                }
                baseFragment = wechatFragment;
                break;
            case 4: //填写公众号
                if (publicNumberFragment == null) {
                    publicNumberFragment = VerifyPublicNumberFragment.newInstance();
                }
                baseFragment = publicNumberFragment;
                break;
            default:
                break;
        }

        // Steps -1 and 4 hide the next bar and keep the title set by the caller. Every other
        // value, unknown ones included, resets the title and shows the bar.
        if (verifyStep == -1 || verifyStep == 4) {
            mLlNext.setVisibility(View.GONE);
        } else {
            mTxtTitle.setText(getString(R.string.verify_check));
            mLlNext.setVisibility(View.VISIBLE);
        }
        // baseFragment stays null for an unknown step, and switchFragment then returns without
        // changing anything.
        switchFragment(baseFragment);
    }

    /**
     * 切换fragment
     */
    public final void switchFragment(final Fragment fragment) {
        if (fragment == null) {
            return;
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in frameLayout, so only one step shows at a time.
        // commit schedules the change rather than applying it at once.
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    //根据认证进度切换界面
    public void onVerifyProgress(VerifyProgressBean progressBean) {
        this.progressBean = progressBean;
        // A stored status of -1 forces step 1 and skips saving the new status. In that case this
        // method leaves the stored value at -1, and it leaves the title and exit flag as they
        // were.
        int oldStatus = KvStore.getInt("verifyStatus", 0);
        if (oldStatus == -1) { //如果状态是-1，回到第一步
            showStep(1);
        } else {
            KvStore.putInt("verifyStatus", progressBean.verifyStatus);
            switch (progressBean.verifyStatus) {
                case 0:
                    exitConfirmEnabled = true;
                    mTxtTitle.setText(getString(R.string.verify_check));
                    // A missing image URL or isVerified of 0 restarts at step 1. Otherwise the
                    // saved step is resumed, or step 2 if none was stored.
                    if (TextUtils.isEmpty(progressBean.imgUrl) || progressBean.isVerified == 0) {
                        showStep(1);
                    } else {
                        showStep(KvStore.getInt("VerifySteps", 2));
                    }
                    break;
                // Statuses 1, 2 and 3 each set their own title, turn off exit confirmation and
                // show the result step. Any other status is only stored.
                case 1://认证成功
                    mTxtTitle.setText("认证成功");
                    exitConfirmEnabled = false;
                    showStep(-1); //显示认证成功
                    break;
                case 2: //认证失败
                    exitConfirmEnabled = false;
                    mTxtTitle.setText("认证失败");
                    showStep(-1); //显示认证失败
                    break;
                case 3: //审核中
                    mTxtTitle.setText("审核中");
                    exitConfirmEnabled = false;
                    showStep(-1);  //显示审核中
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While verification is in progress, Back opens the confirm dialog instead of closing the
        // screen.
        if (exitConfirmEnabled) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_authentication);
        // Views are bound before anything else touches them. The user is then looked up by the
        // stored uid, which defaults to 0.
        ButterKnife.bind(this);
        userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));

        eventCode = getIntent().getIntExtra("eventCode", 1);
        EventTracker.trackPage("认证中心", 21, eventCode);
        trackVerifyEntry(false);
        // Must be set before loadVerifyProgress, because the response reaches switchFragment,
        // which uses it.
        fragmentManager = getSupportFragmentManager();

        loadVerifyProgress();
    }

    @OnClick({R.id.back_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

        }
    }

    /**
     * The dialog is built once and then reused. Progress 0 means the left button; it calls
     * super.onBackPressed directly, skipping this class's override, which would only show the
     * dialog again.
     */
    public final void showExitDialog() {
        if (reminderDialog == null) {
            reminderDialog = new ReminderDialog(this);
            reminderDialog.setTitleText(("确定退出吗？"));
            reminderDialog.setContentText("");
            reminderDialog.setLeftText("退出");
            reminderDialog.setRightText("继续");
            reminderDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    // 0 为左侧“退出”按钮
                    if (progress == 0) {
                        FaceAuthenticationActivity.super.onBackPressed();
                    }
                }

                @Override
                public void cancel() {

                }
            });

        }
        reminderDialog.show();
    }

    /**
     * A static class holding only a WeakReference, so a pending request does not keep a closed
     * activity alive. If the activity is gone, the result is dropped and the loading state is not
     * dismissed.
     */
    public static class ProgressConsumer implements ThrowingConsumer<VerifyProgressBean> {
        public WeakReference<FaceAuthenticationActivity> activityRef;

        public ProgressConsumer(FaceAuthenticationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(VerifyProgressBean result) throws Exception {

            if (activityRef != null && activityRef.get() != null) {
                FaceAuthenticationActivity activity = activityRef.get();
                // The loading state is dismissed before the progress is applied.
                activity.dismissMessage(); //加载成功，取消loading显示
                activity.onVerifyProgress(result);
            }

        }
    }

    /**
     * 服务器获取认证进度
     */
    public final void loadVerifyProgress() {
        // An empty message starts the loading state, which both the success path and the error
        // path dismiss.
        showMessage("");
        Disposable subscription = ApiService.getInstance()
                .fetchVerifyProgress()
                .subscribe(
                        new ProgressConsumer(this),
                        new NetworkErrorHandler("/n3/vezucfzbsvzc/ncrbtq-yrkgrcdd") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                // Shows the server's message, or a fixed fallback text when that
                                // message is empty, and then dismisses the loading state.
                                ToastHelper.showBottom(FaceAuthenticationActivity.this,
                                        TextUtils.isEmpty(exception.getMessage()) ? "服务器开小差了" : exception.getMessage());
                                FaceAuthenticationActivity.this.dismissMessage();
                            }
                        });
        // The subscription is kept in the inherited disposable collection rather than dropped.
        this.disposable.add(subscription);
    }

    /**
     * A user whose isNew is 1 gets the "new" event names. The flag picks the view event (false, as
     * called from onCreate) or the success event.
     */
    public final void trackVerifyEntry(boolean success) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getIsNew() != 1) {
            EventTracker.track(this, success ? "today_female_enter_verify_success" : "today_female_enter_verify_view");
        } else {
            EventTracker.track(this, success ? "today_new_female_enter_verify_success" : "today_new_female_enter_verify_view");
        }
    }


}
