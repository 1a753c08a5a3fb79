/*
 * Runs a screen where the user records or picks one verification video, previews it, uploads it
 * and then submits a follow-up input. Prompt texts from the launching intent fill the intro area,
 * and the refresh button cycles through them. Both camera and gallery return through
 * onActivityResult with request code 18, which stores videoPath and switches the buttons to submit
 * mode. Upload compresses on an io thread and hands the file to ImageUploader with a
 * GoddessUploadCallback. On upload success the URL goes into the static currentVideoUrl and
 * GoddessDialog opens; its input goes to submitVerify, whose success sets RESULT_OK and leaves.
 * Every Rx subscription is added to the inherited disposable container, and the callbacks reach
 * the activity only through WeakReference.
 */
package com.callelio.mjpd.activity;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import video.VideoCompressor;

import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.UploadProgressDialog;
import app.util.PictureStyleProvider;
import app.util2.MediaFileUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.AuthenticateInfo;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.helper.PortraitWhenFullScreenController;
import com.callelio.mjpd.widget.GoddessDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.List;

import message.DateUtils;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

public class GoddessAuthenticationActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;//界面标题
    @BindView(R.id.iv_image)
    public ImageView mIvImage;//返回
    @BindView(R.id.video_view)
    public VideoView mVideoView;//视频播放
    @BindView(R.id.iv_cover)
    public ImageView mIvCover;//视频封面
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_refresh)
    public TextView mTvRefresh;//换一换按钮
    @BindView(R.id.tv_introduction)
    public TextView mTvIntroduction;
    @BindView(R.id.fl_introduction)
    public FrameLayout mFlIntroduction;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.v_take)
    public View mVTake; //拍摄视频
    @BindView(R.id.iv_again)
    public ImageView mIvAgain;//再次拍摄
    @BindView(R.id.tv_again)
    public TextView mTvAgain;
    @BindView(R.id.iv_upload)
    public ImageView mIvUpload;//上传视频
    @BindView(R.id.tv_upload)
    public TextView mTvUpload;
    /**
     * Prompt entries taken from the intent extra "list"; this can be null or empty. introIndex
     * points at the entry on screen and stays -1 until one is shown.
     */
    public List<AuthenticateInfo.GoddessVideoIntroBean> introList;
    /**
     * goddessStatus comes from the intent (default 0) and is passed to GoddessDialog only once,
     * when the dialog is first built.
     */
    public int introIndex = -1, goddessStatus;
    /**
     * Static, so it is shared by every instance and outlives the activity; each successful upload
     * overwrites it with the newest URL.
     */
    public static String currentVideoUrl;
    public GoddessDialog goddessDialog;
    /**
     * Local path of the selected clip; null or empty means nothing is selected, and onViewClicked
     * uses that to choose between opening the picker and uploading.
     */
    public String videoPath;
    /**
     * Created on the first uploadVideo call and reused after that, so all uploads report to the
     * same callback object.
     */
    public GoddessUploadCallback ossListener;

    /**
     * Builds the dialog once, capturing goddessStatus and routing its input to submitVerify; later
     * calls show the same instance again.
     */
    public final void showGoddessDialog() {
        if (goddessDialog == null) {
            goddessDialog = new GoddessDialog(this);
            goddessDialog.setOnInputListener(goddessStatus, this::submitVerify);
        }
        goddessDialog.show();
    }

    /**
     * Sends the dialog input through ApiService.bindWechat. On success SubmitResultConsumer sets
     * RESULT_OK and backs out; on a ForestException the server message is toasted, or a default
     * text when it is empty.
     */
    public final void submitVerify(String auth) {
        Disposable disposable = ApiService.getInstance()
                .bindWechat(auth)
                .subscribe(new SubmitResultConsumer(GoddessAuthenticationActivity.this),
                        new NetworkErrorHandler("/n3/edcr/vyyjq-gkwwcdd") {
                            @Override
                            public void handleForestException(ForestException e) {
                                ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(e.getMessage()) ? "提交失败请重试!" : e.getMessage());
                            }
                        });
        this.disposable.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here without touching any state, so a clip chosen earlier
        // stays selected.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 18 is the request code used by both the v_take camera launch and openVideoPicker, so
            // both results are handled here.
            case 18:
                //视频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty selection list leaves the screen unchanged.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    // Duration is compared with 9500 rather than 10000: 9600 passes and 9400 is
                    // rejected. On rejection videoPath keeps its previous value.
                    if (media.getDuration() < 9500) {//小于10秒不允许提交
                        ToastHelper.showBottom(GoddessAuthenticationActivity.this, "女神认证视频不能小于10秒，请重新录制！");
                        return;
                    }
                    // The screen now switches to submit mode: the preview plays (looping, set in
                    // onCreate), the cover, intro and take views are hidden, and the upload button
                    // is relabelled. The next upload tap therefore calls uploadVideo.
                    videoPath = MediaFileUtils.getRealFilePath(media);
                    mVideoView.setUrl(videoPath);
                    mVideoView.start();
                    mIvCover.setVisibility(View.GONE);
                    mFlIntroduction.setVisibility(View.GONE);
                    mVTake.setVisibility(View.INVISIBLE);
                    mTvUpload.setTextColor(getResources().getColor(R.color.color_gold));
                    mTvUpload.setText("确认提交");
                    mIvUpload.setImageResource(R.mipmap.icon_goddess_submit);
                    mIvAgain.setVisibility(View.VISIBLE);
                    mTvAgain.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_authentication);
        ButterKnife.bind(this);
        mTxtTitle.setText(getString(R.string.verify_title));//标题
        mTxtTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        mIvImage.setImageResource(R.mipmap.icon_white_back);
        // getParcelableArrayListExtra may return null when the extra is absent, so the check below
        // covers both null and empty.
        introList = getIntent().getParcelableArrayListExtra("list");//女神认证视频介绍列表
        goddessStatus = getIntent().getIntExtra("goddessStatus", 0);
        // With no prompts the refresh view is disabled, so it sends no clicks to the refresh
        // branch of onViewClicked, which indexes introList.
        if (introList == null || introList.isEmpty()) {
            mTvRefresh.setEnabled(false);
        } else {
            // Moves introIndex from -1 to 0, so the first prompt is shown.
            introIndex += 1;
            AuthenticateInfo.GoddessVideoIntroBean bean = introList.get(introIndex);
            mTvTitle.setText(bean.getTitle());
            mTvIntroduction.setText(bean.getContent());
        }
        PortraitWhenFullScreenController controller = new PortraitWhenFullScreenController(this);
        controller.addControlComponent(new ErrorView(this));
        controller.setEnableOrientation(true);
        controller.setFullScreenVisibility(View.INVISIBLE);
        // duration / 1000 is integer division, so 15500 becomes 15 before it reaches
        // formatClockDuration. mTvTime is null-checked before use.
        controller.setOnVideoProgressListener((position, duration) -> {
            if (mTvTime != null)
                mTvTime.setText(DateUtils.formatClockDuration(duration / 1000));
        });
        mVideoView.setVideoController(controller);
        mVideoView.setLooping(true);
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy(), and the shared ImageUploader is
        // released along with it.
        if (mVideoView != null)
            mVideoView.release();
        ImageUploader.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null)
            mVideoView.resume();
    }

    @OnClick({R.id.iv_image, R.id.tv_refresh, R.id.v_take, R.id.iv_again, R.id.iv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.tv_refresh:
                // Wraps around: with three prompts the index goes 0→1→2→0.
                if (introIndex < introList.size() - 1) {
                    introIndex += 1;
                } else {
                    introIndex = 0;
                }
                AuthenticateInfo.GoddessVideoIntroBean bean = introList.get(introIndex);
                mTvTitle.setText(bean.getTitle());
                mTvIntroduction.setText(bean.getContent());
                break;
            case R.id.v_take:
                // Records 10 to 60 seconds from the camera; the result comes back under the same
                // code 18 as a gallery pick.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofVideo())
                        .imageEngine(GlideImageEngine.getInstance())
                        .recordVideoSecond(60)
                        .recordVideoMinSecond(10)
                        .forResult(18);
                break;
            case R.id.iv_again:
                // Clearing videoPath makes the next upload tap open the picker again. The player
                // is released, and the cover, intro and take views are restored.
                videoPath = "";
                mVideoView.release();
                mIvAgain.setVisibility(View.GONE);
                mTvAgain.setVisibility(View.GONE);
                mIvCover.setVisibility(View.VISIBLE);
                mFlIntroduction.setVisibility(View.VISIBLE);
                mVTake.setVisibility(View.VISIBLE);
                mTvUpload.setText("上传");
                mIvUpload.setImageResource(R.mipmap.icon_goddess_upload);
                break;
            case R.id.iv_upload:
                // With no clip selected the upload button opens the picker instead of uploading.
                if (TextUtils.isEmpty(videoPath)) {//未选择视频时打开相册
                    openVideoPicker();
                    return;
                }
                uploadVideo(videoPath);
                break;
            default:
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
    }


    /**
     * 视频压缩
     */
    public final String compressVideo(String videoPath) throws Exception {
        VideoCompressor compressor = VideoCompressor.getInstance(this);
        return compressor.compress(
                videoPath,  //需要压缩的视频路径
                MediaFileUtils.getCameraDirectory(this)); //视频输出路径
    }

    /****
     * 上传视频
     * @param localPath 视频地址
     */
    public final void uploadVideo(String localPath) {
        // Guards against an empty path; nothing is compressed or uploaded.
        if (TextUtils.isEmpty(localPath)) {
            ToastHelper.showBottom(GoddessAuthenticationActivity.this, "上传失败，请重试");
            return;
        }
        if (ossListener == null) {
            ossListener = new GoddessUploadCallback(this);
        }
        // The hint is set on loadingDialog right after showLoading has run, so this order is kept.
        showLoading();
        loadingDialog.setHint("视频处理中");
        // subscribeOn(io) runs the compression off the main thread, and observeOn(main) delivers
        // the compressed path to the uploader with type GODDESS. If handleForestException runs,
        // the uncompressed localPath is uploaded instead. Both branches read ossListener, which
        // was set just above.
        Disposable disposable = Observable
                .just(localPath)//本地视频路径
                .map(this::compressVideo)//视频压缩
                .observeOn(AndroidSchedulers.mainThread())//主线程回调
                .subscribeOn(Schedulers.io())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ImageUploader.getInstance(GoddessAuthenticationActivity.getOssListener(GoddessAuthenticationActivity.this)).uploadFile(UploadFileType.GODDESS, s);
                    }
                }, new NetworkErrorHandler("视频压缩失败") {
                    @Override
                    public void handleForestException(ForestException e) {
                        ImageUploader.getInstance(GoddessAuthenticationActivity.getOssListener(GoddessAuthenticationActivity.this)).uploadFile(UploadFileType.GODDESS, localPath);//压缩失败上传原值
                    }
                });
        this.disposable.add(disposable);
    }

    public static class SubmitResultConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<GoddessAuthenticationActivity> activityRef;

        public SubmitResultConsumer(GoddessAuthenticationActivity goddessAuthenticationActivity) {
            activityRef = new WeakReference<>(goddessAuthenticationActivity);
        }

        @Override
        public void accept(ResultObject resultObject) throws Exception {
            // If the activity has already been collected, the result is dropped.
            if (activityRef == null || activityRef.get() == null) return;
            GoddessAuthenticationActivity activity = activityRef.get();
            activity.setResult(RESULT_OK);
            activity.onBackPressed();
        }
    }

    /**
     * Opens the gallery for exactly one video of 10 to 61 seconds, with a camera button limited to
     * 10 to 60 seconds. The result arrives in onActivityResult under code 18.
     */
    public final void openVideoPicker() {
        PictureSelector.create(GoddessAuthenticationActivity.this)
                .openGallery(PictureMimeType.ofVideo())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)// 主题样式
                .setPictureStyle(PictureStyleProvider.getStyle()) // 动态自定义相册主题
                .isWeChatStyle(true)// 开启使用微信风格
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .withAspectRatio(1, 1)// 裁剪比例 如1:1 3:4 3:2 16:9
                .showCropGrid(false)// 是否显示裁剪矩阵
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .cutOutQuality(100)// 裁剪输出质量
                .isCompress(true)
                .videoMaxSecond(61)//视频最长选择
                .videoMinSecond(10)//视频最短选择
                .recordVideoSecond(60)//视频拍摄最长
                .recordVideoMinSecond(10)//视频拍摄最短
                .synOrAsy(true)//同步true或异步false 压缩
                .minimumCompressSize(200)
                .forResult(18);//结果回调onActivityResult code
    }

    /**
     * 文件上传监听
     */
    public static class GoddessUploadCallback implements ImageCallback {
        /**
         * Weak, so a running upload does not keep a finished activity alive; both callbacks do
         * nothing once it is gone.
         */
        public WeakReference<GoddessAuthenticationActivity> activityRef;

        public GoddessUploadCallback(GoddessAuthenticationActivity goddessAuthenticationActivity) {
            activityRef = new WeakReference<>(goddessAuthenticationActivity);
        }

        @Override
        public void onSuccess(List<OSSImageBean> list, int uploadType) {
            if (activityRef == null || activityRef.get() == null) return;
            GoddessAuthenticationActivity activity = activityRef.get();
            activity.dismissLoading();
            if (list == null || list.isEmpty()) {
                ToastHelper.showBottom(App.getInstance(), "上传视频失败，请重试");
                return;
            }
            setCurrentVideoUrl(list.get(0).getUrl());
            //封面地址：thumbnail/ 加视频地址，.mp4结尾改为.png
            String thumbnailPath = "thumbnail/" + (getCurrentVideoUrl().toLowerCase().endsWith(".mp4") ?
                    (getCurrentVideoUrl().substring(0, getCurrentVideoUrl().lastIndexOf(".")) + ".png") : getCurrentVideoUrl());
            setThumbnailPath(thumbnailPath);
            //上传成功，弹框提示
            showDialog(activity);
        }

        @Override
        public void onFailure(int progress) {
            if (activityRef == null || activityRef.get() == null) return;
            GoddessAuthenticationActivity activity = activityRef.get();
            UploadProgressDialog dialog = activity.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
            }
        }
    }

    public static void showDialog(GoddessAuthenticationActivity activity) {
        activity.showGoddessDialog();
    }

    /**
     * Writes the shared static field and returns the same value.
     */
    public static String setCurrentVideoUrl(String resultUrl) {
        currentVideoUrl = resultUrl;
        return resultUrl;
    }

    public static String getCurrentVideoUrl() {
        return currentVideoUrl;
    }

    //仅返回传入的封面地址，不做保存
    public static String setThumbnailPath(String thumbnailPath) {
        return thumbnailPath;
    }

    /**
     * Returns null until uploadVideo has run once; uploadVideo assigns the field before
     * subscribing, so the upload callbacks see a non-null listener.
     */
    public static GoddessUploadCallback getOssListener(GoddessAuthenticationActivity goddessAuthenticationActivity) {
        return goddessAuthenticationActivity.ossListener;
    }
}
