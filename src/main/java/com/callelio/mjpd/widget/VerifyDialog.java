/*
 * Asks the user to confirm face authentication before the action identified by eventCode.
 * Confirming starts FaceAuthenticationActivity with that code under request code 373, from the
 * fragment when one was given and otherwise from the activity, so the result reaches the matching
 * onActivityResult. show first reads verifyStatus from KvStore. Values 0 (also used when the key
 * is missing) and -1 display the dialog; any other value skips it and starts the activity
 * directly.
 */
package com.callelio.mjpd.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FaceAuthenticationActivity;

import app.dialog.BaseDialog;

import app.util2.KvStore;
import app.util2.DisplayUtils;

public class VerifyDialog extends BaseDialog {

  public Activity activity;
  public Fragment fragment;
  public int eventCode;

  public VerifyDialog(@NonNull Fragment fragment, int eventCode) {
    super(fragment.getActivity());
    this.fragment = fragment;
    this.activity = fragment.getActivity();
    this.eventCode = eventCode;
  }

  public VerifyDialog(@NonNull Activity activity, int eventCode) {
    super(activity);
    this.activity = activity;
    this.eventCode = eventCode;
  }

  @OnClick({R.id.confirm, R.id.cancel})
  public void onViewClicked(View view) {
    // Both buttons dismiss the dialog, but only confirm launches the authentication screen.
    if (view.getId() == R.id.confirm) {
      Intent intent = new Intent(activity, FaceAuthenticationActivity.class);
      intent.putExtra("eventCode", eventCode);
      if (fragment == null)
        activity.startActivityForResult(intent, 373);
      else
        fragment.startActivityForResult(intent, 373);
    }
    dismiss();
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_verify;
  }

  @Override
  public void initViews() {
    setDialogWidth(DisplayUtils.dp2px(280.0F));
  }

  @Override
  public void show() {
    // The default of 0 means a missing key leads to showing the dialog.
    int verifyStatus = KvStore.getInt("verifyStatus", 0);
    switch (verifyStatus) {
      case 0:
      case -1:
        super.show();
        break;
      // No dismiss is needed on this path, because the dialog was never shown.
      default://直接验证
        Intent intent = new Intent(activity, FaceAuthenticationActivity.class);
        intent.putExtra("eventCode", eventCode);
        if (fragment == null)
          activity.startActivityForResult(intent, 373);
        else
          fragment.startActivityForResult(intent, 373);
    }
  }
}
