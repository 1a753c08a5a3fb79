/*
 * Screen where the current user picks a profile visibility mode and toggles three hide switches,
 * with each change sent to the server through ApiService.updatePrivacy. onCreate loads the stored
 * UserInfo and counts approved photos. initView fills the selector and turns widget events into
 * values on four PublishSubjects, and refreshData copies UserInfo into the widgets and subscribes
 * to those subjects with a debounce. The mode subscriber may first route the user through a
 * verification, membership, album-price or photo-verification dialog, and each dialog's cancel
 * path calls restoreSelect to undo the pending choice. Server results come back through
 * SettingSuccessCallback and SettingErrorCallback, and onStop writes the current switch states and
 * album price back into UserInfo.
 */
package com.callelio.mjpd.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import api.callback.NetworkErrorHandler;

import app.dialog.VisitorLoginDialog;

import io.reactivex.functions.Consumer;

import app.ui.CancelableProgress;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.AlbumPaymentDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.SingleSelectView;
import com.callelio.mjpd.widget.SwitchItem;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.subjects.PublishSubject;

import user.UserManager;

import analytics.EventTracker;

import app.util2.TextHelper;
import app.util2.KvStore;
import app.util2.AppLog;
import app.util2.ToastHelper;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.personal_select)
    public SingleSelectView mPersonalSelect;
    @BindView(R.id.tb_hide_distance)
    public SwitchItem mTbHideDistance;
    @BindView(R.id.hide_account_tip)
    public TextView mHideAccountTip;
    @BindView(R.id.tb_hide_account)
    public SwitchItem mTbHideAccount;
    @BindView(R.id.block_title_verify_video)
    public View mTitle;
    @BindView(R.id.tb_hide_verify_video)
    public SwitchItem mTbHideVerifyVideo;

    /**
     * Cached from userInfo by refreshData. The value 1 shows the hide-account tip, routes an
     * unverified user to the verify dialog and sets the wording of the album dialog.
     */
    public int gender;
    public String nickname;
    public String avatar;
    /**
     * Album viewing price. It is updated as soon as a price is confirmed in the payment dialog and
     * is written into userInfo by onStop.
     */
    public int photoLookCash;
    /**
     * Number of photos with review status 1, counted once in onCreate. Option 1 of the
     * non-zero-gender selector needs at least 4 of them.
     */
    public int reviewedPhotoCount;
    public UserInfo userInfo;
    public MainDialog albumPrivacyDialog;
    public MainDialog verifyDialog;
    public VisitorLoginDialog memberDialog;
    public MainDialog photoVerifyDialog;
    public AlbumPaymentDialog albumPaymentDialog;
    /**
     * Carries a privacy code (1, 2, 3 or 4) rather than a selector index. initView pushes into it
     * and refreshData's subscriber consumes it.
     */
    public PublishSubject<Integer> choiceSubject;
    /**
     * Each switch subject carries the switch's checked state. Its subscriber inverts it, so a
     * checked switch becomes 0 in the request.
     */
    public PublishSubject<Boolean> distanceSubject;
    public PublishSubject<Boolean> accountSubject;
    public PublishSubject<Boolean> verifyVideoSubject;

    /**
     * Listener for verifyDialog. Confirming undoes the pending selection, opens VerifyActivity
     * with eventCode 7 and closes this screen; cancelling only undoes the selection.
     */
    public CancelableProgress dialogListener = new CancelableProgress() {
        @Override
        public void onProgress(int progress) {
            mPersonalSelect.restoreSelect();
            Intent intent = new Intent(PrivacyActivity.this, VerifyActivity.class);
            intent.putExtra("eventCode", 7);
            startActivity(intent);
            finish();
        }

        @Override
        public void cancel() {
            mPersonalSelect.restoreSelect();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        // The subjects must exist before initView installs listeners that push into them and
        // before refreshData subscribes to them.
        choiceSubject = PublishSubject.create();
        distanceSubject = PublishSubject.create();
        accountSubject = PublishSubject.create();
        verifyVideoSubject = PublishSubject.create();

        // A missing uid falls back to 0. If no UserInfo is found, refreshData returns at once and
        // the widgets keep their layout defaults.
        userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        List<PhotoInfo> photos = UserManager.getInstance().getPhotoList();
        // A null photo list leaves the count at 0, and only photos whose review status is 1 are
        // counted.
        if (photos != null) {
            for (PhotoInfo photoInfo : photos) {
                if (photoInfo.getReviewStatus() == 1) {
                    reviewedPhotoCount++;
                }
            }
        }
        // initView runs first so the selector has its option list before refreshData calls
        // setSelect on it.
        initView();
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (userInfo != null) {
            // A checked switch is stored as 0 and an unchecked one as 1, the same values the
            // switch subscribers send. A switch already reverted by SettingErrorCallback is
            // therefore saved in its reverted state.
            userInfo.setLocationStatus(mTbHideDistance.isChecked() ? 0 : 1);
            userInfo.setAccountStatus(mTbHideAccount.isChecked() ? 0 : 1);
            userInfo.setVideoVerifyStatus(mTbHideVerifyVideo.isChecked() ? 0 : 1);
            userInfo.setPhotoLookCash(photoLookCash);
            UserManager.getInstance().saveUserInfo(userInfo);
        }
        // Only the two album dialogs are closed when the screen stops; the verify, member and
        // photo-verify dialogs are left as they are.
        if (albumPrivacyDialog != null && albumPrivacyDialog.isShowing()) {
            albumPrivacyDialog.dismiss();
        }
        if (albumPaymentDialog != null && albumPaymentDialog.isShowing()) {
            albumPaymentDialog.dismiss();
        }
    }

    @OnClick({R.id.iv_image})
    public void onViewClicked(View view) {
        // Only the back arrow is bound to this handler, so any other id falls into the empty
        // default.
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            default:
        }
    }

    /**
     * Besides filling the widgets, each call subscribes to the four subjects again and adds every
     * new subscription to the inherited disposable container.
     */
    public final void refreshData() {
        if (userInfo == null) {
            return;
        }
        gender = userInfo.getGender();
        // The nickname has its newlines removed before it is handed to AlbumPaymentDialog.
        nickname = TextHelper.removeNewlines(userInfo.getNickname());
        avatar = userInfo.getAvatar();
        photoLookCash = userInfo.getPhotoLookCash();
        mHideAccountTip.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
        int privacyStatus = userInfo.getPrivacyStatus();
        // A stored status of 0 means hidden, so it turns the matching switch on.
        boolean hideDistance = userInfo.getLocationStatus() == 0;
        boolean hideAccount = userInfo.getAccountStatus() == 0;
        boolean hideVideo = userInfo.getVideoVerifyStatus() == 0;
        // Map the stored privacy status to the option index of the selector for each gender
        if (userInfo.getGender() == 0) {
            switch (privacyStatus) {
                case 1:
                    privacyStatus = 0;
                    break;
                case 4:
                    privacyStatus = 1;
                    break;
                default:
                    break;
            }
        } else {
            // Example: gender 1 with stored status 4 selects index 2, while gender 0 with the same
            // status selects index 1. Codes not listed, such as 3, reach setSelect unchanged.
            switch (privacyStatus) {
                case 1:
                    privacyStatus = 0;
                    break;
                case 2:
                    privacyStatus = 1;
                    break;
                case 4:
                    privacyStatus = 2;
                    break;
                default:
                    break;
            }
        }
        mPersonalSelect.setSelect(privacyStatus);
        mTbHideDistance.setChecked(hideDistance);
        mTbHideAccount.setChecked(hideAccount);
        mTbHideVerifyVideo.setChecked(hideVideo);
        // throttleWithTimeout acts as a debounce: a value is emitted only after 200 ms with no
        // newer one, so rapid taps send just the last choice. Results are observed on the main
        // thread because the handlers show dialogs and toasts.
        Disposable choiceDisposable =
                choiceSubject.throttleWithTimeout(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // Code 2 (priced album) needs verify status 2. Otherwise gender 1 gets the
                        // verify prompt, and any other gender gets a toast, a restored selection
                        // and an error log.
                        if (integer == 2) {
                            if (userInfo.getVerifyStatus() != 2) {
                                if (gender == 1) {
                                    showVerifyDialog(0);
                                } else {
                                    ToastHelper.showBottom(App.getInstance(), "非可靠用户，请先完善资料");
                                    mPersonalSelect.restoreSelect();
                                    AppLog.error("PrivacyActivity", "initData: 数据错误：当前男性用户未认证，不符合注册即可靠状态");
                                }
                            } else {
                                showAlbumPrivacyDialog();
                            }
                        } else if (integer == 3) {
                            // Code 3 is sent only after the photo-verify dialog is confirmed.
                            showPhotoVerifyDialog();
                        } else {
                            if (integer == 4)
                                EventTracker.onEvent("点击隐身", 128);
                            // Code 4 is tracked on every pick. For a gender 1 user who is not VIP,
                            // it opens the member dialog instead of being sent.
                            if (integer == 4 && userInfo.getGender() == 1 && userInfo.getIsVip() == 0) {
                                showMemberDialog();
                            } else {
                                // Code 1, and code 4 when allowed, go straight to the server with
                                // no album price.
                                setPrivacyOption(integer, -1);
                            }
                        }
                    }
                });

        // The switch streams wait for 800 ms of quiet and have no observeOn, so the request is
        // started off the main thread.
        Disposable distanceDisposable = distanceSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                setHideDistance(aBoolean ? 0 : 1);
            }
        });
        Disposable accountDisposable = accountSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                setHideAccount(aBoolean ? 0 : 1);
            }
        });
        Disposable verifyVideoDisposable = verifyVideoSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                setVerifyVideoPrivacy(aBoolean ? 0 : 1);
            }
        });

        // disposable is inherited from BaseActivity; every call to refreshData adds four more
        // subscriptions to it.
        disposable.add(choiceDisposable);
        disposable.add(distanceDisposable);
        disposable.add(accountDisposable);
        disposable.add(verifyVideoDisposable);
    }

    /**
     * Each wrapper fills one slot of sendPrivacySettings and passes -1 for the rest, so a request
     * changes only that one setting.
     */
    public final void setPrivacyOption(int privacyOption, int lookPrice) {
        sendPrivacySettings(privacyOption, lookPrice, -1, -1, -1, -1);
    }

    public final void setHideDistance(int hideDistance) {
        sendPrivacySettings(-1, -1, hideDistance, -1, -1, -1);
    }

    public final void setHideAccount(int hideAccount) {
        sendPrivacySettings(-1, -1, -1, hideAccount, -1, -1);
    }

    public final void setVerifyVideoPrivacy(int hiddenVideo) {
        sendPrivacySettings(-1, -1, -1, -1, hiddenVideo, -1);
    }

    /**
     * The privacy code goes to both callbacks, and the three switch values go to the error
     * callback so a failure can undo exactly what was sent. ajaxRequest is -1 from every caller in
     * this class.
     */
    public final void sendPrivacySettings(int privacyStatus, int lookPrice, int distanceStatus, int accountStatus, int videoStatus, int ajaxRequest) {
        Disposable subscription = ApiService.getInstance().updatePrivacy(privacyStatus, lookPrice, distanceStatus, accountStatus, videoStatus, ajaxRequest)
                .subscribe(new SettingSuccessCallback(this, privacyStatus), new SettingErrorCallback(this,
                        privacyStatus, distanceStatus, accountStatus, videoStatus, "/n3/edcr/yrbnvsq"));

        disposable.add(subscription);
    }

    /**
     * Holds the activity weakly, so a response that arrives after the screen is gone does not keep
     * it alive and simply does nothing.
     */
    public static class SettingSuccessCallback implements Consumer<ResultObject> {
        public WeakReference<PrivacyActivity> activityRef;
        public int privacyStatus;

        public SettingSuccessCallback(PrivacyActivity activity, int privacyStatus) {
            activityRef = new WeakReference<>(activity);
            this.privacyStatus = privacyStatus;
        }

        @Override
        public void accept(ResultObject resultObject) {
            //noinspection ConstantConditions
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ToastHelper.showBottom(App.getInstance(), "设置成功");
            // A switch's call sends -1 (unchanged), which must not replace the stored mode.
            if (privacyStatus > 0) {
                // Stores the server code (1 to 4), which refreshData later maps back to a selector
                // index.
                activityRef.get().userInfo.setPrivacyStatus(privacyStatus);
            }
        }
    }

    /**
     * On a ForestException it shows the exception message, or a fallback text when that is empty,
     * and undoes the local change that was sent.
     */
    public static class SettingErrorCallback extends NetworkErrorHandler {
        public WeakReference<PrivacyActivity> activityRef;
        /**
         * Holds the privacy code that was sent rather than a selector index; it is -1 when the
         * request was for a switch.
         */
        public int selectIndex;
        public int distanceStatus;
        public int accountStatus;
        public int videoStatus;

        public SettingErrorCallback(PrivacyActivity activity, int selectIndex, int distanceStatus,
                                    int accountStatus, int videoStatus, String API) {
            super(API);
            activityRef = new WeakReference<>(activity);
            this.selectIndex = selectIndex;
            this.distanceStatus = distanceStatus;
            this.accountStatus = accountStatus;
            this.videoStatus = videoStatus;
        }

        @Override
        public void handleForestException(ForestException e) {
            ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(e.getMessage()) ? "设置失败" : e.getMessage());
            if (activityRef != null && activityRef.get() != null) {
                PrivacyActivity activity = activityRef.get();
                // Only a real mode change restores the selector. The checks below revert just the
                // switch that was sent, since the others arrive as -1.
                if (selectIndex > 0) {
                    activity.mPersonalSelect.restoreSelect();
                }
                if (distanceStatus >= 0) {
                    // Example: turning hide distance on sends 0, so a failure calls
                    // setChecked(false) and the switch shows off again.
                    activity.mTbHideDistance.setChecked(distanceStatus == 1);
                }
                if (accountStatus >= 0) {
                    activity.mTbHideAccount.setChecked(accountStatus == 1);
                }
                if (videoStatus >= 0) {
                    activity.mTbHideVerifyVideo.setChecked(videoStatus == 1);
                }
            }
        }
    }

    /**
     * Must run after ButterKnife.bind. The option array resource is chosen by whether gender is 0,
     * matching the position mapping in the listener below.
     */
    public final void initView() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mTxtTitle.setText("隐私设置");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        if (userInfo != null) {
            String[] data = getResources().getStringArray(userInfo.getGender() == 0 ? R.array.man_privacy_personal_detail : R.array.woman_privacy_personal_detail);
            mPersonalSelect.setData(Arrays.asList(data));
        }
        // Converts a selector position into a privacy code before it enters choiceSubject. For
        // gender 0, position 0 is code 1 and any other position is 4; otherwise positions 0, 1 and
        // 2 map to codes 1, 2 and 4.
        mPersonalSelect.setChooseListener(position -> {
            if (userInfo.getGender() == 0) {
                if (position == 0) {
                    choiceSubject.onNext(1);
                }
                else {
                    choiceSubject.onNext(4);
                }
            }
            else {
                switch (position) {
                    case 0:
                        choiceSubject.onNext(1);
                        break;
                    case 1:
                        // Option 1 is refused before anything is sent when fewer than 4 photos
                        // have review status 1, and the selector is put back.
                        if (reviewedPhotoCount < 4) {
                            ToastHelper.showBottom(PrivacyActivity.this, "请添加4张审核通过的照片");
                            mPersonalSelect.restoreSelect();
                        }
                        else {
                            choiceSubject.onNext(2);
                        }
                        break;
                    case 2:
                        choiceSubject.onNext(4);
                    default:
                }
            }
        });
        mTbHideDistance.setOnCheckedChangeListener((view, isChecked) -> distanceSubject.onNext(isChecked));
        // For a gender 1 user who is not VIP, the flip is reversed at once and the member dialog
        // is shown instead of sending anything.
        mTbHideAccount.setOnCheckedChangeListener((view, isChecked) -> {
            if (userInfo.getGender() == 1 && userInfo.getIsVip() == 0) {
                mTbHideAccount.setChecked(!isChecked);
                showMemberDialog();
            }
            else {
                accountSubject.onNext(isChecked);
            }
        });
        mTbHideVerifyVideo.setOnCheckedChangeListener((view, isChecked) -> verifyVideoSubject.onNext(isChecked));
    }

    /**
     * Built once and reused. Confirming with progress 0 moves on to the price dialog, while any
     * other progress value or a cancel restores the selector.
     */
    public final void showAlbumPrivacyDialog() {
        if (albumPrivacyDialog == null) {
            albumPrivacyDialog = new  MainDialog(this);
            albumPrivacyDialog.showTitle(new StringBuilder()
                    .append("所有").append(gender == 1 ? "男" : "女").append("士必须付费才能查看你的相册，")
                    .append("费用由你定价，这有可能会降低你的访问量")
                    .toString());
            albumPrivacyDialog.setCancelable(false);
            albumPrivacyDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    if (progress == 0) {
                        openAlbumPayment();
                    } else {
                        mPersonalSelect.restoreSelect();
                    }
                }
                @Override
                public void cancel() {
                    mPersonalSelect.restoreSelect();
                }
            });
        }
        // A repeat call while the dialog is already visible does nothing.
        if (albumPrivacyDialog.isShowing()) {
            return;
        }
        albumPrivacyDialog.show();
    }

    public final void openAlbumPayment() {
        // Created once with the nickname and avatar of that moment, but its listener is replaced
        // on every call.
        if (albumPaymentDialog == null) {
            albumPaymentDialog = new AlbumPaymentDialog(this, nickname, avatar);
        }
        albumPaymentDialog.setPaymentListener(new AlbumPaymentDialog.PaymentListener() {
            @Override
            public void onAmountConfirmed(int price) {
                // The price is kept locally at once so onStop saves it, then it is sent together
                // with code 2.
                photoLookCash = price;
                setPrivacyOption(2, price);
            }

            @Override
            public void cancel() {
                mPersonalSelect.restoreSelect();
            }
        });
        if (albumPaymentDialog.isShowing()) {
            return;
        }
        albumPaymentDialog.show();
    }

    /**
     * type 0 uses the album wording and any other value uses the video wording; the listener is
     * dialogListener in both cases.
     */
    public final void showVerifyDialog(int type) {
        if (verifyDialog == null) {
            verifyDialog = new MainDialog(this);
            verifyDialog.setListener(dialogListener);
        }
        if (type == 0) {
            verifyDialog.showTitle("你还没有进行认证");
            verifyDialog.showContent("认证你的真实性后，才能设置相册付费查看。");
        } else {
            verifyDialog.showTitle("你还没有进行认证");
            verifyDialog.showContent("女神认证通过后，才能设置视频付费查看。");
        }
        if (verifyDialog.isShowing()) {
            return;
        }
        verifyDialog.show();
    }

    /**
     * Confirming opens the member center with request code 22, which onActivityResult matches, and
     * restores the selector. Unlike the other dialogs, this one is shown without an isShowing
     * check.
     */
    public final void showMemberDialog() {
        if (memberDialog == null) {
            memberDialog = new VisitorLoginDialog(this, "会员才可开启隐身哦");
            memberDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    Intent intent = new Intent(PrivacyActivity.this, MemberCenterActivity.class);
                    int requestCode = 22;
                    startActivityForResult(intent, requestCode);
                    mPersonalSelect.restoreSelect();
                }

                @Override
                public void cancel() {
                    mPersonalSelect.restoreSelect();
                }
            });
        }
        memberDialog.show();
    }

    /**
     * Built once and reused. Confirming sends code 3, and cancelling restores the selector.
     */
    public final void showPhotoVerifyDialog() {
        if (photoVerifyDialog == null) {
            photoVerifyDialog = new MainDialog(this);
            photoVerifyDialog.showTitle("所有人都必须发照片让你验证身份后才能浏览你的主页，确定吗？");
            photoVerifyDialog.setCancelable(false);
            photoVerifyDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    setPrivacyOption(3, -1);
                }

                @Override
                public void cancel() {
                    mPersonalSelect.restoreSelect();
                }
            });
        }

        if (photoVerifyDialog.isShowing()) {
            return;
        }
        photoVerifyDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the member center reloads userInfo, so the VIP checks see
        // the new status. The widgets are not refreshed from it here.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            userInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));
        }
    }
}
