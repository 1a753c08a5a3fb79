/*
 * Lets the user compose a post from text and up to six uploaded pictures, submit it, and pay per
 * post when the server asks for payment. The photos list feeds the grid adapter. It holds the
 * pictures first and, while hasAddItem is true, a trailing placeholder whose host is "add".
 * Tapping the placeholder opens the picker with request code 909. The chosen files are uploaded,
 * and UploadCallback puts the new pictures at the front of photos. submitPublish sends the text
 * and the comma-joined blur URLs. PublishCallback then either finishes with result 1 or, when pay
 * is 1, opens the payment choice through showPayOptions or payToPublish.
 */
package com.callelio.mjpd.activity;

import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.WithPictureAdapter;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.PublishBean;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.widget.EditTextWithScrollView;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.PayDialog;
import com.callelio.mjpd.widget.PersonalDetailPayDialog;
import com.callelio.mjpd.widget.SwitchView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import io.reactivex.disposables.Disposable;

import app.util.PictureStyleProvider;

import api.callback.NetworkErrorHandler;

import app.function.ThrowingConsumer;

import app.ui.ClickThrottle;
import app.ui.CancelableProgress;

import app.dialog.UploadProgressDialog;

import app.pay.PayManager;

import config.AppLogger;

import analytics.EventTracker;

import user.UserManager;

import app.util2.MediaFileUtils;
import app.util2.SpamTextUtils;
import app.util2.KvStore;
import app.util2.ToastHelper;

/**
 * Acts as the grid adapter's PictureListener, so taps on a tile and on its delete control come
 * back to onPictureClick and onDeleteClick.
 */
public class PublishDynamicActivity extends BaseActivity implements WithPictureAdapter.PictureListener {
    @BindView(R.id.ic_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.sv_publish_hide)
    public SwitchView svPublishHide;
    @BindView(R.id.tv_publilsh_sure)
    public Button btPublilshSure;
    @BindView(R.id.et_publish_instruction)
    public EditTextWithScrollView etPublishInstruction;
    @BindView(R.id.rcv_publish_photos)
    public RecyclerView rcvPublishPhotos;
    @BindView(R.id.tv_publilsh_cost_tips)
    public TextView tvPublilshCostTips;
    @BindView(R.id.sv_publish_forbid)
    public SwitchView svPublishForbid;

    /**
     * The adapter holds this same list object, so it is always rebuilt in place (clear then add)
     * and never reassigned, followed by notifyDataSetChanged.
     */
    public List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Scratch list used only while photos is being rebuilt in a new order; its contents mean
     * nothing between rebuilds.
     */
    public List<PhotoInfo> tempPhotos = new ArrayList<>();
    public WithPictureAdapter pictureAdapter;
    public UserInfo userInfo;
    public MainDialog tipDialog;

    /**
     * Read from the "fee" intent extra, defaulting to 0; only a non-zero fee shows the cost tip.
     */
    public int fee;
    /**
     * 是否添加了加号
     */
    public boolean hasAddItem = true;
    /**
     * Created on first use in showPayOptions and then reused, so later calls only replace its text
     * and callback.
     */
    public PersonalDetailPayDialog personalPayDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.publish_dynamic);
        // The placeholder and layout manager are set up before initAdapter wraps the same photos
        // list.
        initPhotoList();
        initAdapter();
        fee = getIntent().getIntExtra("fee", 0);
        // Looks up the user by the stored "uid" (default 0); the result may be null, and later
        // code reloads it if it is.
        userInfo = UserManager.getInstance().getUser(KvStore.getLong("uid", 0));
        if (fee != 0 && userInfo != null) {
            // Gender 0 picks the VIP tip and any other gender the certification tip; both are
            // formatted with fee.
            tvPublilshCostTips.setText(getResources().getString(userInfo.getGender() == 0 ? R.string.vip_publish_tips : R.string.certify_publish_tips, fee));
        }
    }

    public final void initPhotoList() {
        // GridLayoutManager extends LinearLayoutManager, so the four-column grid is given a
        // vertical orientation through that base type.
        GridLayoutManager demoGrid = new GridLayoutManager(this, 4);
        LinearLayoutManager linearLayout = demoGrid;
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPublishPhotos.setLayoutManager(linearLayout);

        // The placeholder entry is recognised only by host "add"; onPictureClick treats it as the
        // picker trigger rather than a picture.
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setHost("add");
        photos.add(photoInfo);
        hasAddItem = true;
    }

    @OnClick({R.id.iv_image, R.id.tv_publilsh_sure})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id within the throttle window are ignored, which keeps a
        // double tap from publishing twice.
        if (ClickThrottle.shouldThrottle(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.tv_publilsh_sure:
                EventTracker.trackEvent("点击发布动态", 4144);
                submitPublish();
                break;
        }
    }

    /**
     * Receives the publish response. It holds the activity weakly, so a reply that arrives after
     * the screen is gone does nothing.
     */
    public static class PublishCallback implements ThrowingConsumer<PublishBean> {
        public WeakReference<PublishDynamicActivity> activityRef;

        public PublishCallback(PublishDynamicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(PublishBean bean) {
            if (activityRef != null && activityRef.get() != null) {
                PublishDynamicActivity activity = activityRef.get();
                activity.dismissMessage();
                // The button was disabled in submitPublish and is re-enabled here whether or not
                // payment is needed.
                activity.btPublilshSure.setEnabled(true);
                if (bean.getPay() == 1) { //需要支付
                    if (activity.userInfo == null) {
                        activity.userInfo = UserManager.getInstance().getUser(KvStore.getLong("uid", 0));
                    }
                    // When the user still cannot be loaded, the choice dialog is skipped because
                    // it reads userInfo fields, and payment starts directly.
                    if (activity.userInfo == null) {
                        activity.payToPublish(bean, bean.getPlazaId());
                        return;
                    }
                    activity.showPayOptions(activity.userInfo.getGender(), bean, bean.getPlazaId());
                } else {
                    EventTracker.trackEvent("发布动态成功", 4145);
                    // Result code 1 tells the caller the post went out; the same code is set after
                    // a successful payment in payToPublish.
                    activity.setResult(1);
                    activity.finish();
                    ToastHelper.showCenter(App.getInstance(), activity.getResources().getString(R.string.publish_suceess));
                }
            }
        }
    }


    /**
     * 展示要支付的选项
     */
    public final void showPayOptions(int roleStatus, PublishBean bean, int plazaId) {
        // roleStatus is the user's gender. The pay text is the same in every branch, for example
        // pay_to_publish followed by "(30金币)" for a 30-coin price. The option text is chosen by
        // status: gender 0 gets the VIP option. Other genders get the verify option while
        // verifyStatus is not 2, the VIP option when verified but not VIP, and an empty option
        // when verified and VIP.
        String payStr;
        String optionStr;
        if (roleStatus == 0) {
            payStr = getResources().getString(R.string.pay_to_publish) + "(" + bean.getPaymentInfo().getCoin() + "金币)";
            optionStr = getResources().getString(R.string.vip_to_publish);
        } else {
            if (userInfo.getVerifyStatus() != 2) { //还未认证
                optionStr = getResources().getString(R.string.verify_to_publish);
                payStr = getResources().getString(R.string.pay_to_publish) + "(" + bean.getPaymentInfo().getCoin() + "金币)";
            } else { //已认证
                if (userInfo.getIsVip() == 0) { //不是VIP
                    payStr = getResources().getString(R.string.pay_to_publish) + "(" + bean.getPaymentInfo().getCoin() + "金币)";
                    optionStr = getResources().getString(R.string.vip_to_publish);
                } else {
                    payStr = getResources().getString(R.string.pay_to_publish) + "(" + bean.getPaymentInfo().getCoin() + "金币)";
                    optionStr = "";
                }
            }
        }
        EventTracker.trackEvent("发布动态弹窗", 6301);
        if (roleStatus == 0) {
            // This extra event is sent only for gender 0, and it reads userInfo, which the caller
            // has already checked is non-null.
            EventTracker.onEvent(this, userInfo.getIsNew() == 1
                    ? "new_male_publish_dynamic_view"
                    : "male_publish_dynamic_view");
        }
        if (personalPayDialog == null) {
            personalPayDialog = new PersonalDetailPayDialog(this);
        }
        String aaaa = roleStatus == 0 ? "让更多女士主动联系你" : "让更多男士主动联系你";
        personalPayDialog.showCoinPrompt("发个动态", optionStr, payStr, aaaa);
        // The callback is replaced on every call so it captures the current bean and plazaId, even
        // if the reused dialog is already showing.
        personalPayDialog.setCallback(new CancelableProgress() {
            @Override
            public void cancel() {
                EventTracker.trackEvent("发布动态弹窗-取消", 6302);
            }

            @Override
            public void onProgress(int which) {
                // which 1:付费发布 其他:去认证或成为会员
                if (which == 1) {
                    EventTracker.trackEvent("发布动态弹窗-付费领取", 80503);
                    EventTracker.onEvent(
                            PublishDynamicActivity.this,
                            "publish_dynamic_pay_view_pay"
                    );
                    payToPublish(bean, plazaId);
                } else if (roleStatus == 1 && userInfo.getVerifyStatus() != 2) { //去认证
                    FaceAuthenticationActivity.launch(PublishDynamicActivity.this);
                } else { //进入会员中心
                    EventTracker.trackEvent("发布动态弹窗-成为会员", 80502);
                    EventTracker.onEvent(
                            PublishDynamicActivity.this,
                            "publish_dynamic_pay_view_open"
                    );
                    Intent intent1 = new Intent(PublishDynamicActivity.this, MemberCenterActivity.class);
                    intent1.putExtra("eventCode", 10);
                    intent1.putExtra("rechargeCode", 88);
                    startActivity(intent1);
                }
            }
        });
        // If the dialog is already on screen, its text and callback have been refreshed, but the
        // show events and the second show are skipped.
        if (personalPayDialog.isShowing()) return;

        EventTracker.trackEvent("发布动态弹窗-引导付费弹窗", 80501);
        EventTracker.onEvent(
                this,
                "publish_dynamic_pay_view"
        );
        personalPayDialog.show();
    }

    /**
     * 支付
     */
    public final void payToPublish(PublishBean bean, int plazaId) {
        EventTracker.trackEvent("发布动态弹窗-付费发布", 6303);
        // The order is built from the server's payment info (type and coin amount) plus the plaza
        // id of the pending post.
        RequestOrder requestOrder = new RequestOrder();
        requestOrder.setTitle("解锁动态发布权限（次）");
        requestOrder.setType(bean.getPaymentInfo().getType());
        requestOrder.setAmount(bean.getPaymentInfo().getCoin());
        requestOrder.setPlazaId(plazaId);

        // The dialog gets the activity's disposable container, so its requests share that
        // container with the publish request.
        PayDialog dialog = new PayDialog(this, disposable);
        dialog.bindOrder(requestOrder, (requestCode, payResult, payType) -> {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("result", payResult);
            EventTracker.trackEventWithParams("发布动态-单次-支付成功/支付失败", 80506, params);
            EventTracker.onEventWithParams(this,
                    "publish_dynamic_pay_view_single_pay_result", params);
            // Only PayManager.successCode closes the screen with result 1; any other result just
            // records the outcome and leaves the screen open.
            if (payResult == PayManager.successCode) {
                if (userInfo != null && userInfo.getGender() == 0) {
                    EventTracker.onEvent(
                            this,
                            userInfo.getIsNew() == 1 ? "new_male_publish_dynamic_pay_success" : "male_publish_dynamic_pay_success");
                }
                EventTracker.trackEvent("发布动态弹窗-支付成功", 6310);
                setResult(1);
                finish();
            }
        });
        // This listener only records events for the confirm and cancel steps; the actual payment
        // result arrives through bindOrder's callback.
        dialog.setListener(new CancelableProgress() {
            @Override
            public void cancel() {
                EventTracker.trackEvent("发布动态弹窗-第二步取消", 6306);
            }

            @Override
            public void onProgress(int i) {
                EventTracker.trackEvent("发布动态-单次-确认支付", 80507);
                EventTracker.onEvent(
                        PublishDynamicActivity.this,
                        "publish_dynamic_pay_view_single_pay_confirm"
                );
                EventTracker.trackEvent("发布动态弹窗-确认支付", 6305);
            }
        });
        dialog.show();
    }

    public final void initAdapter() {
        // The adapter is given the photos list itself, not a copy, which is why every later edit
        // to photos is followed by notifyDataSetChanged.
        pictureAdapter = new WithPictureAdapter(this, R.layout.item_with_picture, photos, 0);
        rcvPublishPhotos.setAdapter(pictureAdapter);
        pictureAdapter.setListener(this);
    }


    /**
     * 发布动态
     */
    public final void submitPublish() {
        // Hidden users get the tip dialog instead of a publish. This return comes before the
        // button is disabled, so it stays usable.
        if (AppLogger.hidePopup) {
            showHiddenUserTip();
            return;
        }
        // The button stays disabled until the request ends. Every early return below re-enables
        // it, and so do both the success and the error callbacks.
        btPublilshSure.setEnabled(false);
        String instruction = etPublishInstruction.getText().toString().trim();
        if (!TextUtils.isEmpty(instruction)) {

            if (SpamTextUtils.checkAndWarnSpam(this, instruction,
                    "发布失败，动态内容含有违规信息！")) {
                btPublilshSure.setEnabled(true);
                return;
            }

            // A switch state of 4 maps to 0 and any other state maps to 1, for both the hide and
            // the forbid flags.
            int status = svPublishHide.getState() == 4 ? 0 : 1;
            int forbid = svPublishForbid.getState() == 4 ? 0 : 1;
            StringBuilder stringBuilder = new StringBuilder();
            int ii = 0;

            // The placeholder is excluded from the count, so only real pictures are joined.
            ii = photos.size() - (hasAddItem ? 1 : 0);

            // 拼接图片地址，以逗号分隔
            for (int i = 0; i < ii; i++) {
                if (i == ii - 1) {
                    stringBuilder.append(photos.get(i).getImgBlurUrl());
                } else {
                    stringBuilder.append(photos.get(i).getImgBlurUrl());
                    stringBuilder.append(",");
                }
            }
            // The progress message is dismissed by PublishCallback on success and by
            // handleForestException on error.
            showMessage("");
            Disposable subscription = ApiService.getInstance().publishPost(instruction, stringBuilder.toString().trim(), forbid, status).subscribe(
                    new PublishCallback(this),
                    new NetworkErrorHandler("/n3/yjvmv/wqfvlbs") {
                        @Override
                        public void handleForestException(ForestException e) {
                            btPublilshSure.setEnabled(true);
                            dismissMessage();
                            ToastHelper.showBottom(App.getInstance(), e.getMessage());
                        }
                    }
            );
            // The subscription is added to the activity's disposable container alongside the pay
            // dialog's work.
            disposable.add(subscription);
        } else {
            ToastHelper.showCenter(App.getInstance(), "请输入动态内容");
            btPublilshSure.setEnabled(true);
        }
    }

    /**
     * Receives upload progress and results. Like PublishCallback, it holds the activity weakly and
     * ignores calls once the activity is gone.
     */
    public static class UploadCallback implements ImageCallback {
        public WeakReference<PublishDynamicActivity> activityRef;

        public UploadCallback(PublishDynamicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(int progress) {
            // The value received is passed straight to the loading dialog's progress, and only
            // while that dialog is showing.
            if (activityRef != null && activityRef.get() != null) {
                UploadProgressDialog dialog = activityRef.get().loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(progress);
                }
            }
        }

        @Override
        public void onSuccess(List<OSSImageBean> dataList, int errorCount) {
            if (activityRef != null && activityRef.get() != null) {
                PublishDynamicActivity activity = activityRef.get();
                if (dataList != null && !dataList.isEmpty()) {
                    // 显示失败的图片数量
                    if (errorCount > 0) {
                        // Partial failure still proceeds: the pictures that did upload are added,
                        // and a toast reports how many failed.
                        ToastHelper.showBottom(App.getInstance(),
                                String.format(Locale.CHINESE, "有%d张图片上传失败", errorCount));
                    }

                    activity.dismissLoading();
                    // 上传成功
                    if (activity.hasAddItem && (activity.photos.size() + dataList.size() == 7)) {
                        activity.photos.remove(activity.photos.get(activity.photos.size() - 1));
                        activity.hasAddItem = false;
                    }

                    // New pictures are copied into tempPhotos first, then the old entries
                    // (placeholder included) are appended. photos is refilled from tempPhotos, so
                    // the adapter keeps its list reference.
                    activity.tempPhotos.clear();
                    // 新上传的图片放在前面
                    for (int i = 0; i < dataList.size(); i++) {
                        PhotoInfo info = new PhotoInfo();
                        // Host is empty and url holds the upload path, so the preview's host plus
                        // url gives just that path; the returned URL becomes the blur URL that
                        // submitPublish sends.
                        info.setHost("");
                        info.setUrl(dataList.get(i).getPath());
                        info.setImgBlurUrl(dataList.get(i).getUrl());
                        activity.tempPhotos.add(info);
                    }

                    for (int i = 0; i < activity.photos.size(); i++) {
                        activity.tempPhotos.add(activity.photos.get(i));
                    }

                    activity.photos.clear();

                    for (int i = 0; i < activity.tempPhotos.size(); i++) {
                        activity.photos.add(activity.tempPhotos.get(i));
                    }

                    activity.pictureAdapter.notifyDataSetChanged();
                } else {
                    activity.dismissLoading();
                    ToastHelper.showBottom(App.getInstance(), "上传图片失败，请重试");
                }
            }
        }
    }

    @Override
    public void onPictureClick(PhotoInfo info, int position) {
        if (info.getHost().equals("add")) {
            // The picker limit is 7 minus the list size, placeholder included. Example:
            // placeholder plus 2 pictures gives size 3, so 4 more can be chosen.
            openGallery(6 - photos.size() + 1, 909);
        } else {
            // The preview gets host plus url for each real picture, leaving out the placeholder,
            // and opens at the tapped position.
            ArrayList<PhotoInfo> pre = new ArrayList<>();
            int ii = 0;
            ii = photos.size() - (hasAddItem ? 1 : 0);
            for (int i = 0; i < ii; i++) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setUrl(photos.get(i).getHost() + photos.get(i).getUrl());
                pre.add(photoInfo);
            }
            AlbumPreviewActivity.launch(PublishDynamicActivity.this, pre, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 909 is the request code that onPictureClick passes to openGallery.
            case 909:
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // An empty selection does nothing and starts no upload.
                if (result.size() > 0) {
                    ArrayList<String> list = new ArrayList<>(result.size());
                    for (LocalMedia media : result) {
                        // A single non-mp4 video aborts the whole selection with a toast before
                        // anything is uploaded.
                        if (media.getChooseModel() == PictureMimeType.ofVideo() && !"video/mp4".equals(media.getMimeType())) {
                            ToastHelper.showBottom(App.getInstance(), "视频仅支持mp4，请重选");
                            return;
                        }
                        String path = MediaFileUtils.getRealFilePath(media);
                        list.add(path);
                    }
                    // The loading dialog shown here receives progress updates and is dismissed by
                    // UploadCallback.onSuccess on both its branches.
                    showLoading();
                    ImageUploader.getInstance(new UploadCallback(this))
                            .uploadFiles(UploadFileType.MEET,
                                    list);
                }
                break;
        }
    }

    public final void openGallery(int count, int requestCode) {
        // Opens the image picker in portrait with a four-per-row grid. It requires at least one
        // pick and at most count, uses single selection when count is 1, and allows camera,
        // preview and compression.
        PictureSelector.create(PublishDynamicActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .setPictureStyle(PictureStyleProvider.getStyle())
                .isWeChatStyle(true)
                .maxSelectNum(count)
                .minSelectNum(1)
                .imageSpanCount(4)  // 每行个数
                .selectionMode(count > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    @Override
    public void onDeleteClick(PhotoInfo info) {
        // Deleting from a full grid adds the placeholder back at the end. Example: six pictures
        // with no placeholder, delete one, and five pictures plus the add tile remain.
        photos.remove(info);
        if (!hasAddItem) {
            tempPhotos.clear();
            // The list is rebuilt through tempPhotos, so photos stays the same object the adapter
            // holds.
            for (int i = 0; i < photos.size(); i++) {
                tempPhotos.add(photos.get(i));
            }
            PhotoInfo info1 = new PhotoInfo();
            info1.setHost("add");
            tempPhotos.add(info1);
            photos.clear();
            photos.addAll(tempPhotos);
            hasAddItem = true;
        }
        pictureAdapter.notifyDataSetChanged();
    }

    public void showHiddenUserTip() {
        // The dialog is built once and reused. Its confirm action reads userInfo's gender, so it
        // relies on userInfo having been loaded.
        if (tipDialog == null) {
            tipDialog = new MainDialog(PublishDynamicActivity.this);
            tipDialog.showTitle("温馨提示");
            tipDialog.showContent("你当前为隐藏用户，男性用户将无法查看你上传头像审核通过后将重新开放");
            tipDialog.setConfirmText("立即完善");
            tipDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {
                    // Opens profile editing in update mode, passing the user's gender.
                    Intent intent3 = new Intent(PublishDynamicActivity.this, EditInfoActivity.class);
                    intent3.putExtra("gender", userInfo.getGender());
                    intent3.putExtra("isUpdateInfo", true);
                    startActivity(intent3);
                }

                @Override
                public void cancel() {

                }
            });
        }
        tipDialog.show();
    }

}
