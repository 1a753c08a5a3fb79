/*
 * Bottom sheet that offers to pick a photo or cancel. Picking opens PictureSelector for one image,
 * cropped square and compressed, then dismisses the sheet. The result comes back under the
 * caller's request code, to the fragment's onActivityResult when a fragment was given and to the
 * activity's otherwise. show and dismiss do nothing once the host activity is finishing, and
 * nothing when the sheet is already in the requested state.
 */
package com.callelio.mjpd.widget;

import app.util.PictureStyleProvider;

import api.GlideImageEngine;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import app.util2.DisplayUtils;

public class UploadPhotosDialog extends Dialog {
  @BindView(R.id.tv_upload)
  public TextView mTvUpload;
  @BindView(R.id.tv_cancel)
  public TextView mTvCancel;
  public View contentView;
  public Activity activity;
  public Fragment fragment;

  public UploadPhotosDialog(@NonNull Activity activity, Fragment fragment, int requestCode) {
    // Setup runs first and the fragment is stored afterwards; the upload listener reads the field
    // only at click time, so it still sees the fragment.
    this(activity, requestCode);
    this.fragment = fragment;
  }

  @Override
  public void dismiss() {
    // Dismissing while the activity is finishing, or when the sheet is not showing, is skipped.
    if (activity != null && !activity.isFinishing() && isShowing())
      super.dismiss();
  }

  @Override
  public void show() {
    if (activity != null && !activity.isFinishing() && !isShowing())
      super.show();
  }

  public UploadPhotosDialog(@NonNull Activity activity, int requestCode) {
    super(activity, R.style.CommonDialogTheme);
    if (contentView == null)
      contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_photos, null);
    this.activity = activity;
    setCanceledOnTouchOutside(true);
    setContentView(contentView);
    // Binding follows setContentView, and the click listeners below depend on the fields it fills.
    ButterKnife.bind(this, contentView);
    Window window = getWindow();
    // With no window, no click listeners are attached, so both rows do nothing.
    if (window != null){
      mTvUpload.setOnClickListener(v -> {
        openPictureSelector(requestCode);
        dismiss();
      });
      mTvCancel.setOnClickListener(v -> dismiss());

      // The sheet sits at the bottom of the screen, full width with its height wrapped, and its
      // width is then set explicitly to the screen width in pixels.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.main_menu_anim_style);
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = DisplayUtils.getScreenWidth();
      window.setAttributes(params);

    }
  }

  public final void openPictureSelector(int requestCode){
    PictureSelector pictureSelector;
    // The selector is created on the fragment when one is set, so that the fragment receives the
    // result.
    if (fragment == null)
      pictureSelector = PictureSelector.create(activity);
    else
      pictureSelector = PictureSelector.create(fragment);
    // Only images are listed, four per row. Exactly one must be chosen, and the camera entry is
    // shown. The pick goes through a 1:1 crop with no grid and no rotation, and is then
    // compressed, with a minimum compress size of 200.
    pictureSelector.openGallery(PictureMimeType.ofImage())
        .imageEngine(GlideImageEngine.getInstance())
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        .theme(R.style.picture_WeChat_style)
        .setPictureStyle(PictureStyleProvider.getStyle())
        .isWeChatStyle(true)
        .maxSelectNum(1)
        .minSelectNum(1)
        .imageSpanCount(4)//每行数量
        .selectionMode(PictureConfig.SINGLE)//单选
        .isPreviewImage(true)
        .isPreviewVideo(true)
        .isCamera(true)
        .isZoomAnim(true)
        .isEnableCrop(true)
        .withAspectRatio(1, 1)
        .showCropGrid(false)
        .rotateEnabled(false)
        .cutOutQuality(100)//最终压缩比
        .isCompress(true)
        .videoMaxSecond(16)
        .recordVideoSecond(15)//视频秒数录制
        .synOrAsy(true)
        .minimumCompressSize(200)//图片压缩
        .forResult(requestCode);
  }
}
