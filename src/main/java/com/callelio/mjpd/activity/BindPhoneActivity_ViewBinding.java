/*
 * Wires views from a layout into a BindPhoneActivity's fields. Clicks on the image, the send-SMS
 * text and the confirm button all go to the activity's onViewClicked(View), which receives the
 * tapped view. The constructor looks up each required id in the source view and casts it to the
 * expected widget type. It keeps the three clickable views in its own fields so that unbind() can
 * detach their listeners later. unbind() clears the target first, then nulls every bound field,
 * then removes the listeners, so a second call throws.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  public BindPhoneActivity target;

  /**
   * Clickable views are held only so unbind() can remove their listeners; they are set once in the
   * constructor and nulled in unbind().
   */
  public View viewImage;

  public View viewSendSms;

  public View viewConfirm;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source hierarchy; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewImage = view;
    // The debounced listener passes the tapped view itself, so the one onViewClicked method can
    // tell the three clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no click are found and cast in one step, since no listener needs the untyped
    // View.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'onViewClicked'");
    target.mTvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'", TextView.class);
    viewSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mBtConfirm' and method 'onViewClicked'");
    target.mBtConfirm = Utils.castView(view, R.id.confirm, "field 'mBtConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // The target is taken and nulled before any field is touched, so a repeated unbind fails fast
    // instead of clearing a detached activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.txt_title = null;
    target.mTvSendSms = null;
    target.mEtPhone = null;
    target.mEtVerifyCode = null;
    target.scrollView = null;
    target.layout = null;
    target.mLlContent = null;
    target.mBtConfirm = null;

    // Listeners are removed after the fields are nulled; the held views are still reachable
    // through this binding's own fields.
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
