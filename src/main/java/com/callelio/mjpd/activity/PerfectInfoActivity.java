/*
 * Collects the profile a new user must complete (an uploaded avatar, a nickname, an age and a
 * gender) and sends it in one registration request. For the avatar, openImagePicker starts the
 * picker with request code 188, onActivityResult uploads the chosen file, and UploadCallback
 * writes the returned path and ids into avatarPath, avatarRequestId and blurAvatarRequestId.
 * submitProfile validates the inputs and calls saveProfile. That request's result goes to
 * UserInfoConsumer on success or to the inline error handler on failure. Both static callback
 * classes hold the activity through a WeakReference and do nothing once it has been collected. The
 * permission request made on create starts the location helper, which onDestroy releases.
 */
package com.callelio.mjpd.activity;

import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;
import api.callback.NetworkErrorHandler;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.UploadProgressDialog;
import app.dialog.WheelPicker;
import app.function.ThrowingConsumer;
import app.nim.session.NimSessionHelper;
import app.util.LocationHelper;
import app.util.LoginRedirect;
import app.util.PictureStyleProvider;
import app.util2.KvStore;
import app.util2.MediaFileUtils;
import app.util2.PermissionRequester;
import app.util2.PlusSignFilter;
import app.util2.SpamTextUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.permission.Action;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import analytics.EventTracker;

import io.reactivex.disposables.Disposable;

public class PerfectInfoActivity extends BaseActivity {
    @BindView(R.id.iv_photo)
    public RoundedImageView mIvPhoto;
    @BindView(R.id.et_nickname)
    public EditText mEtNickname;
    @BindView(R.id.tv_age)
    public TextView mTvAge;
    @BindView(R.id.ll_female)
    public LinearLayout mLlFemale;
    @BindView(R.id.iv_female)
    public ImageView mIvFemale;
    @BindView(R.id.tv_female)
    public TextView mTvFemale;
    @BindView(R.id.ll_male)
    public LinearLayout mLlMale;
    @BindView(R.id.iv_male)
    public ImageView mIvMale;
    @BindView(R.id.tv_male)
    public TextView mTvMale;
    @BindView(R.id.bt_next)
    public Button mBtNext;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    /**
     * Selected gender: 0 after tapping the male row, 1 after the female row, and -1 until either
     * is tapped. submitProfile does not check it, so -1 is what saveProfile sends when no row was
     * chosen.
     */
    public int gender = -1;
    /**
     * Set by UploadCallback.onSuccess, or preset to the default head when yingyongbaoAudit is 1.
     * submitProfile will not continue while it is empty.
     */
    public String avatarPath;
    /**
     * Both ids come from the upload result, and saveProfile adds each to the request only when it
     * is non-null.
     */
    public String avatarRequestId;
    public String blurAvatarRequestId;
    /**
     * Created lazily in startLocationHelper and destroyed in onDestroy.
     */
    public LocationHelper locationHelper;
    /**
     * Passed to trackPage on every submit; nothing in this class adds entries to it.
     */
    public Map<String, Object> extraParams = new HashMap<>();
    /**
     * Built on first use by showAgePicker and reused afterwards, so the wheel keeps the last
     * position the user left it at.
     */
    public WheelPicker<String> agePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        ButterKnife.bind(this);
        mTxtTitle.setText(R.string.perfect_info_title);
        // Nickname input is capped at 8 characters by LengthFilter, with PlusSignFilter applied
        // first.
        mEtNickname.setFilters(new InputFilter[]{new PlusSignFilter(), new InputFilter.LengthFilter(8)});
        // When the stored yingyongbaoAudit flag is 1, the default head is preset as the avatar.
        // The avatar check in submitProfile then passes without any upload, and saveProfile sends
        // this path without the thumbnail prefix.
        int yingyongbaoAudit = KvStore.getInt("yingyongbaoAudit", 0);
        if (yingyongbaoAudit==1){
            avatarPath="public/default-head.png";
            Glide.with(App.getInstance())
                    .load("https://cdn.example/public/default-head.png")
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .apply(RequestOptions.centerCropTransform())
                    .into(mIvPhoto);
        }
        bindNicknameTouch();
        EventTracker.trackEvent("进入完善资料页1", 1500);
        // Runs on every creation. Both the grant and the deny path end in startLocationHelper.
        checkPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationHelper is still null when neither permission callback has run, for example when
        // checkPermissions skipped the request.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }

    @OnClick({R.id.back, R.id.iv_photo, R.id.tv_age, R.id.ll_female, R.id.ll_male, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back leaves through the login redirect; nothing typed into the form is saved.
                LoginRedirect.redirectToLogin(this);
                break;
            case R.id.iv_photo:
                EventTracker.trackEvent("注册完善资料页1-头像", 1501);
                openImagePicker();
                break;
            case R.id.ll_male:
                EventTracker.trackEvent("注册完善资料页1-性别选择-男性", 1506);
                // Choosing a side sets the selected state on its container, icon and label and
                // clears all three on the other side, so only one gender appears chosen at a time.
                gender = 0;
                mLlMale.setSelected(true);
                mIvMale.setSelected(true);
                mTvMale.setSelected(true);
                mLlFemale.setSelected(false);
                mIvFemale.setSelected(false);
                mTvFemale.setSelected(false);
                break;
            case R.id.ll_female:
                EventTracker.trackEvent("注册完善资料页1-性别选择-女性", 1507);
                gender = 1;
                mLlFemale.setSelected(true);
                mIvFemale.setSelected(true);
                mTvFemale.setSelected(true);
                mLlMale.setSelected(false);
                mIvMale.setSelected(false);
                mTvMale.setSelected(false);
                break;
            case R.id.tv_age:
                EventTracker.trackEvent("注册完善资料页1-年龄", 1505);
                // The keyboard is closed first so it does not stay over the wheel dialog.
                hideKeyboard();
                showAgePicker();
                break;
            case R.id.bt_next:
                submitProfile();
                break;
            default:
                break;
        }
    }

    public final void bindNicknameTouch(){
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor; the listener only records each touch-down.
        mEtNickname.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                EventTracker.trackEvent("注册完善资料页1-昵称", 1504);
            }
            return false;
        });
    }

    public final void submitProfile() {
        EventTracker.trackPage(PerfectInfoActivity.this, "perfect_info_view_two_confirm", extraParams);
        // Disabled before validation so repeated taps cannot start a second request. Each early
        // return below re-enables it, and after saveProfile either UserInfoConsumer or the error
        // handler re-enables it.
        mBtNext.setEnabled(false);
        EventTracker.trackEvent("注册完善资料页1-下一步", 1508);
        // Checks run in order (avatar, nickname, banned content, age) and stop at the first
        // failure.
        if (TextUtils.isEmpty(avatarPath)) {
            ToastHelper.showBottom(App.getInstance(), "请上传头像");
            mBtNext.setEnabled(true);
            return;
        }
        String nickname = mEtNickname.getText().toString().trim();
        if (nickname.isEmpty()) {
            ToastHelper.showBottom(this, "请输入昵称");
            mBtNext.setEnabled(true);
            return;
        }
        // A true result stops the submit; the warning text for that case is passed in, so only the
        // button is restored here.
        if (SpamTextUtils.checkAndWarnSpam(this, nickname, "保存失败，昵称含有违规信息！")) {
            mBtNext.setEnabled(true);
            return;
        }
        String ageText = mTvAge.getText().toString();
        // Age text stays empty until the picker's confirm listener writes a value.
        if (ageText.isEmpty()) {
            ToastHelper.showResource(this, R.string.perfect_info_age_hint);
            mBtNext.setEnabled(true);
            return;
        }
        saveProfile();
    }

    public final void showAgePicker() {
        // Later calls only re-show the existing picker, and do nothing while it is already on
        // screen.
        if (agePicker != null) {
            if (!agePicker.isDialogShowing()) {
                agePicker.showDialog();
            }
            return;
        }

        List<String> data = new ArrayList<>();
        // Ages 18 to 50 inclusive give 33 entries, so index 2 below preselects "20".
        for (int i = 18; i <= 50; i++) {
            data.add(String.valueOf(i));
        }
        agePicker = new WheelPicker<>(this, data);
        agePicker.setSelectedIndex(2);
        agePicker.setTitle("岁");
        agePicker.setTitle("选择年龄");
        // Confirm writes the chosen item, for example "25", into mTvAge, which submitProfile and
        // saveProfile then read.
        agePicker.setConfirmListener((pos, item) -> mTvAge.setText(item));
        agePicker.showDialog();
    }

    public final void saveProfile() {
        // This message is dismissed by UserInfoConsumer on success or by handleForestException on
        // failure.
        showMessage("");
        // The TreeMap iterates keys alphabetically whatever the insertion order: age, avatar,
        // avatarRequestId, blurAvatar, blurAvatarRequestId, gender, nickname, shareUid.
        TreeMap<String, Object> t = new TreeMap<>(String::compareTo);
        t.put("gender", gender);
        // Age is sent as the picker's text, not as a number.
        t.put("age", mTvAge.getText().toString());
        t.put("nickname", mEtNickname.getText().toString().trim());
        // The preset default head is sent as is. An uploaded path gets a thumbnail/ prefix, so
        // "u/1.jpg" becomes "thumbnail/u/1.jpg", while blurAvatar carries the unprefixed path in
        // both cases.
        if ("public/default-head.png".equals(avatarPath)) {
            t.put("avatar", avatarPath);
        } else {
            t.put("avatar", "thumbnail/" + avatarPath);
        }
        t.put("blurAvatar", avatarPath);
        if (avatarRequestId != null) {
            t.put("avatarRequestId", avatarRequestId);
        }
        if (blurAvatarRequestId != null) {
            t.put("blurAvatarRequestId", blurAvatarRequestId);
        }
        t.put("shareUid", MainActivity.emptyText);

        Disposable disposable = ApiService.getInstance().registerUser(t).subscribe(
                new UserInfoConsumer(PerfectInfoActivity.this),
                new NetworkErrorHandler("/n3/edcr/sklyjczc") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        // Failure restores the button and drops the progress message. It then
                        // toasts the exception's message, or a generic text when that message is
                        // empty.
                        mBtNext.setEnabled(true);
                        dismissMessage();
                        String message = forestException.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(message) ? "完善资料失败" : message);
                    }
                });
        // The subscription is kept in the inherited disposable container.
        this.disposable.add(disposable);
    }

    public void checkPermissions() {
        // No request is made when NimSessionHelper reports the activity as gone.
        if (!NimSessionHelper.isActivityGone(PerfectInfoActivity.this)) {
            PermissionRequester.requestPermissions(this, LoginActivity.class.getName(),
                    new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Grant and deny both start location tracking, so it starts whatever
                            // the user answers; only the recorded events differ.
                            startLocationHelper();
                            EventTracker.trackEvent("同意设备定位权限", 1203);
                            EventTracker.trackEvent("同意读写权限", 1205);
                        }
                    }, new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            startLocationHelper();
                            // Only denials of WRITE_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION are
                            // recorded; other denied permissions in the list are ignored.
                            for (String str : permissions) {
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(str)) {
                                    EventTracker.trackEvent("拒绝读写权限", 1206);
                                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(str)) {
                                    EventTracker.trackEvent("拒绝设备定位权限", 1204);
                                }
                            }
                        }
                    }, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public final void openImagePicker() {
        // Opens the gallery for exactly one image, with a camera option, a 1:1 crop without
        // rotation, and compression. The result returns to onActivityResult under request code
        // 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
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
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCompress(true)
                .showCropGrid(false)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .cutOutQuality(100)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Receives results from ImageUploader. The WeakReference lets the activity be collected while
     * an upload is pending, and each callback returns early once it has been.
     */
    public static class UploadCallback implements ImageCallback {
        public WeakReference<PerfectInfoActivity> activityRef;

        public UploadCallback(PerfectInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int progress) {
            if (activityRef != null && activityRef.get() != null) {
                UploadProgressDialog dialog = activityRef.get().loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(progress);
                }
            }
        }

        @Override
        public void onSuccess(List<OSSImageBean> images, int duration) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PerfectInfoActivity activity = activityRef.get();
            // A null or empty result counts as a failed upload: loading is dismissed and the
            // avatar fields stay unchanged.
            if (images == null || images.isEmpty()) {
                activity.dismissLoading();
                ToastHelper.showBottom(App.getInstance(), "头像上传失败，晚点再试试");
                return;
            }
            EventTracker.trackEvent("注册完善资料页1-头像-上传完成", 1503);
            // Only the first image is used: its url becomes avatarPath, its origin id
            // avatarRequestId and its thumbnail id blurAvatarRequestId, all read later by
            // saveProfile.
            OSSImageBean image = images.get(0);
            activity.avatarPath = image.getUrl();
            activity.avatarRequestId = image.getOriginId();
            activity.blurAvatarRequestId = image.getThumbnailId();
            Glide.with(App.getInstance())
                    .load(images.get(0).getPath())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .apply(RequestOptions.centerCropTransform())
                    .into(activity.mIvPhoto);
            activity.dismissLoading();
        }
    }

    /**
     * Handles a successful registration response; the activity is held weakly so a late response
     * does not keep it alive.
     */
    public static class UserInfoConsumer implements ThrowingConsumer<UserInfo> {
        public WeakReference<PerfectInfoActivity> activityRef;

        public UserInfoConsumer(PerfectInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(UserInfo userInfo) {
            // User info is passed to NimSessionHelper before the activity check, so it is handled
            // even if the activity was collected.
            NimSessionHelper.handleUserInfo(userInfo);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            PerfectInfoActivity activity = activityRef.get();
            activity.dismissMessage();
            activity.mBtNext.setEnabled(true);
            Intent intent = new Intent();
            // An isVerifyCode of 0 routes to InvitationCodeActivity; any other value goes straight
            // to MainActivity.
            if (userInfo.getIsVerifyCode() == 0) {
                intent.setClass(activity, InvitationCodeActivity.class);
            } else {
                intent.setClass(activity, MainActivity.class);
            }
            // Daily counters split on the returned gender: 1 increments the female total, and any
            // other value increments the male total.
            if (userInfo != null && userInfo.getGender() == 1) {
                EventTracker.incrementCounter(App.getInstance(), "today_newly_increased_female_total");
            } else {
                EventTracker.incrementCounter(App.getInstance(), "today_newly_increased_male_total");
            }
            activity.startActivity(intent);
            App.finishOtherActivities(activity, MainActivity.class);
        }
    }

    public final void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    EventTracker.trackEvent("注册完善资料页1-头像-完成", 1502);
                    // Only the first selected item is uploaded, matching the picker's
                    // single-selection mode.
                    String fpath = MediaFileUtils.getRealFilePath(selectList.get(0));
                    // This loading state is dismissed by UploadCallback.onSuccess.
                    showLoading();
                    ImageUploader.getInstance(new UploadCallback(PerfectInfoActivity.this)).uploadFile(UploadFileType.AVATAR, fpath);
                    break;
            }
        }
    }

    public final void startLocationHelper() {
        // Created once and reused; start runs on every call, and either permission callback may
        // make that call.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        locationHelper.start();
    }
}
