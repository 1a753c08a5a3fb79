/*
 * Lets the user look up another account by phone number and then either recharge for it or invite
 * someone. verifyPhone asks the server for the user id of the typed number, and showUserNumber
 * stores the answer in userId, where 0 means unverified or unregistered. Confirm passes userId to
 * the listener only when it is non-zero. Every edit of the number and every show reset userId to
 * 0, so a recharge always targets the number last verified.
 */
package com.callelio.mjpd.widget;

import api.ApiService;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.exception.ForestException;

import api.callback.NetworkErrorHandler;

import app.dialog.BaseDialog;

import app.util2.DisplayUtils;
import app.util2.ToastHelper;

/**
 * 帮助充值
 */
public class HelpRechargeDialog extends BaseDialog {

    @BindView(R.id.et_phone)
    public EditText mEtPhone;
    @BindView(R.id.tv_info)
    public TextView mTvInfo;
    @BindView(R.id.bt_confirm)
    public Button mBtConfirm;

    /**
     * Stays 0 until a lookup returns a registered user. Confirm is refused while it is 0.
     */
    public long userId;
    public RechargeListener listener;

    public HelpRechargeDialog(Activity activity) {
        super(activity);
    }

    @OnClick({R.id.iv_cancel, R.id.bt_confirm, R.id.bt_invite, R.id.tv_check})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_check:
                verifyPhone();
                break;
            case R.id.bt_invite:
                // listener is used without a null check, so setListener must be called before the
                // user can tap invite or confirm.
                listener.onInvite();
                dismiss();
                break;
            case R.id.bt_confirm:
                if (userId == 0) {
                    ToastHelper.showBottom(context, "请先验证手机号！");
                    return;
                }
                listener.onRecharge(userId);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // The null checks let this run before the views are bound. Clearing the text also fires
        // the text watcher, which repeats the same reset.
        if (mTvInfo != null) {
            mTvInfo.setVisibility(View.GONE);
        }
        if (mEtPhone != null) {
            mEtPhone.setText("");
        }
        if (mBtConfirm != null) {
            mBtConfirm.setBackgroundResource(R.drawable.shape_btn_gray_bg2);
        }
        userId = 0;
        super.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_help_recharge;
    }

    @Override
    public void setWindowOptions() {
        setWidth(DisplayUtils.dp2px(280.0F));
    }

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }


    @Override
    public void initView() {
        // Any edit drops a verified id, which turns confirm gray again and forces the number to be
        // checked again.
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userId = 0;
                mTvInfo.setVisibility(View.GONE);
                mBtConfirm.setBackgroundResource(R.drawable.shape_btn_gray_bg2);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void verifyPhone() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showBottom(context, "请输入TA的手机号码");
            return;
        }
        // This is only a lower bound. Numbers of 11 or more characters pass, and the server
        // decides whether they are valid.
        if (phone.length() < 11) {
            ToastHelper.showBottom(context, "请填写正确的手机号");
            return;
        }
        mTvInfo.setVisibility(View.VISIBLE);
        mTvInfo.setText("号码识别中");
        mTvInfo.setTextColor(ContextCompat.getColor(context, R.color.color_FF5A68));
        // Success goes to showUserNumber while the field still holds the checked number. Server
        // errors update the info text and leave confirm gray.
        ApiService.getInstance().fetchUidByMobile(phone).subscribe(uid -> {
            // Ignores a late result if the field was edited after the request, so userId never
            // belongs to a number other than the one on screen.
            if (phone.equals(mEtPhone.getText().toString().trim())) {
                showUserNumber(uid);
            }
        }, new NetworkErrorHandler("/n3/rcgbdzcr/sucsp-rcgbdzcr") {
            @Override
            public void handleForestException(ForestException e) {
                // Uses the server's message when present and a default retry text otherwise.
                // userId is left unchanged here.
                mTvInfo.setText(TextUtils.isEmpty(e.getMessage()) ? "验证失败，请重试" : e.getMessage());
                mTvInfo.setTextColor(ContextCompat.getColor(HelpRechargeDialog.this.context, R.color.color_FF5A68));
                mBtConfirm.setBackgroundResource(R.drawable.shape_btn_gray_bg2);
            }
        });
    }

    private void showUserNumber(long userId) {
        // Stored even when 0. A 0 result is shown as an unregistered number and keeps confirm
        // blocked.
        this.userId = userId;
        if (userId != 0) {
            mTvInfo.setText("识别成功");
            mBtConfirm.setBackgroundResource(R.drawable.selector_btn_ripple_orange_round);
            mTvInfo.setTextColor(ContextCompat.getColor(context, R.color.color_4CD84C));
        } else {
            mTvInfo.setText("该号码为非注册用户");
            mTvInfo.setTextColor(ContextCompat.getColor(context, R.color.color_FF5A68));
            mBtConfirm.setBackgroundResource(R.drawable.shape_btn_gray_bg2);
        }
    }

    /**
     * Callbacks for the two actions. onRecharge receives the verified, non-zero user id.
     */
    public interface RechargeListener {

        void onInvite();

        void onRecharge(long userId);
    }
}
