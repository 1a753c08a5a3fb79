/*
 * Shows a dialog driven by the static AppLogger.isSubscribed flag: refreshView lays it out for
 * that flag, drawing a QR code from server config while the flag is false. Confirm saves the QR
 * image to the album after a storage permission check, and unbind calls ApiService and clears the
 * flag on success. Network subscriptions go into the caller's CompositeDisposable.
 */
package com.callelio.mjpd.widget;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;

import app.nim.session.NimSessionHelper;

import app.dialog.BaseDialog;

import app.util2.MediaFileUtils;
import app.util2.QrCodeUtils;
import app.util2.PermissionRequester;
import app.util2.ToastHelper;

import com.yanzhenjie.permission.AndPermission;

import config.ImagePaths;

import config.AppLogger;

public class OfficialAccountDialog extends BaseDialog {

	@BindView(R.id.iv_icon)
	public ImageView mIvIcon;
	@BindView(R.id.confirm)
	public Button mBtnConfirm;
	@BindView(R.id.tv_content)
	public TextView mTvContent;
	@BindView(R.id.unbind)
	public Button mBtnUnbind;
	@BindView(R.id.iv_close)
	public ImageView mIvClose;

	/**
	 * Supplied and owned by the caller; disposing it cancels the requests this dialog started.
	 */
	public CompositeDisposable presenter;

	public OfficialAccountDialog(@NonNull Activity activity, CompositeDisposable presenter) {
		super(activity, R.style.CommonDialogTheme);
		this.presenter = presenter;
	}

	@OnClick({R.id.confirm, R.id.iv_close, R.id.unbind})
	public void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.confirm:
				// Only the unsubscribed layout shows a QR code, so saving is skipped once
				// subscribed; the dialog closes either way.
				if (!AppLogger.isSubscribed) {
					saveQrCode();
				}
				dismiss();
				break;
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.unbind:
				// No dismiss here: unbindAccount closes the dialog after the response or an error.
				unbindAccount();
				break;
		}
	}

	public void unbindAccount() {
		Disposable subscription = ApiService.getInstance().fetchAccountInfo().subscribe(object -> {
			// A ret of 0 clears the flag; any other value shows the server's message and leaves
			// the flag set.
			if (object.getRet() == 0) {
				ToastHelper.showBottom(App.getInstance(), "解绑成功");
				AppLogger.isSubscribed = false;
			} else {
				ToastHelper.showBottom(App.getInstance(), object.getMsg());
			}
			dismiss();
		}, throwable -> dismiss());
		presenter.add(subscription);
	}

	@Override
	public void setWindowOptions() {
		setCanceledOnTouchOutside(true);
	}

	public void saveQrCode() {
		if (NimSessionHelper.isActivityGone(activity)) {
			return;
		}
		PermissionRequester.requestPermissions(activity, OfficialAccountDialog.class.getName(), (result) -> {
					// The drawing cache captures what the icon currently shows, so the saved image
					// matches the screen; it is turned off again afterwards.
					mIvIcon.setDrawingCacheEnabled(true);
					Bitmap viewBmp = Bitmap.createBitmap(mIvIcon.getDrawingCache());
					boolean success = MediaFileUtils.saveBitmapToAlbum(activity, viewBmp, "示例应用公众号");
					if (success) {
						ToastHelper.showBottom(App.getInstance(), "保存成功");
					}
					mIvIcon.setDrawingCacheEnabled(false);
				}, (result) -> {
					ToastHelper.showBottom(App.getInstance(), "请打开存储权限，否则无法保存图片！");
					// If the user chose never to ask again, opens the app's permission settings
					// with request code 1.
					if (AndPermission.hasAlwaysDeniedPermission(activity, result.toArray(new String[0]))) {
						AndPermission.with(activity).runtime().setting().start(1);
					}
				},
				"android.permission.WRITE_EXTERNAL_STORAGE");
	}


	public void refreshView() {
		if (AppLogger.isSubscribed) {
			mIvIcon.setVisibility(View.GONE);
			mTvContent.setText(R.string.user_center_official_account_bound);
			mBtnConfirm.setText(R.string.user_center_do_later);
			mBtnUnbind.setVisibility(View.VISIBLE);
		} else {
			Disposable subscription = ApiService.getInstance().fetchConfigMap().subscribe(map -> {
				if (map != null) {
					// Encodes the config entry under "url" at 300 by 300 pixels, with the logo
					// image at ImagePaths.LOGO_PATH.
					Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(map.get("url"), 300, 300, null, ImagePaths.LOGO_PATH);
					mIvIcon.setImageBitmap(qrCodeBitmap);
				}
			});
			presenter.add(subscription);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_official_account;
	}

}
