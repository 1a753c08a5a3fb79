/*
 * Connects the activity's annotated view fields and click handler to the inflated layout. The
 * constructor finds each view by id and stores it in the target's field. It also attaches a
 * debouncing listener that forwards to onViewClicked for each of the six clickable views. Those
 * views are kept in fields here so that unbind can detach their listeners, clear the target's view
 * fields and mark the binding as cleared; unbind may run only once.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets this to null, which marks the bindings as cleared.
     */
    public PerfectInfoActivity target;

    /**
     * Views that received click listeners, kept so that unbind can remove them. The back view has
     * no field in the activity, so this is its only reference.
     */
    public View backView;
    public View ivPhotoView;
    public View btNextView;
    public View llFemaleView;
    public View tvAgeView;
    public View llMaleView;

    @UiThread
    public PerfectInfoActivity_ViewBinding(final PerfectInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and its typed variant fail with the given description when the id is
        // absent. castView fails when the view is not of the expected class.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onViewClicked'");
        target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", RoundedImageView.class);
        ivPhotoView = view;
        // The debouncing listener drops a click that arrives too soon after one already handled,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_age, "field 'mTvAge' and method 'onViewClicked'");
        target.mTvAge = Utils.castView(view, R.id.tv_age, "field 'mTvAge'", TextView.class);
        tvAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_female, "field 'mLlFemale' and method 'onViewClicked'");
        target.mLlFemale = Utils.castView(view, R.id.ll_female, "field 'mLlFemale'", LinearLayout.class);
        llFemaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvFemale = Utils.findRequiredViewAsType(source, R.id.iv_female, "field 'mIvFemale'", ImageView.class);
        target.mTvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'mTvFemale'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_male, "field 'mLlMale' and method 'onViewClicked'");
        target.mLlMale = Utils.castView(view, R.id.ll_male, "field 'mLlMale'", LinearLayout.class);
        llMaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvMale = Utils.findRequiredViewAsType(source, R.id.iv_male, "field 'mIvMale'", ImageView.class);
        target.mTvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'mTvMale'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
        target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
        btNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back view is bound only for its click and has no activity field.
        backView = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PerfectInfoActivity target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields are released, so any later unbind fails at the check
        // above.
        this.target = null;
        target.mTxtTitle = null;
        target.mIvPhoto = null;
        target.mEtNickname = null;
        target.mTvAge = null;
        target.mLlFemale = null;
        target.mIvFemale = null;
        target.mTvFemale = null;
        target.mLlMale = null;
        target.mIvMale = null;
        target.mTvMale = null;
        target.mBtNext = null;

        // Each listener is removed before its reference is dropped, so these views no longer call
        // into the activity.
        ivPhotoView.setOnClickListener(null);
        ivPhotoView = null;
        tvAgeView.setOnClickListener(null);
        tvAgeView = null;
        llFemaleView.setOnClickListener(null);
        llFemaleView = null;
        llMaleView.setOnClickListener(null);
        llMaleView = null;
        btNextView.setOnClickListener(null);
        btNextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

}
