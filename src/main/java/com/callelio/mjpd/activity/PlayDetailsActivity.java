/*
 * Shows one reward task passed in by the caller, counts down to its expiry, and lets the user
 * submit a photo, video or voice recording for it. Creation reads the task from the intent, fills
 * the views, may fetch completion counts and starts a timer that closes the screen when it runs
 * out. Tapping complete first asks the server whether the user already joined, then branches on
 * task type into the picker or the recording dialog. Picked media is checked, videos are
 * compressed off the main thread, and the file goes to ImageUploader. The first uploaded URL is
 * submitted with the task, and confirming the success dialog returns the updated task to the
 * caller.
 */
package com.callelio.mjpd.activity;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.schedulers.Schedulers;

import app.util.PictureStyleProvider;

import io.reactivex.disposables.Disposable;

import video.VideoCompressor;

import api.ApiClient;
import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.UploadProgressDialog;
import app.util2.ImageOptions;
import app.util2.MediaFileUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.RecordingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.lang.ref.WeakReference;
import java.util.List;

import app.ui.CancelableProgress;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.Glide;

public class PlayDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_right)
    TextView mTvRight;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;
    @BindView(R.id.iv_type_bg)
    ImageView mIvTypeBg;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_completedNum)
    TextView mTvCompletedNum;

    /**
     * Coin amount sent with the submission; only the recording dialog's submit listener sets it,
     * so photo and video submissions send whatever value it already holds (0 unless a recording
     * was submitted earlier).
     */
    private int coin;
    /**
     * Read from the intent in onCreate and used by nearly every method, so it must be set before
     * initView runs; TaskInfoConsumer replaces its taskInfo after a successful submit.
     */
    private PlayListBean.ListBean listBean;
    private RecordingDialog recordingDialog;
    private UploadCallback uploadCallback;
    private MainDialog uploadHintDialog;
    private MainDialog submitDialog;

    /**
     * Request code 0x09; on success the caller gets RESULT_OK with the updated task info under the
     * same "data" key used here.
     */
    public static void startForResult(Activity activity, PlayListBean.ListBean listBean, int coin) {
        Intent intent = new Intent(activity, PlayDetailsActivity.class);
        intent.putExtra("data", listBean);
        intent.putExtra("coin", coin);
        activity.startActivityForResult(intent, 0x09);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_details);
        ButterKnife.bind(this);
        // Must come before initView, which dereferences listBean, its taskInfo and its userInfo
        // without null checks.
        listBean = (PlayListBean.ListBean) getIntent().getSerializableExtra("data");
        initView();
        prepareData();
    }

    private void prepareData() { 
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops onFinish from showing a toast and calling finish on a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recording playback so audio does not keep going while the screen is in the
        // background.
        if (recordingDialog != null) {
            recordingDialog.stopPlayback();
        }
    }

    private void initView() {
        mTvTitle.setText(R.string.play_details_title);
        mTvRight.setText("点玩攻略");
        mTvRight.setTextColor(ContextCompat.getColor(this, R.color.color_212121));

        PlayListBean.ListBean.TaskInfoBean taskInfo = listBean.taskInfo;

        Glide.with(this).load(listBean.userInfo.avatar).apply(ImageOptions.defaultAvatarOptions()).into(mIvAvatar);

        // This local shadows the coin field, so the displayed amount is the intent value and the
        // field is left unchanged.
        int coin = getIntent().getIntExtra("coin", 0);
        mTvCoin.setText(String.valueOf(coin));

        Glide.with(this).load(taskInfo.backgroundImg)
                .apply(RequestOptions.placeholderOf(R.mipmap.my_play_tiem_bg))
                .apply(RequestOptions.errorOf(R.mipmap.my_play_tiem_bg))
                .into(mIvTypeBg);

        Glide.with(this).load(taskInfo.iconImg)
                .into(mIvType);

        mTvContent.setText(taskInfo.content);
        mTvNumber.setText(String.valueOf(coin));
        mTvName.setText(listBean.userInfo.nickname + "给你发了奖励红包");

        // A playerNum of 0 is treated as missing counts and fetched from the server; otherwise the
        // counts already in the task are shown.
        if (taskInfo.playerNum == 0) {
            loadTaskDetail(taskInfo.id);
        } else {
            mTvCompletedNum.setText("已完成人数 "+taskInfo.completedNum+"/"+taskInfo.playerNum);
        }

        // expireTime is in seconds, so it is scaled to milliseconds before subtracting the current
        // time; a past expiry gives a negative span.
        startCountdown(listBean.taskInfo.expireTime * 1000L - System.currentTimeMillis());
    }

    private CountDownTimer countDownTimer;

    private void startCountdown(long millisInFuture) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Six seconds are added to the span, so a task expiring in 90 s gives a 96000 ms timer
        // whose first tick shows 00:01:36 and which closes the screen six seconds after the expiry
        // time.
        countDownTimer = new CountDownTimer(millisInFuture + 6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second rather than truncating, so 95987 ms remaining
                // displays as 96 s.
                double seconds = millisUntilFinished / 1000.00;
                long time = Math.round(seconds);
                updateCountdown(time);
            }

            @Override
            public void onFinish() {
                // Closing the screen ends the flow; no result is set, so the caller receives the
                // default canceled result.
                ToastHelper.showBottom(PlayDetailsActivity.this, "该点玩已结束");
                finish();
            }
        }.start();
    }

    /**
     * Splits whole seconds into hours, minutes and seconds: 3725 gives 1, 62 % 60 = 2 and 5, shown
     * as "01:02:05". Hours are not capped, so 100 or more prints three digits.
     */
    private void updateCountdown(Long seconds) {
        long hour = seconds / 60 / 60;
        long minute = ((seconds / 60) % 60);
        long second = seconds % 60;
        String countdownText = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        mTvTime.setText(getString(R.string.play_details_time, countdownText));
    }

    /**
     * Prefixes a single "0" to values below 10, so 7 becomes "07" and 42 stays "42".
     */
    private String padTwoDigits(long num) {
        return (num < 10 ? "0" : "") + num;
    }

    /**
     * 查询任务令情况
     */
    private void loadTaskDetail(int id) {
        showMessage("加载中...");
        // The result only updates the completed count; on failure the loading message is dismissed
        // and the count text is left as it was.
        Disposable subscribe = ApiService.getInstance().finishTask(String.valueOf(id), 0)
                .subscribe(detailBean -> {
                    dismissMessage();
                    mTvCompletedNum.setText("已完成人数 "+detailBean.taskInfo.completedNum + "/" + detailBean.taskInfo.playerNum);
                }, new NetworkErrorHandler("/n3/zvdp-gvlcd/wczvbj") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        dismissMessage();
                    }
                });
        // Added to the base activity's disposable container so the request can be disposed
        // together with the screen's other subscriptions.
        disposable.add(subscribe);
    }

    @OnClick({R.id.bt_back, R.id.btn_right, R.id.iv_avatar, R.id.bt_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                onBackPressed();
                break;
            case R.id.btn_right:
                WebActivity.start(this, ApiClient.baseUrl + "/activity/somePlay/woman.html");
                break;
            case R.id.iv_avatar:
                PlayListBean.ListBean.UserInfoBean userInfo = listBean.userInfo;
                PersonalDetailsActivity.launchDefault(
                        this,
                        userInfo.avatar,
                        userInfo.nickname,
                        (int) userInfo.uid,
                        0
                );
                break;
            case R.id.bt_complete:
                // 查询是否已经完成
                showMessage("");
                // Checks whether the user already joined before opening any upload flow; a
                // repeatJoin of 1 only shows a toast.
                disposable.add(ApiService.getInstance().fetchTaskStatus(listBean.taskInfo.id)
                        .subscribe(statusBean -> {
                            if (statusBean.repeatJoin == 1) {
                                ToastHelper.showBottom(PlayDetailsActivity.this, "您已经参与过该任务了");
                            } else {
                                handleTaskType();
                            }
                            dismissMessage();
                        }, new NetworkErrorHandler("/n3/zvdp-gvlcd/sucsp-okbf") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                // A failed status check still continues into the upload flow, so a
                                // network error does not block submission.
                                handleTaskType();
                                dismissMessage();
                            }
                        }));
                break;
        }
    }

    /**
     * Types 1 and 3 open the upload hint for photo or video and type 2 opens the recorder; any
     * other value does nothing.
     */
    private void handleTaskType() {
        // 任务类型，1图片，2语音，3视频
        switch (listBean.taskInfo.type) {
            case 1:
                showUploadHint(false);
                break;
            case 2:
                showRecordingDialog();
                break;
            case 3:
                showUploadHint(true);
                break;
        }
    }

    private void showSubmitDialog() {
        // Built once and reused, so later calls only show it again.
        if (submitDialog == null) {
            submitDialog = new MainDialog(this);
            submitDialog.showTitle("你的点玩已经成功提交啦");
            submitDialog.setConfirmText("我知道了");
            submitDialog.setCancelVisible(false);
            submitDialog.setCancelable(true);
            submitDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    // Confirming returns taskInfo, which TaskInfoConsumer has already replaced
                    // with the server's copy, and closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("data", listBean.taskInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void cancel() {
                }
            });
        }
        submitDialog.show();
    }

    private void showUploadHint(boolean video) {
        // Built once, so its title, text and the photo-or-video choice passed to openPicker are
        // fixed by the flag given on the first call.
        if (uploadHintDialog == null) {
            uploadHintDialog = new MainDialog(this);
            uploadHintDialog.setCancelVisible(false);
            if (video) {
                uploadHintDialog.showTitle("请上传点玩视频");
                uploadHintDialog.showContent("视频时长需要超过10s喔");
            } else {
                uploadHintDialog.showTitle("请上传点玩照片");
                uploadHintDialog.showContent("请按点玩要求完成拍摄呦～");
            }
            uploadHintDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    openPicker(video);
                }

                @Override
                public void cancel() {
                }
            });
        }
        uploadHintDialog.show();
    }

    private void openPicker(final boolean isVideo) {
        // Single-item gallery with camera allowed; videos must be 10 to 61 seconds and in-app
        // recording stops at 60. Images are compressed by the selector, and results go to
        // handleSelectedMedia.
        PictureSelector.create(this)
                .openGallery(isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .setPictureStyle(PictureStyleProvider.getStyle())
                .isWeChatStyle(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .showCropGrid(false)
                .rotateEnabled(false)
                .cutOutQuality(100)
                .isCompress(true)
                .videoMaxSecond(61)
                .videoMinSecond(10)
                .recordVideoSecond(60)
                .synOrAsy(true)
                .minimumCompressSize(200)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        handleSelectedMedia(isVideo, result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void handleSelectedMedia(final boolean isVideo, List<LocalMedia> result) {
        // An empty selection does nothing and shows no loading dialog.
        if (result.size() > 0) {
            LocalMedia localMedia = result.get(0);
            // Only picks made in video mode are checked, and anything other than "video/mp4" is
            // rejected before the loading dialog appears.
            if (localMedia.getChooseModel() == PictureMimeType.ofVideo()){
                if (!"video/mp4".equals(localMedia.getMimeType())) {
                    ToastHelper.showBottom(App.getInstance(), "视频仅支持mp4，请重选");
                    return;
                }
            }
            showLoading();
            // Created once and shared by every upload from this screen, including the recording
            // flow.
            if (uploadCallback == null) {
                uploadCallback = new UploadCallback(this);
            }

            // Resolves the selection to a file path; an empty result closes the loading dialog and
            // asks the user to pick again.
            String path = MediaFileUtils.getRealFilePath(localMedia);
            if (TextUtils.isEmpty(path)) {
                dismissLoading();
                ToastHelper.showBottom(this, "文件异常，请重新选择！");
                return;
            }

            if (isVideo) {
                // loadingDialog is the base activity's dialog opened by showLoading, so its hint
                // can be changed only after that call.
                loadingDialog.setHint("视频处理中");
                compressAndUpload(path);
            } else {
                ImageUploader.getInstance(uploadCallback).uploadFile(UploadFileType.ALBUM, path);
            }
        }
    }

    private void compressAndUpload(final String videoPath) {
        // Compression runs on an io thread through subscribeOn, and the upload is started back on
        // the main thread.
        Disposable subscription = io.reactivex.Observable.just(videoPath)
                .map(this::compressVideo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        ImageUploader.getInstance(uploadCallback).uploadFile(UploadFileType.VIDEO, path);
                    }
                }, new NetworkErrorHandler("视频压缩失败") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        // If compression fails, the uncompressed original is uploaded instead, so
                        // the upload still goes ahead.
                        ImageUploader.getInstance(uploadCallback).uploadFile(UploadFileType.VIDEO, videoPath);
                    }
                });
        disposable.add(subscription);
    }

    private String compressVideo(String filePath) throws Exception {
        // Writes the compressed file into the camera directory and returns its path, which is what
        // the map step passes on to the upload.
        return VideoCompressor.getInstance(this).compress(filePath, MediaFileUtils.getCameraDirectory(this));
    }

    private void showRecordingDialog() {
        if (recordingDialog == null) {
            recordingDialog = new RecordingDialog(this);
            // Stores the chosen coin amount in the field before uploading, because the upload
            // callback reads it from there when it submits the task.
            recordingDialog.setSubmitListener((audio, coin) -> {
                this.coin = coin;
                showLoading();
                final UploadCallback callback;
                if (uploadCallback == null) {
                    callback = uploadCallback = new UploadCallback(this);
                } else {
                    callback = uploadCallback;
                }
                ImageUploader.getInstance(callback).uploadFile(UploadFileType.AUDIO, audio.getAbsolutePath());
            });
        }
        recordingDialog.show();
    }

    /**
     * Holds the activity weakly, so an upload still running does not keep a closed screen alive;
     * if the activity is gone, results are ignored.
     */
    private static class UploadCallback implements ImageCallback {
        private WeakReference<PlayDetailsActivity> activityRef;

        private UploadCallback(PlayDetailsActivity reference) {
            activityRef = new WeakReference<>(reference);
        }

        @Override
        public void onFailure(int errCode) {
            // The error code is passed straight to the dialog's setProgress, and only while the
            // loading dialog is showing.
            if (activityRef != null && activityRef.get() != null) {
                UploadProgressDialog uploadDialog = activityRef.get().loadingDialog;
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.setProgress(errCode);
                }
            }
        }

        @Override
        public void onSuccess(List<OSSImageBean> list, int type) {
            if (activityRef != null && activityRef.get() != null) {
                PlayDetailsActivity reference = activityRef.get();
                // A null or empty list counts as a failed upload: the loading dialog closes and a
                // retry toast is shown.
                if (list == null || list.isEmpty()) {
                    reference.dismissLoading();
                    ToastHelper.showBottom(App.getInstance(), "上传失败，请重试");
                    return;
                }
                OSSImageBean ossImageBean = list.get(0);
                // Only the first uploaded file's URL is submitted, together with the activity's
                // current coin field.
                reference.submitTask(ossImageBean.getUrl(), reference.coin);
            }
        }
    }

    // 提交上传的文件
    private void submitTask(String url, int coin) {
        // Success goes to TaskInfoConsumer; on failure the server's message is shown, or a generic
        // server error text if it is empty.
        Disposable subscribe = ApiService.getInstance().submitTaskWork(listBean.taskInfo.id, url, coin)
                .subscribe(new TaskInfoConsumer(this)
                        , new NetworkErrorHandler("/n3/zvdp-gvlcd/skllbz-akrpd") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        String msg = exception.getMessage();
                        dismissLoading();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(msg) ? "服务器异常" : msg);
                    }
                });
        disposable.add(subscribe);
    }

    /**
     * Weakly referenced like UploadCallback, so a response arriving after the screen closes is
     * dropped.
     */
    private static class TaskInfoConsumer implements Consumer<PlayListBean.ListBean> {
        private WeakReference<PlayDetailsActivity> activityRef;

        private TaskInfoConsumer(PlayDetailsActivity reference) {
            activityRef = new WeakReference<>(reference);
        }

        @Override
        public void accept(PlayListBean.ListBean listBean) throws Exception {
            if (activityRef != null && activityRef.get() != null) {
                PlayDetailsActivity reference = activityRef.get();
                // Replacing taskInfo before showing the dialog makes the result intent carry the
                // server's updated task.
                reference.listBean.taskInfo = listBean.taskInfo;
                reference.showSubmitDialog();
                reference.dismissLoading();
            }
        }
    }

}
