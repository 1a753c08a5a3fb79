/*
 * Shows an update prompt built from a version record: the description lines fill the text view,
 * and a mandatory flag of 1 makes the dialog uncancellable and hides the close control. The update
 * button leads to startUpdate, which first tries the app market named in the record and falls back
 * to downloadApk. downloadApk either installs a cached apk at once or starts the FileDownloader,
 * whose onProgress, onSuccess and onError callbacks return to this dialog as its listener. The
 * update button and the progress bar swap visibility while a download runs.
 */
package com.callelio.mjpd.widget;

import api.FileDownloader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UpdataDataBean;

import java.io.File;
import java.util.List;

import app.nim.session.NimSessionHelper;

import com.yanzhenjie.permission.install.InstallRequest;

import com.yanzhenjie.permission.AndPermission;

import app.util2.MediaFileUtils;
import app.util2.AppInfoUtils;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;
import app.util2.AppStore;

public class UpgradeDialog extends Dialog implements View.OnClickListener, FileDownloader.DownloadListener {

  @BindView(R.id.pb_progressbar) public ProgressBar mPbProgressbar;
  @BindView(R.id.tv_content) public TextView mTvContent;
  @BindView(R.id.bt_update) public Button mBtUpdate;
  @BindView(R.id.fl_cancel) public View mFlCancel;

  public View contentView;
  public UpdataDataBean.VersionDataBean.VersionBean versionBean;
  public FileDownloader downloader;
  public Activity activity;

  public UpgradeDialog(@NonNull Activity context, UpdataDataBean.VersionDataBean.VersionBean versionBean) {
    super(context, R.style.CommonDialogTheme);
    this.versionBean = versionBean;
    activity = context;

    if (contentView == null) {
      contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upgrade, null);
    }
    // Binding has to come before the listener calls below, because the view fields stay null until
    // ButterKnife.bind fills them from the inflated layout.
    ButterKnife.bind(this, contentView);

    mBtUpdate.setOnClickListener(this);
    mFlCancel.setOnClickListener(this);
    setCanceledOnTouchOutside(false);
    setContentView(contentView);
    Window window = getWindow();
    // Without a window the constructor stops here, so the downloader is never created and the
    // description and cancel settings are never applied.
    if (window == null) return;
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The dialog is the screen width less 40dp on each side, e.g. a 1080px screen where dp2px(40)
    // gives 120 becomes 840px wide.
    layoutParams.width = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.dp2px(40.0F);
    window.setAttributes(layoutParams);
    downloader = new FileDownloader();
    downloader.setListener(this);

    StringBuilder builder = new StringBuilder();
    List<String> description = versionBean.getDescription();
    if (description != null){
      // Lines are joined with a newline between them but none after the last, so ["A","B"] shows
      // as two lines; a null list leaves the text empty.
      for (int i = 0; i < description.size(); i++) {
        builder.append(description.get(i));
        if (i != description.size() - 1) {
          builder.append("\n");
        }
      }
    }

    mTvContent.setText(builder);
    if (versionBean.getMandatoryUpdate() == 1) {
      setCancelable(false);
      // INVISIBLE rather than GONE keeps the close control's space in the layout.
      mFlCancel.setVisibility(View.INVISIBLE);
    } else {
      setCancelable(true);
      mFlCancel.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onProgress(int percent) {
    mPbProgressbar.setProgress(percent);
  }

  public final void downloadApk() {
    String apkName = activity.getString(R.string.app_name) + ".apk";
    // The apk always has the same name in the app's external Downloads folder, so each new
    // download replaces the previous file.
    File apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);

    // Download again unless the cached apk is newer than the installed version
    if (AppInfoUtils.getApkVersionCode(activity, apkFile) <= AppInfoUtils.getAppVersionCode()) {
      // The old file is deleted before the download starts; e.g. installed code 12 with a cached
      // apk of 12 downloads again, while a cached 13 is handed straight to onSuccess.
      MediaFileUtils.deleteFile(apkFile);
      String downloadUrl = versionBean.getDownloadURL();
      downloader.downloadFile(downloadUrl, apkFile);
      mBtUpdate.setVisibility(View.GONE);
      mPbProgressbar.setVisibility(View.VISIBLE);
    } else
      onSuccess(apkFile);
  }

  @Override public void onSuccess(File apkFile) {
    // The install is only requested while the activity is still alive, because this callback can
    // arrive after the download finishes late.
    if (!NimSessionHelper.isActivityGone(activity)) {
      InstallRequest task = AndPermission.with(activity).install();
      task.file(apkFile);
      task.start();
      // Putting the button back lets another tap run the update flow again.
      mBtUpdate.setVisibility(View.VISIBLE);
      mPbProgressbar.setVisibility(View.GONE);
    }
  }

  @Override public void onError(Throwable throwable) {
    // A failed download shows a toast and closes the prompt, so the user has to reopen it to
    // retry.
    ToastHelper.showBottom(activity, "下载失败！");
    dismiss();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_update:
        startUpdate();
        break;
      case R.id.fl_cancel:
        dismiss();
        break;
    }
  }

  @Override public void show() {
    Window window = getWindow();
    if (window == null) return;
    WindowManager.LayoutParams lp = window.getAttributes();
    // A negative y moves the dialog up from its default position by that dimension in pixels; with
    // no window, show returns without displaying anything.
    lp.y = -(int)getContext().getResources().getDimension(R.dimen.dialog_location_offward);
    super.show();
  }

  public final void startUpdate() {
    String marketPackage = versionBean.getMarketPackage();
    if (!TextUtils.isEmpty(marketPackage)) {
      try {
        AppStore.openMarket(activity, activity.getPackageName(), versionBean.getMarketPackage());
        dismiss();
        // After the store opens, the dialog is dismissed and every activity is finished, which
        // leaves the app.
        App.finishAllActivities(activity);
      } catch (Exception e) {
        // Any exception from opening the market falls back to downloading the apk directly.
        downloadApk();
      }
    } else
      downloadApk();
  }
}
