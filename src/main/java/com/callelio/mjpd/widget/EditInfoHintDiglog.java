/*
 * Declares a Dialog whose background view, title, content text, cancel view and confirm button are
 * assigned by EditInfoHintDiglog_ViewBinding rather than in this class.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class EditInfoHintDiglog extends Dialog {
  @BindView(R.id.v_background)
  public View mVBackground;
  @BindView(R.id.tv_title)
  public TextView mTvTitle;
  @BindView(2131297522)
  public TextView mTvContent;
  @BindView(R.id.cancel)
  public View mCancel;
  @BindView(R.id.confirm)
  public Button mConfirm;

  protected EditInfoHintDiglog() {
    super(null);
  }
}
