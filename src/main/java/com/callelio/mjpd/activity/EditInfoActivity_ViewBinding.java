/*
 * Connects EditInfoActivity's view fields to views found by id under a root view, and sends clicks
 * on thirteen of those views to the activity's one onViewClicked handler. The constructor looks up
 * each view, casts it to the field's declared type and stores it on the target. For every
 * clickable view it also keeps the View in a field of this class, so that unbind can later remove
 * its listener. unbind clears the activity's fields and these click views, and a second call
 * throws.
 */
package com.callelio.mjpd.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.LabelView;
import com.callelio.mjpd.widget.SelectItemView;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  public EditInfoActivity target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor; each of the View
   * fields below exists for the same reason.
   */
  public View btnRightView;

  public View professionView;

  public View meetCityView;

  public View ageView;

  public View heightView;

  public View weightView;

  public View meetConditionView;

  public View meetShapeView;

  public View meetIntroductionView;

  public View meetLabelView;

  public View meetCharacterView;

  public View backButtonView;

  public View rlAvatarView;

  @UiThread
  public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // This one local is reused for every clickable view: find it, cast it into the activity field,
    // save it in this class, then attach the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    btnRightView = view;
    // The debouncing listener filters out rapid repeat taps. Every listener passes the tapped view
    // on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar image and the nick name input get no click handler; taps on the avatar are
    // handled through the rl_avatar container bound at the end.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RoundedImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.profession, "field 'mProfession' and method 'onViewClicked'");
    target.mProfession = Utils.castView(view, R.id.profession, "field 'mProfession'", SelectItemView.class);
    professionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_city, "field 'mMeetCity' and method 'onViewClicked'");
    target.mMeetCity = Utils.castView(view, R.id.meet_city, "field 'mMeetCity'", SelectItemView.class);
    meetCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.age, "field 'mAge' and method 'onViewClicked'");
    target.mAge = Utils.castView(view, R.id.age, "field 'mAge'", SelectItemView.class);
    ageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.height, "field 'mHeight' and method 'onViewClicked'");
    target.mHeight = Utils.castView(view, R.id.height, "field 'mHeight'", SelectItemView.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight, "field 'mWeight' and method 'onViewClicked'");
    target.mWeight = Utils.castView(view, R.id.weight, "field 'mWeight'", SelectItemView.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_condition, "field 'mMeetCondition' and method 'onViewClicked'");
    target.mMeetCondition = Utils.castView(view, R.id.meet_condition, "field 'mMeetCondition'", SelectItemView.class);
    meetConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_shape, "field 'mMeetShape' and method 'onViewClicked'");
    target.mMeetShape = Utils.castView(view, R.id.meet_shape, "field 'mMeetShape'", SelectItemView.class);
    meetShapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two contact rows and their inputs are bound for showing and reading values only; no
    // listener is attached.
    target.mLlWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'mLlWechat'", LinearLayout.class);
    target.mEtWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWechat'", EditText.class);
    target.mLlQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'mLlQq'", LinearLayout.class);
    target.mEtQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'mEtQq'", EditText.class);
    view = Utils.findRequiredView(source, R.id.meet_introduction, "field 'mMeetIntroduction' and method 'onViewClicked'");
    target.mMeetIntroduction = Utils.castView(view, R.id.meet_introduction, "field 'mMeetIntroduction'", SelectItemView.class);
    meetIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meet_label, "field 'mMeetLabel' and method 'onViewClicked'");
    target.mMeetLabel = Utils.castView(view, R.id.meet_label, "field 'mMeetLabel'", SelectItemView.class);
    meetLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The LabelView fields only display content; taps are handled by the meet_label and
    // meet_character rows beside them.
    target.mLvLable = Utils.findRequiredViewAsType(source, R.id.lv_lable, "field 'mLvLable'", LabelView.class);
    view = Utils.findRequiredView(source, R.id.meet_character, "field 'mMeetCharacter' and method 'onViewClicked'");
    target.mMeetCharacter = Utils.castView(view, R.id.meet_character, "field 'mMeetCharacter'", SelectItemView.class);
    meetCharacterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLvCharacter = Utils.findRequiredViewAsType(source, R.id.lv_character, "field 'mLvCharacter'", LabelView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    // back_button and rl_avatar bind only a method, so no activity field is assigned. The View is
    // still kept here so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onViewClicked'");
    rlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the rest of the method can still
    // reach the activity.
    EditInfoActivity target = this.target;
    // A null target means unbind already ran. Without this check, the listener removal below would
    // fail on click-view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to views of a layout that is going
    // away.
    target.mTxtTitle = null;
    target.mBtnRight = null;
    target.mAvatar = null;
    target.mNickName = null;
    target.mProfession = null;
    target.mMeetCity = null;
    target.mAge = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mMeetCondition = null;
    target.mMeetShape = null;
    target.mLlWechat = null;
    target.mEtWechat = null;
    target.mLlQq = null;
    target.mEtQq = null;
    target.mMeetIntroduction = null;
    target.mMeetLabel = null;
    target.mLvLable = null;
    target.mMeetCharacter = null;
    target.mLvCharacter = null;
    target.mLlContent = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener, which captures the target.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    professionView.setOnClickListener(null);
    professionView = null;
    meetCityView.setOnClickListener(null);
    meetCityView = null;
    ageView.setOnClickListener(null);
    ageView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    meetConditionView.setOnClickListener(null);
    meetConditionView = null;
    meetShapeView.setOnClickListener(null);
    meetShapeView = null;
    meetIntroductionView.setOnClickListener(null);
    meetIntroductionView = null;
    meetLabelView.setOnClickListener(null);
    meetLabelView = null;
    meetCharacterView.setOnClickListener(null);
    meetCharacterView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
  }
}
