/*
 * Runs an anonymous report screen against the user id passed in the "uid" intent extra. On
 * creation it binds views, sets up a four-column photo grid, requests reason tags from the server
 * and picks a hint text from the signed-in user's gender. The grid's add action opens a
 * multi-image gallery picker. The picked files come back through onActivityResult, are uploaded,
 * and the resulting URLs and paths are appended to the adapter. Submit posts the selected reason
 * index, the adapter's photo JSON and the typed message, then shows a success dialog that closes
 * the screen. Each async result arrives through a static callback that holds the activity weakly,
 * and each subscription is added to the inherited disposable container.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.UploadProgressDialog;
import app.function.ThrowingConsumer;
import app.ui.CancelableProgress;
import app.util.PictureStyleProvider;
import app.util2.MediaFileUtils;
import app.util2.KvStore;
import app.util2.ToastHelper;

import api.callback.NetworkErrorHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.PersonalDetailReportAdapter;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.ReportPhoto;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.GridDecoration;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.SingleSelectView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 举报页面
 */
public class PersonalDetailReportActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;
    @BindView(R.id.selector_view)
    public SingleSelectView mSelectorView;
    @BindView(R.id.recycler_photo)
    public RecyclerView mRecycler;
    @BindView(R.id.et_input_message)
    public EditText mEtInputMessage;

    /**
     * Holds the uploaded report photos. Its JSON form is the images value sent on submit, and its
     * remaining slot count caps each gallery pick.
     */
    public PersonalDetailReportAdapter photoAdapter;
    /**
     * Id of the user being reported, read from the "uid" extra; 0 when the extra is missing.
     */
    public int reportedUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail_report);
        ButterKnife.bind(this);
        mToolbar.setBackgroundColor(Color.WHITE);
        mTxtTitle.setText("匿名举报");

        reportedUid = getIntent().getIntExtra("uid", 0);

        // Four columns, matching imageSpanCount in the picker. Overriding onLayoutChildren catches
        // and prints any exception thrown during layout instead of letting it propagate out of the
        // layout pass.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new GridDecoration());
        mRecycler.setHasFixedSize(true);
        // The lambda reads photoAdapter only when the add action fires, by which time the field is
        // assigned. It asks the picker for only as many images as slots remain.
        photoAdapter = new PersonalDetailReportAdapter(this, () -> openPictureSelector(photoAdapter.remainingSlots()));
        mRecycler.setAdapter(photoAdapter);

        // Only starts the tag request; the selector is filled later by ReportOptionsCallback.
        loadReportOptions();

        // The hint depends on the signed-in user's gender: 0 selects the woman hint, and any other
        // value selects the man hint.
        UserInfo userInfo = user.UserManager
                .getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        mTvHint.setText(userInfo.getGender() == 0 ? R.string.report_hint_woman : R.string.report_hint_man);
    }

    @Override
    public void onDestroy() {
        // Releases the uploader that onActivityResult obtained with this activity's callback.
        ImageUploader.release();
        super.onDestroy();
    }

    @OnClick({R.id.iv_image, R.id.btn_submit})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // The reason sent is the selector's index, not the tag text, so its meaning
                // follows the order in which the tags were set.
                int reason = mSelectorView.getSelectIndex();
                String images = photoAdapter.toJsonString();
                // An empty JSON string from the adapter blocks submission with a toast asking for
                // screenshots. The message text, by contrast, may be empty.
                if (TextUtils.isEmpty(images)) {
                    ToastHelper.showBottom(App.getInstance(), "请上传相关截图");
                    return;
                }

                submitReport(reportedUid, reason, mEtInputMessage.getText().toString(), images);
                break;
        }
    }

    /**
     * Receives upload results. The weak reference lets a closed activity be collected, and every
     * callback returns early once it has been.
     */
    public static class PhotoUploadCallback implements ImageCallback {
        public WeakReference<PersonalDetailReportActivity> activityRef;

        public PhotoUploadCallback(PersonalDetailReportActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int progress) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = activityRef.get();
            UploadProgressDialog loadingDialog = activity.loadingDialog;

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setProgress(progress);
            }
        }

        @Override
        public void onSuccess(List<OSSImageBean> imageBeans, int failedCount) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = activityRef.get();

            // With no successful image, the loading dialog is closed and a retry toast is shown,
            // and the adapter is left unchanged.
            if (imageBeans == null || imageBeans.isEmpty()) {
                activity.dismissLoading();
                ToastHelper.showBottom(App.getInstance(), "上传举报图片失败，请重试");
                return;
            }

            // On partial failure a toast reports the failed count; for example, 2 of 5 failing
            // shows 2, and the 3 successes are still added below.
            if (failedCount > 0) {
                ToastHelper.showBottom(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", failedCount));
            }

            // Each uploaded bean becomes a ReportPhoto of its remote URL and local path, in the
            // order the uploader returned them.
            List<ReportPhoto> photos = new ArrayList<>();
            for (int i = 0; i < imageBeans.size(); i++) {
                photos.add(new ReportPhoto(imageBeans.get(i).getUrl(), imageBeans.get(i).getPath()));
            }
            getAdapter(activity).addPhotos(photos);

            activity.dismissLoading();
        }
    }

    /**
     * Opens the gallery for images only, in portrait, without a camera button, allowing 1 to count
     * selections, and compresses synchronously while skipping files under 100 KB. Request code 188
     * must match the check in onActivityResult.
     */
    public final void openPictureSelector(int count) {
        // 进入相册，自定义样式
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎，必传项
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 强制竖屏
                .theme(R.style.picture_WeChat_style)// 主题样式
                .setPictureStyle(PictureStyleProvider.getStyle())// 动态自定义相册主题
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(count)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so no upload and no loading dialog starts.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 188) {
            List<LocalMedia> selectedMedia = PictureSelector.obtainMultipleResult(data);
            // Each picked item is resolved to a real file path before upload.
            ArrayList<String> filePaths = new ArrayList<>(selectedMedia.size());
            for (LocalMedia media : selectedMedia) {
                filePaths.add(MediaFileUtils.getRealFilePath(media));
            }
            // The loading dialog shown here is closed by PhotoUploadCallback.onSuccess in both its
            // empty and normal paths.
            showLoading();
            ImageUploader.getInstance(new PhotoUploadCallback(PersonalDetailReportActivity.this))
                    .uploadFiles(UploadFileType.REPORT, filePaths);
        }
    }

    /**
     * Fills the reason selector with the fetched tags and preselects the first, so a reason index
     * exists before submit. setData must run before setSelect.
     */
    public static class ReportOptionsCallback implements ThrowingConsumer<List<String>> {
        public WeakReference<PersonalDetailReportActivity> activityRef;

        public ReportOptionsCallback(PersonalDetailReportActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<String> tags) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = activityRef.get();
            activity.mSelectorView.setData(tags);
            activity.mSelectorView.setSelect(0);
        }
    }

    public final void loadReportOptions() {
        Disposable disposable = ApiService.getInstance()
                .fetchTagList(0)
                .subscribe(new ReportOptionsCallback(this), new NetworkErrorHandler("/n3/rcykrz/rcykrz-jbdz") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        ToastHelper.showBottom(App.getInstance(), "网络异常，请重试");
                        finish();
                    }
                });
        this.disposable.add(disposable);
    }

    /**
     * Closes the progress message and shows the success dialog; the response content is not read.
     */
    public static class ReportSubmitCallback implements ThrowingConsumer<ResultObject> {
        public WeakReference<PersonalDetailReportActivity> activityRef;

        public ReportSubmitCallback(PersonalDetailReportActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject response) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = activityRef.get();
            activity.dismissMessage();
            onReportSubmitted(activity);
        }
    }

    /**
     * These static accessors let the static callbacks reach the activity's adapter and its success
     * dialog.
     */
    public static PersonalDetailReportAdapter getAdapter(PersonalDetailReportActivity activity) {
        return activity.photoAdapter;
    }

    public static void onReportSubmitted(PersonalDetailReportActivity activity) {
        activity.showReportSuccessDialog();
    }

    public final void showReportSuccessDialog() {
        MainDialog dialog = new MainDialog(this);
        // Confirming the dialog reports progress, which finishes the activity; cancel does
        // nothing, so the screen stays open.
        dialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {
                finish();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setConfirmTextSize(16.0F);
        dialog.showTitle(getString(R.string.report_success));
        dialog.showContent(getString(R.string.report_success_content));
        // The dialog is built fresh on each call, so this check allows at most one show per
        // dialog.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public final void submitReport(int reportedUid, int reason, String content, String images) {
        // The message dialog stays up until ReportSubmitCallback on success or the error handler
        // on failure closes it.
        showMessage(null);
        Disposable disposable = ApiService.getInstance()
                .postComment(reportedUid, reason, content, images)
                .subscribe(new ReportSubmitCallback(this), new NetworkErrorHandler("/n3/rcykrz/edcr-rcykrz") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        // Shows the server's message when present and a generic failure text
                        // otherwise, then keeps the screen open so the user can retry.
                        ToastHelper.showBottom(App.getInstance(),
                                TextUtils.isEmpty(forestException.getMessage())
                                        ? "举报失败"
                                        : forestException.getMessage());
                        dismissMessage();
                    }
                });
        this.disposable.add(disposable);
    }
}
