/*
 * Shows a modal form asking for a city and for a channel that the user picks from a list of seven
 * text options. The constructor inflates the layout, binds its views with ButterKnife and sizes
 * the window to the screen width minus 40 dp on each side. Tapping the channel field reveals the
 * option list, and tapping an option copies its text into the field and hides the list. Confirm
 * checks that both values are filled and shows a toast if either is empty; otherwise it hands them
 * to the listener and closes.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

public class ApplyInvitaionCodeDialog extends Dialog {


    @BindView(R.id.et_city)
    public EditText mEtCity;
    @BindView(R.id.tv_channel)
    public TextView mTvChannel;
    @BindView(R.id.tv_channel2)
    public TextView mTvChannel2;
    @BindView(R.id.ll_list)
    public LinearLayout mLlList;

    public View contentView;
    public Activity activity;

    public ApplyInvitaionCodeDialog(@NonNull Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;

        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_invitaion_code, null);
        }
        // Binds against the inflated view, so the annotated fields are set before the constructor
        // goes on.
        ButterKnife.bind(this, contentView);

        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        Window window = getWindow();
        // Without a window the default width stays.
        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();

        // If dp2px(40) returns 120, a 1080-pixel-wide screen gives 1080 − 240 = 840 pixels.
        params.width = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(40.0F) * 2;

        window.setAttributes(params);
    }

    public void setCity(String city) {
        mEtCity.setText(city);
    }

    @Override
    public void show() {
        // Skips the call when the activity is gone or finishing, or when the dialog is already
        // visible.
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @OnClick({R.id.confirm, R.id.btn_close, R.id.tv_1, R.id.tv_2, R.id.tv_3,
            R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_channel})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // An empty city or channel ends the handler with a toast and leaves the dialog open.
            case R.id.confirm:
                String city = mEtCity.getText().toString();
                if (TextUtils.isEmpty(city)) {
                    ToastHelper.showBottom(App.getInstance(), "请输入所在城市");
                    return;
                }
                String channel = mTvChannel.getText().toString();
                if (TextUtils.isEmpty(channel)) {
                    ToastHelper.showBottom(App.getInstance(), "请输入从哪里知道我们的");
                    return;
                }
                // Dismisses even when no listener is set.
                if (listener != null) {
                    listener.onConfirm(city, channel);
                }
                dismiss();

                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_1:
            case R.id.tv_2:
            case R.id.tv_3:
            case R.id.tv_4:
            case R.id.tv_5:
            case R.id.tv_6:
            case R.id.tv_7:
                // Each option is a TextView whose label becomes the channel value.
                TextView t = (TextView) v;
                String content = t.getText().toString();
                mTvChannel.setText(content);
                mTvChannel.setText(content);
                mLlList.setVisibility(View.GONE);
                break;
            case R.id.tv_channel:
                mLlList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Receives the city and channel on confirm; may stay null.
     */
    public ApplyListener listener;

    public void setOnConfirmListener(ApplyListener listener) {
        this.listener = listener;
    }

    public interface ApplyListener {
        void onConfirm(String city, String channel);
    }
}
