/*
 * Runs the face-verification step of an authentication flow: the user picks and crops a photo of
 * themselves, which is uploaded, registered with the server and shown, and then taps next to start
 * a face check. The next tap fetches order data from the server and feeds it to NortaTiaVerifier.
 * The SDK reports back through onFinish, which posts the outcome to the server and, on success,
 * moves the host FaceAuthenticationActivity to step 2. photoUrl links the two halves: it comes
 * from the arguments or from a finished upload, and the face check will not start while it is
 * empty. A loading dialog covers the check, and an upload progress dialog covers the upload.
 */
package com.callelio.mjpd.fragment;

import nortatia.listener.FaceResultView;

import nortatia.listener.InitCallback;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.UploadProgressDialog;
import app.util.PictureStyleProvider;
import app.util2.KvStore;
import app.util2.MediaFileUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.callback.NetworkErrorHandler;

import nortatia.status.FaceVerifyStatus;
import nortatia.verify.NortaTiaVerifier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.FaceAuthenticationActivity;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.AuthFaceidBean;
import com.callelio.mjpd.exception.ForestException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nortatia.result.FaceError;
import nortatia.result.Header;

import com.bumptech.glide.Glide;

import analytics.EventTracker;

import user.UserManager;

public class VerifyFragment extends BaseFragment implements FaceResultView {

    @BindView(R.id.iv_photo)
    public ImageView mIvPhoto;
    @BindView(R.id.iv_next)
    public ImageView mIvNext;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;

    public View      rootView;
    public UserInfo  userInfo;
    public UploadCallback uploadCallback;

    /**
     * Passed as the third argument of each EventTracker.track call in this class; defaults to 1
     * when the argument is absent.
     */
    public int eventCode; // 事件标识
    /**
     * Empty means no photo yet, and the next button then only shows a toast.
     */
    public String photoUrl; // 上传的本人照片

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The root view is cached, so inflating, binding and reading arguments happen once per
        // fragment instance even when the view is requested again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_verify, null);
            ButterKnife.bind(this, rootView);
            loadArguments();
        }
        return rootView;
    }

    @Override
    public void initPage() {
        // 不做刷新
    }

    /**
     * Loads the current user by the uid stored in KvStore (0 when none), reads eventCode and the
     * photo URL from the arguments, and shows the photo if one was passed. It expects the
     * arguments Bundle that newInstance sets.
     */
    public final void loadArguments() {
        userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));

        eventCode = getArguments().getInt("eventCode", 1);

        photoUrl = getArguments().getString("url", "");
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(this).asDrawable().load(photoUrl)
                    .into(mIvPhoto);
        }
        
        EventTracker.track("认证中心", 21, eventCode);
    }

    /**
     * The Bundle keys "eventCode" and "url" are exactly the ones loadArguments reads back.
     */
    public static VerifyFragment newInstance(int eventCode, String photoUrl) {
        VerifyFragment fragment = new VerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("eventCode", eventCode);
        bundle.putString("url", photoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.iv_photo, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_photo:
                // A new photo can be picked only while the user's verify status is 0.
                if (userInfo.getVerifyStatus() == 0) {
                    // 打开选择照片
                    openPictureSelector();
                }
                break;
            case R.id.iv_next:
                // 点击下一步
                if (!TextUtils.isEmpty(photoUrl)) {
                    EventTracker.track("点击人脸识别", 23, eventCode);
                    requestFaceVerify();
                } else {
                    ToastHelper.showBottom(activity, "请上传本人照片!");
                }
                break;
        }
    }

    public final void requestFaceVerify() {
        showLoading(null);
        // The dialog stays up, non-cancellable, through the fetch, SDK init and verify flow. It is
        // dismissed in the error paths or in onFinish.
        loadingDialog.setCancelable(false);
        // On success the fetched order data goes straight to startFaceAuth; on a ForestException
        // the dialog is dismissed and the hint shows the failure.
        Disposable subscribe = ApiService.getInstance()
                .fetchAuthFaceid(1)
                .subscribe(this::startFaceAuth,
                        new NetworkErrorHandler("/n3/vezucfzbsvzc/gcz-vezu-tvscbw") {
                            @Override
                            public void handleForestException(ForestException exception) {
                                dismissLoading();
                                ToastHelper.showBottom(App.getInstance(), "获取认证数据失败，请重试！");
                                mTvHint.setText("获取认证数据失败，请重试！");
                            }
                        });
        if (disposables != null) {
            disposables.add(subscribe);
        }
    }

    /**
     * Opens a single-image gallery with a camera button, a forced 1:1 crop and compression.
     * Request code 18 must match the check in onActivityResult.
     */
    public final void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .setPictureStyle(PictureStyleProvider.getStyle())
                .isWeChatStyle(true)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(true)// 是否裁剪
                .withAspectRatio(1, 1)
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .cutOutQuality(100)// 裁剪输出质量
                .isCompress(true)// 是否压缩
                .synOrAsy(true)
                .minimumCompressSize(200)
                .forResult(18);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 18) {
            EventTracker.track("点击上传照片", 22, eventCode);
            // Only the first selected item is used, which matches the single-selection mode.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia selectMedia = selectList.get(0);
                // The progress dialog is shown before the upload starts, so UploadCallback can
                // push progress into it.
                showTip();
                // One callback is reused across uploads, and it holds the fragment only weakly.
                if (uploadCallback == null) {
                    uploadCallback = new UploadCallback(this);
                }
                String realFilePath = MediaFileUtils.getRealFilePath(selectMedia);
                ImageUploader.getInstance(uploadCallback).uploadFile(UploadFileType.ALBUM, realFilePath);
            }
        }
    }

    /**
     * Receives results from ImageUploader. Because it holds the fragment through a WeakReference,
     * the fragment can be collected while an upload is still running, and each callback returns
     * early once the fragment is gone.
     */
    public static class UploadCallback implements ImageCallback {

        public WeakReference<VerifyFragment> fragmentRef;

        public UploadCallback(VerifyFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFailure(int progress) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            // Forwards the progress value into the tip dialog while that dialog is showing;
            // nothing else happens on this path.
            UploadProgressDialog dialog = fragmentRef.get().tipDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
            }
        }

        @Override
        public void onSuccess(List<OSSImageBean> imageBeans, int progress) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            final VerifyFragment fragment = fragmentRef.get();
            // The upload dialog is closed before the result is checked, so it closes on both the
            // empty path and the normal path.
            fragment.dismissTip();

            if (imageBeans == null || imageBeans.isEmpty()) {
                ToastHelper.showBottom(App.getInstance(), "上传图片失败，请重试");
                return;
            }

            // Each uploaded file becomes one JSON entry with derived paths. For a url "a.jpg" the
            // entry is narrowPath "thumbnail/a.jpg", originPath "a.jpg", blurPath "blur/a.jpg",
            // type 1, fire 0. The whole array is sent as one JSON string.
            JSONArray photoList = new JSONArray();
            for (OSSImageBean image: imageBeans) {
                String file = image.getUrl();

                JSONObject photo = new JSONObject();
                photo.put("narrowPath", "thumbnail/" + file);
                photo.put("originPath", file);
                photo.put("blurPath", "blur/" + file);
                photo.put("type", 1);
                photo.put("fire", 0);
                photoList.add(photo);
            }
            startPhotoUpload(fragment, photoList.toJSONString());
        }
    }

    /**
     * Static bridge that lets the static UploadCallback reach the instance method.
     */
    public static void startPhotoUpload(VerifyFragment fragment, String photos) {
        fragment.uploadPhotos(photos);
    }

    /**
     * Registers the uploaded photo with the server. The first entry of the returned photoList
     * becomes photoUrl, which unlocks the next button, and that image is shown in the photo view.
     */
    public final void uploadPhotos(final String photos) {
        Disposable subscribe = ApiService.getInstance()
                .uploadRealPhoto(photos)
                .subscribe(uploadPhotoBean -> {
                    final String photoList = uploadPhotoBean.photoList.get(0).url;
                    photoUrl = photoList;
                    Glide.with(this).asDrawable().load(photoList)
                            .into(mIvPhoto);

                    dismissTip();
                }, new NetworkErrorHandler("/n3/edcr/eyjkvw-rcvj-yukzk") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        dismissTip();
                        ToastHelper.showBottom(App.getInstance(), "上传失败，请重试");
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImageUploader obtained in onActivityResult once the fragment is destroyed.
        ImageUploader.release();
    }

    /**
     * Builds the SDK input from the server's order data. The verify activity starts only after
     * init succeeds, and the result arrives in onFinish.
     */
    public final void startFaceAuth(AuthFaceidBean authFaceidBean) {
        String orderNo = authFaceidBean.orderNo;
        
        Bundle param = new Bundle();
        NortaTiaVerifier.InputData inputData = new NortaTiaVerifier.InputData(
                authFaceidBean.faceId,
                authFaceidBean.orderNo,
                authFaceidBean.appId,
                authFaceidBean.appVersion,
                authFaceidBean.nonce,
                authFaceidBean.userId,
                authFaceidBean.sign,
                FaceVerifyStatus.Mode.GRADE,
                authFaceidBean.licence);

        // The SDK reads its settings from this Bundle: the serialized order data plus flags. Two
        // of the flags hide the SDK's own success and fail pages, leaving result display to
        // onFinish.
        param.putSerializable("inputData", inputData);
        //验证流程中是否显示成功页
        param.putBoolean("showSuccessPage", false);
        //验证流程中是否显示失败页
        param.putBoolean("showFailPage", false);
        //设置页面颜色风格
        param.putString("colorMode", "black");
        //录像是否上传
        param.putBoolean("videoUpload", true);
        //是否开启活体视频闭眼检测
        param.putBoolean("enableCloseEyes", true);
        //设置验证类型为身份证照片与视频比对
        param.putString("compareType", "idCard");
        // Passing this fragment as the FaceResultView makes the SDK deliver its result to
        // onFinish. An init error only dismisses the dialog and sets the hint; no toast is shown
        // here.
        NortaTiaVerifier.getInstance().initSdk(activity, param, new InitCallback() {
            @Override
            public void onError(FaceError error) {
                dismissLoading();
                mTvHint.setText("获取认证数据失败，请重试！");
            }
            @Override
            public void onSuccess() {
                NortaTiaVerifier.getInstance().startFaceVerifyActivity(activity, VerifyFragment.this);
            }
        });
    }

    @Override
    public void onFinish(Header data) {
        // A null result is handled in the else branch as a failure to get verification data.
        if (data != null) {
            if (!data.isSuccess()) {
                // Error code 41000 ends the flow silently: the dialog is dismissed and nothing is
                // reported to the server. Any other error shows its reason and still falls through
                // to report verifyStatus "0".
                if ("41000".equals(data.getError().getCode())) {
                    dismissLoading();
                    return;
                }
                mTvHint.setText(data.getError().getReason());
            }
            // The TreeMap keeps its keys sorted, so params iterate as faceSign, liveRate, orderNo,
            // similarity, verifyStatus. Null SDK values are sent as empty strings.
            TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
            params.put("liveRate", data.getLiveRate() != null ? data.getLiveRate() : "");
            params.put("similarity", data.getSimilarity() != null ? data.getSimilarity() : "");
            params.put("faceSign", data.getSign() != null ? data.getSign() : "");
            params.put("verifyStatus", data.isSuccess() ? "1": "0");
            params.put("orderNo", data.getAgreementNo());
            Disposable subscribe = ApiService.getInstance()
                    .authenticateCallback(params)
                    .subscribe(authenticateCallbackBean -> {
                        // Both the server and the SDK must report success before the next button
                        // is disabled and the host moves to step 2. If the server rejects a result
                        // the SDK passed, the hint reports a mismatch. If the SDK failed, the hint
                        // keeps the SDK's reason.
                        if (authenticateCallbackBean.isSuccess) {
                            if (data.isSuccess()) {
                                // 认证成功
                                mIvNext.setEnabled(false);
                                if (activity instanceof FaceAuthenticationActivity) {
                                    ((FaceAuthenticationActivity) activity).showStep(2);
                                }
                            }
                        } else {
                            if (data.isSuccess()) {
                                mTvHint.setText("人脸对比不符，请重试");
                            }
                        }
                        // The dialog is dismissed and the completion event is tracked on every
                        // server response, successful or not.
                        dismissLoading();
                        EventTracker.track("人脸识别完成", 24, eventCode);
                    }, new NetworkErrorHandler("/n3/vezucfzbsvzc/ncrbtq-svjjivsp") {
                        @Override
                        public void handleForestException(ForestException exception) {
                            dismissLoading();
                            // A network error replaces the hint only when the SDK succeeded, so an
                            // SDK failure reason already shown is kept. A blank message falls back
                            // to a generic network text.
                            if (data.isSuccess()) {
                                String reason = exception.getMessage();
                                mTvHint.setText(TextUtils.isEmpty(reason) ? "网络异常" : reason);
                            }
                        }
                    });
            disposables.add(subscribe);
        } else {
            dismissLoading();
            mTvHint.setText("获取认证数据失败，请重试！");
        }
    }
}
