/*
 * Shows a fixed-size two-button dialog over an Activity, with settable title and tip text. The
 * constructor inflates and binds the layout, then points both buttons at one throttled listener.
 * That listener dismisses the dialog and reports the choice to the DialogResultListener passed to
 * setListener, so setListener has to be called before a button is tapped. show and dismiss act
 * only while the Activity is not finishing, and only when they change the showing state.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;

import app.ui.ThrottledClickListener;

public class DoubleTipDialog extends Dialog {
  @BindView(R.id.tv_title)
  public TextView mTvTitle;
  @BindView(R.id.tv_tip)
  public TextView mTvTip;
  @BindView(R.id.cancel)
  public TextView mCancel;
  @BindView(R.id.confirm)
  public TextView mConfirm;

  public View contentView;
  public Activity activity;
  public DialogResultListener listener;

  public DoubleTipDialog(@NonNull Activity activity) {
    super(activity, R.style.CommonDialogTheme);
    this.activity = activity;

    if (contentView == null) {
      contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_with_tip, null);
    }
    ButterKnife.bind(this, contentView);

    // The tapped view's id picks the callback: confirm calls confirm(), and any other button calls
    // cancel(). dismiss runs first, so the dialog is already closed when the callback starts.
    View.OnClickListener onClickListener = new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        dismiss();
        if (v.getId() == R.id.confirm) {
          listener.confirm();
        } else {
          listener.cancel();
        }
      }
    };

    mCancel.setOnClickListener(onClickListener);
    mConfirm.setOnClickListener(onClickListener);

    // An outside tap does not close the dialog.
    setCanceledOnTouchOutside(false);

    setContentView(contentView);

    Window window = getWindow();
    if(window == null) {
      return;
    }
    WindowManager.LayoutParams lp = window.getAttributes();
    Resources resources = getContext().getResources();
    // Width and height come from dimension resources, truncated to whole pixels by the int cast.
    lp.width = (int) resources.getDimension(R.dimen.dialog_with_tip_width);
    lp.height = (int) resources.getDimension(R.dimen.dialog_with_tip_height);
    window.setAttributes(lp);
  }

  @Override
  public void dismiss() {
    // Because of the isFinishing and isShowing checks, dismiss does nothing for a hidden dialog or
    // a finishing Activity, so the click handler can call it without checks.
    if (activity != null && !activity.isFinishing() && isShowing()) {
      super.dismiss();
    }
  }

  @Override
  public void show() {
    Window window = getWindow();
    if(window == null) {
      return;
    }
    WindowManager.LayoutParams lp = window.getAttributes();
    // The dimension is negated into lp.y on the window's attribute object before the dialog is
    // shown.
    int dialogLocationOffward = (int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
    lp.y = -dialogLocationOffward;

    if (activity != null && !activity.isFinishing() && !isShowing()) {
      super.show();
    }
  }

  public void setTitleText(String title) {
    mTvTitle.setText(title);
  }

  public void setTipText(String tip) {
    mTvTip.setText(tip);
  }

  public void setListener(DialogResultListener dialogResultListener) {
    this.listener = dialogResultListener;
  }

  public interface DialogResultListener {
    void confirm();

    void cancel();
  }
}
