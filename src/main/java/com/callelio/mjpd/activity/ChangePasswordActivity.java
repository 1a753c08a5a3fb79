/*
 * Lets the user change the account password. When save is tapped, the three EditItemView fields
 * are read, checked locally, and sent to ApiService.changePassword only if every check passes.
 * Success shows a toast and finishes the activity through a weak reference. A ForestException
 * shows the server message, or a fallback if it is empty. The subscription is added to the
 * inherited disposable set.
 */
package com.callelio.mjpd.activity;

import api.ApiService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.EditItemView;

import java.lang.ref.WeakReference;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import io.reactivex.disposables.Disposable;

import app.util2.ToastHelper;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.original_pwd)
    public EditItemView mOriginalPwd;
    @BindView(R.id.new_pwd)
    public EditItemView mNewPwd;
    @BindView(R.id.confirm_pwd)
    public EditItemView mConfirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        mTxtTitle.setText("修改密码");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_image, R.id.btn_save})
    public void onViewClicked(View view) {
        // The one handler serves both the back image and the save button, branching on the view
        // id.
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_save:
                String originalPwd = mOriginalPwd.getText();
                String newPwd = mNewPwd.getText();
                String confirmPwd = mConfirmPwd.getText();

                if (validatePasswords(originalPwd, newPwd, confirmPwd)) {
                    changePassword(originalPwd, newPwd, confirmPwd);
                }
                break;
        }
    }

    /**
     * Stops at the first failed check, in this order: empty current, empty new, empty confirm, new
     * length outside 6 to 16 inclusive, new differing from confirm. For example, "abc12" fails on
     * length 5. "abc123" with confirm "abc124" passes the length check but fails the match. Only
     * length and equality are checked here.
     */
    public final boolean validatePasswords(String originalPwd, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(originalPwd)) {
            ToastHelper.showBottom(App.getInstance(), "请输入当前账号密码");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.showBottom(App.getInstance(), "请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastHelper.showBottom(App.getInstance(), "请输入确认密码");
            return false;
        }
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            ToastHelper.showBottom(getApplicationContext(), "密码为6-16位字母或数字");
            return false;
        }
        if (!newPwd.equals(confirmPwd)) {
            ToastHelper.showBottom(getApplicationContext(), "两次输入密码不一致");
            return false;
        }
        return true;
    }

    public final void changePassword(String originalPwd, String newPwd, String confirmPwd) {
        // Both the new and the confirm values are sent as entered, after local validation has
        // already required them to be equal.
        Disposable subscription = ApiService.getInstance().changePassword(0, originalPwd, newPwd, confirmPwd)
                .subscribe(new PasswordChangeCallback(this), new NetworkErrorHandler("/n3/edcr/suvfgc-yvddaw") {
                    @Override
                    public void handleForestException(ForestException e) {
                        String errorMsg = e.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "修改密码失败" : errorMsg);
                    }
                });
        disposable.add(subscription);
    }

    public static class PasswordChangeCallback implements ThrowingConsumer<ResultObject> {
        public WeakReference<ChangePasswordActivity> activityRef;

        public PasswordChangeCallback(ChangePasswordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Any ResultObject that arrives is taken as success; its fields are not read before the
         * toast.
         */
        @Override
        public void accept(ResultObject resultObject) {
            ToastHelper.showBottom(App.getInstance(), "修改密码成功");
            // Finishes only if the activity is still reachable; otherwise only the toast appears.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }
}
