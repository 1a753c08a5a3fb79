/*
 * Declares a Dialog holding a cancel view, a content text view and a confirm button, which
 * EditInfoDialog_ViewBinding assigns.
 */
package com.callelio.mjpd.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.callelio.mjpd.R;

public class EditInfoDialog extends Dialog {
  @BindView(R.id.cancel)
  public View mCancel;
  @BindView(2131297522)
  public TextView mTvContent;
  @BindView(R.id.confirm)
  public Button mConfirm;

  protected EditInfoDialog() {
    super(null);
  }
}
