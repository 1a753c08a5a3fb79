/*
 * Runs the verification-center screen. It greys out the real-person button when the stored user's
 * verify status is nonzero, fetches authentication details from ApiService and draws the goddess
 * button from the returned status. Taps on the goddess button check the stored user and
 * authenticateInfo, then show a toast, the result dialog or the apply dialog, whose input goes to
 * submitGoddessApply. Network results arrive through two static consumers holding weak references.
 * They write authenticateInfo and goddessStatus back into the activity and redraw the button, and
 * both subscriptions are added to the inherited disposable container.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.AuthenticateInfo;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.GoddessDialog;
import com.callelio.mjpd.widget.VerifyResultDialog;

import java.lang.ref.WeakReference;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.util2.KvStore;
import app.util2.ToastHelper;

import user.UserManager;

import analytics.EventTracker;

public class VerifyActivity extends BaseActivity {

    public UserInfo userInfo;
    public GoddessDialog goddessDialog;
    /**
     * Null until loadAuthenticateInfo succeeds; every click branch checks it before reading it.
     */
    public AuthenticateInfo authenticateInfo;
    // goddess verification status last reported by the server
    public int goddessStatus;
    /**
     * Read from the launching intent in onCreate, defaulting to 1, and passed to the page tracker.
     */
    public int eventCode;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.tv_real)
    public TextView mTvReal;
    @BindView(R.id.tv_goddess)
    public TextView mTvGoddess;
    /**
     * Created on first use and reused on later calls.
     */
    public VerifyResultDialog verifyResultDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so only a successful return changes the screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        // For request code 17 the real-person button gets the same verified, disabled, greyed look
        // that onCreate applies.
        if (17 == requestCode) {
            mTvReal.setText("已认证");
            mTvReal.setEnabled(false);
            mTvReal.setTextColor(ContextCompat.getColor(this, R.color.color_C8C8CC));
            mTvReal.setBackgroundResource(R.drawable.shape_goddess_verify_bg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.bind(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mTxtTitle.setText(getString(R.string.verify_title));

        // Looks up the current user by the uid kept in KvStore (0 if absent); userInfo is
        // dereferenced here and in later clicks, so the lookup must yield a user.
        userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        if (userInfo.getVerifyStatus() != 0) {
            mTvReal.setText("已认证");
            mTvReal.setEnabled(false);
            mTvReal.setTextColor(ContextCompat.getColor(this, R.color.color_C8C8CC));
            mTvReal.setBackgroundResource(R.drawable.shape_goddess_verify_bg);
        }
        // Starts the async fetch; until it returns, authenticateInfo stays null and the goddess
        // button keeps its layout state.
        loadAuthenticateInfo();

        // The eventCode field is assigned as a side effect inside the tracking call.
        EventTracker.trackPage("认证中心", 21, eventCode = getIntent().getIntExtra("eventCode", 1));
        trackVerifyEvent(false);
    }

    @OnClick({R.id.iv_back, R.id.tv_real, R.id.tv_goddess})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_real:
                FaceAuthenticationActivity.launch(this);
                break;
            case R.id.tv_goddess:
                // A user without real-person verification is stopped here: the toast shows the
                // server's audit text when present, else a fixed hint, and the result dialog
                // follows.
                if (userInfo.getVerifyStatus() == 0) {
                    if (authenticateInfo == null || TextUtils.isEmpty(authenticateInfo.getAuditContent())) {
                        ToastHelper.showBottom(this, "您还未通过真人认证，无法进行女神认证");
                    } else {
                        ToastHelper.showBottom(this, authenticateInfo.getAuditContent());
                    }
                    showVerifyResultDialog();
                    return;
                }
                // Status 0 means an application is pending, which SubmitResultConsumer also sets
                // after a submit, so no dialog opens.
                if (authenticateInfo != null && authenticateInfo.getIsGoddess() == 0) {
                    ToastHelper.showBottom(this, "您的申请尚在审核中，请耐心等待！");
                    return;
                }
                if (authenticateInfo != null && authenticateInfo.getIsGoddess() == -1) {
                    ToastHelper.showBottom(this, "您未满足女神认证申请条件！");
                    showVerifyResultDialog();
                    return;
                }
                // Reached for any other status, e.g. 1, 2 or 3, and also when a verified user taps
                // before authenticateInfo has loaded.
                showGoddessDialog();
                break;
        }
    }

    public final void showVerifyResultDialog() {
        if (verifyResultDialog == null) {
            verifyResultDialog = new VerifyResultDialog(this);
            verifyResultDialog.setContentGravity(Gravity.START);
        }
        String msg;
        // Falls back to the bundled hint string when no info has loaded or the server sent empty
        // confirm text.
        if (authenticateInfo == null || TextUtils.isEmpty(authenticateInfo.getGoddessConfirmTxt())) {
            msg = getString(R.string.goddess_dialog_hint);
        } else {
            msg = authenticateInfo.getGoddessConfirmTxt();
        }
        verifyResultDialog.showResult(R.mipmap.icon_new_verify_goddess,
                getString(R.string.goddess_dialog_title),
                msg
        );
    }

    public final void showGoddessDialog() {
        if (goddessDialog == null) {
            goddessDialog = new GoddessDialog(this);
            // The listener and goddessStatus are set only when the dialog is first built; later
            // calls reuse that instance as it is.
            goddessDialog.setOnInputListener(goddessStatus, this::submitGoddessApply);
        }
        goddessDialog.show();
    }

    // statuses other than -1 to 3 leave the button unchanged
    public final void updateGoddessButton(int status) {
        switch (status) {
            case 1:
                mTvGoddess.setText("已通过");
                mTvGoddess.setEnabled(false);
                mTvGoddess.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                mTvGoddess.setBackgroundResource(R.drawable.shape_goddess_verify_bg);
                break;
            // Changes text and colours but leaves the enabled state as it was.
            case 0:
                mTvGoddess.setText("审核中");
                mTvGoddess.setTextColor(ContextCompat.getColor(this, R.color.red_F24179));
                mTvGoddess.setBackgroundResource(R.drawable.shape_verify_bg);
                break;
            case 2:
                mTvGoddess.setText("未通过");
                mTvGoddess.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                mTvGoddess.setBackgroundResource(R.drawable.shape_goddess_verify_bg);
                break;
            case 3:
            case -1:
                mTvGoddess.setText(R.string.verify_goddess_go);
                mTvGoddess.setTextColor(ContextCompat.getColor(this, R.color.red_F24179));
                mTvGoddess.setBackgroundResource(R.drawable.shape_verify_bg);
        }
    }

    public final void loadAuthenticateInfo() {
        // Opens the message indicator; both the success consumer and the error handler dismiss it.
        showMessage(null);
        Disposable subscription = ApiService.getInstance().fetchAuthenticateInfo()
                .subscribe(
                        new AuthenticateInfoConsumer(this),
                        new NetworkErrorHandler("/n3/vezucfzbsvzc/vezucfzbsvzc-wczvbjd") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                dismissMessage();
                                String errorMsg = exception.getMessage();
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = "获取认证详情失败";
                                }
                        ToastHelper.showBottom(App.getInstance(), errorMsg);
                            }
                        });
        // Kept in the inherited disposable container.
        disposable.add(subscription);
    }

    /**
     * Called with the dialog's input; unlike loadAuthenticateInfo it opens no message indicator,
     * so its error path has nothing to dismiss.
     */
    public final void submitGoddessApply(String weChat) {
        Disposable subscription = ApiService.getInstance().bindWechat(weChat)
                .subscribe(
                        new SubmitResultConsumer(this),
                        new NetworkErrorHandler("/n3/edcr/vyyjq-gkwwcdd") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                String errorMsg = exception.getMessage();
                                // Uses a fixed retry message when the exception carries none.
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = "提交失败请重试!";
                                }
                        ToastHelper.showBottom(App.getInstance(), errorMsg);
                            }
                        });
        disposable.add(subscription);
    }

    /**
     * Holds the activity weakly so a pending request does not keep it reachable; if the activity
     * has been collected, the result is dropped.
     */
    public static class SubmitResultConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<VerifyActivity> activityRef;

        public SubmitResultConsumer(VerifyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) throws Exception {
            if (activityRef != null && activityRef.get() != null) {
                final VerifyActivity activity = activityRef.get();
                // Marks the local info as pending, so the next tap on the goddess button takes the
                // pending-toast branch in onViewClicked.
                if (activity.authenticateInfo != null)
                    activity.authenticateInfo.setIsGoddess(0);
                activity.updateGoddessButton(0);
            }
        }
    }

    /**
     * Success path of loadAuthenticateInfo, also holding the activity through a weak reference.
     */
    public static class AuthenticateInfoConsumer implements ThrowingConsumer<AuthenticateInfo> {

        public WeakReference<VerifyActivity> activityRef;

        public AuthenticateInfoConsumer(VerifyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(AuthenticateInfo info) {
            if (activityRef != null && activityRef.get() != null) {
                final VerifyActivity activity = activityRef.get();
                activity.dismissMessage();
                activity.authenticateInfo = info;
                // Copies isGoddess into goddessStatus, which showGoddessDialog hands to the dialog
                // when it first creates it; e.g. a value of 2 makes the button show the failed
                // label.
                activity.goddessStatus = info.getIsGoddess();
                activity.updateGoddessButton(info.getIsGoddess());
            }
        }
    }

    /**
     * Picks one of four event names: isNew equal to 1 selects the new-user pair, and success
     * selects the success name over the view name; onCreate passes false.
     */
    public final void trackVerifyEvent(boolean success) {
        if (userInfo.getIsNew() != 1) {
            EventTracker.track(this, success ? "today_female_enter_verify_success" : "today_female_enter_verify_view");
        } else {
            EventTracker.track(this, success ? "today_new_female_enter_verify_success" : "today_new_female_enter_verify_view");
        }
    }
}
