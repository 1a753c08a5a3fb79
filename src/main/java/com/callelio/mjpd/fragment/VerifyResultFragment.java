/*
 * Shows the outcome of a real-person verification as an icon, a title, an optional message and a
 * retry button, chosen by an integer status. The status is read from the arguments on first view
 * creation, or set later through setVerifyStatus; either way updateView redraws the screen. For
 * status 1 and 3, updateView also updates the stored user for the saved "uid" and sets the host
 * activity's result to RESULT_OK. The retry button is wired by the generated binding class:
 * onClick resets the stored "verifyStatus" and sends a FaceAuthenticationActivity host back to
 * step 1. updateView touches the bound views, so it needs createContentView to have run first.
 */
package com.callelio.mjpd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FaceAuthenticationActivity;
import com.callelio.mjpd.bean.UserInfo;

import user.UserManager;

import app.util2.KvStore;

public class VerifyResultFragment extends BaseFragment {

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.iv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.bt_button)
    public Button mBtButton;

    /**
     * 1 shows the success screen, 2 the failure screen with the argument message, 3 the
     * under-review screen; any other value leaves the views as they are.
     */
    public int verifyStatus;
    /**
     * Cached so that later createContentView calls reuse the same inflated view and bind only
     * once.
     */
    public View rootView;

    /**
     * The arguments are read back under the same "verifyStatus" and "msg" keys; the message is
     * only displayed for status 2.
     */
    public static VerifyResultFragment newInstance(int verifyStatus, String msg) {
        VerifyResultFragment instance = new VerifyResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("verifyStatus", verifyStatus);
        bundle.putString("msg", msg);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 设置认证状态
     *
     * @param status 认证状态
     */
    public void setVerifyStatus(int status) {
        verifyStatus = status;
        updateView();
    }

    public final void updateView() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        // Read before any change so that case 3 can tell whether the stored user had never
        // submitted (0).
        int orignVerifyStatus = userInfo.getVerifyStatus();
        switch (verifyStatus) {
            case 1:
                KvStore.putBoolean("isShowSuccess", true);
                mIvIcon.setImageResource(R.mipmap.icon_real_verify_success_two);
                mTvTitle.setText("认证成功");
                mTvTitle.setTextSize(16);
                // 设置成已认证并保存
                userInfo.setVerifyStatus(2);
                UserManager.getInstance().saveUserInfo(userInfo);
                // Tells whoever started the host activity that the stored verification state
                // changed.
                activity.setResult(Activity.RESULT_OK);
                mTvContent.setVisibility(View.GONE);
                mBtButton.setVisibility(View.GONE);
                break;
            case 2:
                mIvIcon.setImageResource(R.mipmap.icon_real_verify_fail);
                mTvTitle.setText("真人认证失败，请重新提交审核资料");
                // Taken from the creation arguments, so a later setVerifyStatus(2) still shows the
                // original message, or an empty one if none was given.
                String msg = getArguments().getString("msg", "");
                mTvContent.setText(msg);
                mTvContent.setVisibility(View.VISIBLE);
                mBtButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                mIvIcon.setImageResource(R.mipmap.icon_real_verify_audit);
                mTvTitle.setText("真人认证审核中，请耐心等待\n我们将于24小时内给你出示结果");
                // Only a stored 0 moves to 1; a user already at 1 or 2 keeps their status and no
                // result is set.
                if (orignVerifyStatus == 0) {
                    // 设置成待认证并保存
                    userInfo.setVerifyStatus(1);
                    UserManager.getInstance().saveUserInfo(userInfo);
                    activity.setResult(Activity.RESULT_OK);
                }
                mTvContent.setVisibility(View.GONE);
                mBtButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.bt_button)
    public void onClick() {
        // The click does nothing unless the host can switch steps.
        if (!(activity instanceof FaceAuthenticationActivity)) {
            return;
        }
        // 重置验证状态
        KvStore.putInt("verifyStatus", -1);
        ((FaceAuthenticationActivity) activity).showStep(1);
    }

    @Override
    public void initPage() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The argument status is read only on the first call, so a status set later through
        // setVerifyStatus is not overwritten when the view is requested again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_verify_result, null);
            ButterKnife.bind(this, rootView);
            verifyStatus = getArguments().getInt("verifyStatus", 0);
            updateView();
        }
        return rootView;
    }
}
