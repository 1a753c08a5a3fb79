/*
 * Connects a PublishPlayActivity's layout to the activity: it fills twenty-one view fields by id
 * under the given root and sends taps on nine views to the activity's single onClick method,
 * passing the clicked view. Each clickable view is also kept in a field of this binding, so unbind
 * can detach the listeners after clearing the activity's fields. unbind is valid once per binding
 * and throws on repeat.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.SwitchView;

public class PublishPlayActivity_ViewBinding implements Unbinder {
  public PublishPlayActivity target;

  /**
   * Each view* field mirrors one clickable view found in the constructor; unbind reads them after
   * the activity's own fields are already null, and iv_image is reachable only through
   * viewIvImage.
   */
  public View viewBtnRight;

  public View viewBtNext;

  public View viewIvImage;

  public View viewLlNumber;

  public View viewLlPhoto;

  public View viewLlSingle;

  public View viewLlVideo;

  public View viewLlVoice;

  public View viewTvContent;

  @UiThread
  public PublishPlayActivity_ViewBinding(final PublishPlayActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; it is copied into the matching view* field before
    // being reassigned, so no reference is lost.
    View view;
    // Any required lookup throws IllegalStateException quoting its description string if the id is
    // missing under source or the view has another class, so a layout that drops or retypes one of
    // these ids fails during construction and leaves the activity partly bound.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Lookup and cast are separate wherever a view is both stored and clicked: the uncast view
    // goes to the listener and the view* field, the cast one to the activity's field.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mTvRight' and method 'onClick'");
    target.mTvRight = Utils.castView(view, R.id.btn_right, "field 'mTvRight'", TextView.class);
    viewBtnRight = view;
    // Each listener closes over target, so the view keeps the activity reachable until unbind sets
    // the listener back to null; all nine forward to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photo, "field 'mLlPhoto' and method 'onClick'");
    target.mLlPhoto = Utils.castView(view, R.id.ll_photo, "field 'mLlPhoto'", LinearLayout.class);
    viewLlPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mTvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'mTvPhoto'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'mLlVoice' and method 'onClick'");
    target.mLlVoice = Utils.castView(view, R.id.ll_voice, "field 'mLlVoice'", LinearLayout.class);
    viewLlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    target.mTvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'mTvVoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'mLlVideo' and method 'onClick'");
    target.mLlVideo = Utils.castView(view, R.id.ll_video, "field 'mLlVideo'", LinearLayout.class);
    viewLlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mTvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'mTvVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'mTvContent' and method 'onClick'");
    target.mTvContent = Utils.castView(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
    viewTvContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSpecifyContent = Utils.findRequiredViewAsType(source, R.id.tv_specify_content, "field 'mTvSpecifyContent'", TextView.class);
    target.mTvSingle = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'mTvSingle'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mSvPrivate = Utils.findRequiredViewAsType(source, R.id.sv_private, "field 'mSvPrivate'", SwitchView.class);
    target.mSvCity = Utils.findRequiredViewAsType(source, R.id.sv_city, "field 'mSvCity'", SwitchView.class);
    // No cast here: the view is stored as found, so mLlSingle and mLlNumber accept whatever view
    // class the layout puts at these ids.
    view = Utils.findRequiredView(source, R.id.ll_single, "field 'mLlSingle' and method 'onClick'");
    target.mLlSingle = view;
    viewLlSingle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_number, "field 'mLlNumber' and method 'onClick'");
    target.mLlNumber = view;
    viewLlNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // iv_image gets a listener but no activity field; a missing id still throws, with a message
    // naming only the method.
    view = Utils.findRequiredView(source, R.id.iv_image, "method 'onClick'");
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPlayActivity target = this.target;
    // A null target means unbind already ran; clearing it before the fields makes every later call
    // fail here rather than on the nulled view* references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding the views after unbinding.
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mLlPhoto = null;
    target.mIvPhoto = null;
    target.mTvPhoto = null;
    target.mLlVoice = null;
    target.mIvVoice = null;
    target.mTvVoice = null;
    target.mLlVideo = null;
    target.mIvVideo = null;
    target.mTvVideo = null;
    target.mTvContent = null;
    target.mBtNext = null;
    target.mTvSpecifyContent = null;
    target.mTvSingle = null;
    target.mTvNumber = null;
    target.mTvCoin = null;
    target.mSvPrivate = null;
    target.mSvCity = null;
    target.mLlSingle = null;
    target.mLlNumber = null;

    // Listeners are removed in the same order they were set, and each view* field is then nulled
    // so this binding also releases the views.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewLlPhoto.setOnClickListener(null);
    viewLlPhoto = null;
    viewLlVoice.setOnClickListener(null);
    viewLlVoice = null;
    viewLlVideo.setOnClickListener(null);
    viewLlVideo = null;
    viewTvContent.setOnClickListener(null);
    viewTvContent = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewLlSingle.setOnClickListener(null);
    viewLlSingle = null;
    viewLlNumber.setOnClickListener(null);
    viewLlNumber = null;
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
