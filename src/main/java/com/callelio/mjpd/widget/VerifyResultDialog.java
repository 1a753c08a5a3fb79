/*
 * Result dialog that shows an icon, a title and a content text, then reports the user's choice to
 * an optional CancelableProgress callback. showResult fills the views and shows the dialog. Either
 * button dismisses it first; confirm then calls onProgress(0) and cancel calls cancel(). The
 * dialog is 280dp wide.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.callelio.mjpd.R;

import app.ui.CancelableProgress;
import app.ui.ThrottledClickListener;

import app.dialog.BaseDialog;

import app.util2.DisplayUtils;

public class VerifyResultDialog extends BaseDialog{
  @BindView(R.id.iv_icon)
  public ImageView mIvIcon;
  @BindView(R.id.tv_title)
  public TextView mTvTitle;
  @BindView(R.id.tv_content)
  public TextView mTvContent;
  @BindView(R.id.cancel)
  public View mCancel;
  @BindView(R.id.confirm)
  public Button mConfirm;

  /**
   * May stay null, in which case the buttons only dismiss.
   */
  public CancelableProgress callback;

  public VerifyResultDialog(@NonNull Activity activity) {
    super(activity);
  }

  /**
   * Fills all three views before displaying, so the dialog never appears with stale content.
   */
  public void showResult(int drawableId, String title, String content){
    mIvIcon.setImageResource(drawableId);
    mTvTitle.setText(title);
    mTvContent.setText(content);
    super.show();
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_verify_result;
  }

  @Override
  public void initViews() {
    ThrottledClickListener clickListener = new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        // The dialog closes before the callback runs, and any view other than confirm is treated
        // as cancel.
        VerifyResultDialog.this.dismiss();
        if (callback != null)
          if (view.getId() == R.id.confirm)
            callback.onProgress(0);
          else
            callback.cancel();
      }
    };
    mCancel.setOnClickListener(clickListener);
    mConfirm.setOnClickListener(clickListener);
    setDialogWidth(DisplayUtils.dp2px(280.0F));
  }

  public void setContentGravity(int gravity) {
    mTvContent.setGravity(gravity);
  }
}
