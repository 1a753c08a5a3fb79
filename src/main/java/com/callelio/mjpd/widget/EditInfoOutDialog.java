/*
 * Shows a 285dp-wide confirm/cancel dialog over an Activity, with a message chosen by
 * CityFragment.tabMode. Both buttons share a throttled listener that dismisses the dialog. If a
 * CancelableProgress was set with setListener, the listener then calls onProgress(0) for confirm,
 * or cancel() for the other button. show and dismiss act only while the Activity is not finishing,
 * and only when the showing state would change.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.CityFragment;

import app.ui.CancelableProgress;
import app.ui.ThrottledClickListener;

import app.util2.DisplayUtils;

public class EditInfoOutDialog extends Dialog {
  @BindView(R.id.cancel)
  public View mCancel;
  @BindView(R.id.tv_content)
  public TextView mTvContent;
  @BindView(R.id.confirm)
  public Button mConfirm;

  public Activity activity;
  public CancelableProgress listener;

  public EditInfoOutDialog(Activity activity) {
    super(activity, R.style.CommonDialogTheme);
    this.activity = activity;

    // The layout is set as content and then bound, which fills the fields used below; the text and
    // click listeners must come after this.
    View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_info_out, null);
    setContentView(layout);
    ButterKnife.bind(this, layout);

    View.OnClickListener onClickListener = new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        dismiss();
        // With no listener set, a tap only closes the dialog.
        if (listener != null) {
          if (v.getId() == R.id.confirm) {
            listener.onProgress(0);
          } else {
            listener.cancel();
          }
        }
      }
    };

    // tabMode 1 selects the _man content string; every other value selects the _woman one.
    if (CityFragment.tabMode == 1) {
      mTvContent.setText(R.string.edit_info_out_dialog_content_man);
    } else {
      mTvContent.setText(R.string.edit_info_out_dialog_content_woman);
    }

    mCancel.setOnClickListener(onClickListener);
    mConfirm.setOnClickListener(onClickListener);

    setCanceledOnTouchOutside(false);

    Window window = getWindow();
    if(window == null) {
      return;
    }
    WindowManager.LayoutParams lp = window.getAttributes();
    // Only the width is set, converting 285dp to pixels; the height stays as the window already
    // has it.
    lp.width = DisplayUtils.dp2px(285.0F);
    window.setAttributes(lp);
  }

  @Override
  public void dismiss() {
    if (activity != null && !activity.isFinishing() && isShowing()) {
      super.dismiss();
    }
  }

  @Override
  public void show() {
    if (activity != null && !activity.isFinishing() && !isShowing()) {
      super.show();
    }
  }

  public void setListener(CancelableProgress listener) {
    this.listener = listener;
  }
}
