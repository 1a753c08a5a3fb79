/*
 * A dialog that inflates dialog_vip, binds its views with ButterKnife and sets the window width to
 * 291dp. The cancel and confirm buttons share one throttled listener that only dismisses. Callers
 * can swap the background image and the confirm label. Touching outside does not close it.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;

import app.ui.ThrottledClickListener;

import app.util2.DisplayUtils;

public class VipDialog extends Dialog {

    public Activity activity;
    @BindView(R.id.cancel)
    public ImageView mCancel;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.confirm)
    public Button mConfirm;

    public VipDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_vip,null);

        setContentView(contentView);

        // Binding has to run before the listeners are set, because it fills mCancel and mConfirm
        // from contentView.
        ButterKnife.bind(this, contentView);

        ThrottledClickListener listener = new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        };

        mCancel.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Without a window, the width change is skipped and the constructor ends here.
        if (window == null){
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(291f);
        window.setAttributes(params);

    }

    public void setBgResource(int resource){
        mIvBg.setImageResource(resource);
    }

    @Override
    public void dismiss() {
        // The dismiss is skipped once the activity is finishing or the dialog is hidden, so late
        // or repeated calls do nothing.
        if (activity != null && !activity.isFinishing() && isShowing()){
            super.dismiss();
        }
    }

    public void setConfirmText(String text){
        mConfirm.setText(text);
    }
}
