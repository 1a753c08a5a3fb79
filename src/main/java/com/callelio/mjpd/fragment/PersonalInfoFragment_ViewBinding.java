/*
 * Fills each of PersonalInfoFragment's thirteen view fields from the source view and clears them
 * again on unbind. Every lookup is required: a missing id or a view of the wrong class fails right
 * away, with the field name in the message.
 */
package com.callelio.mjpd.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callelio.mjpd.R;

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  private PersonalInfoFragment target;

  @UiThread
  public PersonalInfoFragment_ViewBinding(PersonalInfoFragment target, View source) {
    this.target = target;

    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    target.mTvStature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'mTvStature'", TextView.class);
    target.mFblCity = Utils.findRequiredViewAsType(source, R.id.fbl_city, "field 'mFblCity'", FlexboxLayout.class);
    target.mFblLabel = Utils.findRequiredViewAsType(source, R.id.fbl_label, "field 'mFblLabel'", FlexboxLayout.class);
    target.mTvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'mTvProfession'", TextView.class);
    target.mTvSingUp = Utils.findRequiredViewAsType(source, R.id.tv_singUp, "field 'mTvSingUp'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    // These three container fields are declared as plain View, so they are looked up without a
    // type check.
    target.mFlStature = Utils.findRequiredView(source, R.id.fl_stature, "field 'mFlStature'");
    target.mFlSpeciality = Utils.findRequiredView(source, R.id.fl_speciality, "field 'mFlSpeciality'");
    target.mFblSpeciality = Utils.findRequiredViewAsType(source, R.id.fbl_speciality, "field 'mFblSpeciality'", FlexboxLayout.class);
    target.mFlProgram = Utils.findRequiredView(source, R.id.fl_program, "field 'mFlProgram'");
    target.mTvProgram = Utils.findRequiredViewAsType(source, R.id.tv_program, "field 'mTvProgram'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of touching the fragment again.
    PersonalInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old layout's views.
    target.mTvHeight = null;
    target.mTvWeight = null;
    target.mTvStature = null;
    target.mFblCity = null;
    target.mFblLabel = null;
    target.mTvProfession = null;
    target.mTvSingUp = null;
    target.mTvId = null;
    target.mFlStature = null;
    target.mFlSpeciality = null;
    target.mFblSpeciality = null;
    target.mFlProgram = null;
    target.mTvProgram = null;
  }
}
