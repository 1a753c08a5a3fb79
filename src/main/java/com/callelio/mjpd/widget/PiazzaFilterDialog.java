/*
 * Full-screen-width filter dialog in which the user picks a gender and whether to limit results to
 * the login city, then confirms. Changes in either radio group update the gender and
 * selectedLocation fields through onCheckedChanged. The confirm click passes both values to an
 * OnFilterConfirmListener before the dialog closes. The constructor preselects the gender from
 * CityFragment.tabMode, and both the constructor and show set up the city button from
 * ApiService.loginCity. show and dismiss do nothing while the owning activity is finishing.
 */
package com.callelio.mjpd.widget;

import api.ApiService;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.CityFragment;

import app.util2.DisplayUtils;

public class PiazzaFilterDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

    public interface OnFilterConfirmListener {
        void onConfirm(int gender, String location);
    }

    @BindView(R.id.rg_area)
    public RadioGroup mRgArea;
    @BindView(R.id.rg_gender)
    public RadioGroup mRgGender;
    @BindView(R.id.rb_location)
    public RadioButton mRgLocation;

    public Activity ownerActivity;
    public int gender; //0男   1女  -1不限
    /**
     * Empty means no area limit; otherwise it holds the login city as it was when the city button
     * was checked.
     */
    public String selectedLocation = "";
    public OnFilterConfirmListener confirmListener;

    public PiazzaFilterDialog(Activity context) {
        super(context, R.style.CommonDialogTheme);

        ownerActivity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_piazza_filter, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The listeners must be attached before checkGender below. The check calls made there
        // reach onCheckedChanged only when a listener is set, and that is how the gender field
        // gets its starting value.
        setCheckListeners();

        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        // Without a window the constructor returns here, which also skips preselecting the gender
        // and setting up the city button.
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = DisplayUtils.getScreenWidth();
        lp.width = width;
        dialogWindow.setAttributes(lp);

        // 设置窗口动画
        dialogWindow.setWindowAnimations(R.style.main_menu_anim_style);
        checkGender(CityFragment.tabMode);
        // The city button is shown only for a non-empty login city; a city equal to the literal 未知
        // is treated the same as no city.
        if (!TextUtils.isEmpty(ApiService.loginCity) && !"未知".equals(ApiService.loginCity)) {
            mRgLocation.setVisibility(View.VISIBLE);
            mRgLocation.setText(ApiService.loginCity);
        } else {
            mRgLocation.setVisibility(View.GONE);
        }
    }

    public final void setCheckListeners() {
        mRgArea.setOnCheckedChangeListener(this);
        mRgGender.setOnCheckedChangeListener(this);
    }

    @Override
    public void dismiss() {
        // A missing or finishing owner activity makes dismiss a no-op, so nothing touches the
        // window of an activity that is going away.
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }

        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both groups, so the checked id alone picks the case; any id not
        // listed changes nothing.
        switch (checkedId) {
            case R.id.rb_genderAll:
                gender = -1;
                break;
            case R.id.rb_male:
                gender = 0;
                break;
            case R.id.rb_female:
                gender = 1;
                break;
            case R.id.rb_areaAll:
                selectedLocation = "";
                break;
            case R.id.rb_location:
                // The city is read when the button is checked, so selectedLocation keeps that
                // value even if ApiService.loginCity changes later.
                selectedLocation = ApiService.loginCity;
                break;
        }
    }

    @OnClick({R.id.iv_close, R.id.confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm has no break: after notifying the listener it falls through to default, so
            // the dialog closes on both confirm and close.
            case R.id.confirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm(gender, selectedLocation);
                }
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }

        if (!isShowing()) {
            // The city button is set up again on each show, since the static login city may differ
            // from its value when the constructor ran.
            if (!TextUtils.isEmpty(ApiService.loginCity) && !"未知".equals(ApiService.loginCity)) {
                mRgLocation.setVisibility(View.VISIBLE);
                mRgLocation.setText(ApiService.loginCity);
            } else {
                mRgLocation.setVisibility(View.GONE);
            }
            super.show();
        }
    }

    public void setConfirmListener(OnFilterConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Maps -1, 0 and 1 to the all, male and female buttons; any other value leaves the gender
     * group as it is.
     */
    public void checkGender(int gender) {
        switch (gender) {
            case -1:
                mRgGender.check(R.id.rb_genderAll);
                break;
            case 0:
                mRgGender.check(R.id.rb_male);
                break;
            case 1:
                mRgGender.check(R.id.rb_female);
                break;
        }
    }
}
