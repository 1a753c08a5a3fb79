/*
 * Binds the red packet screen. The constructor fills the title, right button, avatar, name and
 * coin fields from the given root, and routes debounced clicks on the right button, the complete
 * button and the return icon to the activity's onClick, which branches on the view id. The three
 * clicked views are kept so unbind can remove their listeners. unbind clears fields and listeners
 * and may run only once.
 */
package com.callelio.mjpd.message.chat.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatRedActivity_ViewBinding implements Unbinder {
  public ChatRedActivity target;

  /**
   * Kept for unbind. The complete button and the return icon have no activity field, so these
   * references are their only link here.
   */
  public View viewBtnRight;

  public View viewBtComplete;

  public View viewIvReturn;

  @UiThread
  public ChatRedActivity_ViewBinding(final ChatRedActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTvTitle'", TextView.class);
    // A missing view throws during lookup, so a layout that lacks any of these ids fails at bind
    // time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtRight' and method 'onClick'");
    target.mBtRight = Utils.castView(view, R.id.btn_right, "field 'mBtRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onClick'");
    viewBtComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onClick'");
    viewIvReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRedActivity target = this.target;
    // Throws on a repeated unbind because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtRight = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvCoin = null;

    // Clearing the listeners removes the captured activity reference from the views.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBtComplete.setOnClickListener(null);
    viewBtComplete = null;
    viewIvReturn.setOnClickListener(null);
    viewIvReturn = null;
  }
}
