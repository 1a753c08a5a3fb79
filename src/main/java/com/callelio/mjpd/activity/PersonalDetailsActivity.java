/*
 * Shows another user's profile page and drives the unlock, pay, like and blacklist actions
 * available from it. onCreate binds the views, then initViews inflates one of two header layouts
 * according to CityFragment.tabMode, initData reads the signed-in user and the launch extras and
 * starts the first load, and initListeners wires the scroll fade and header taps. Loads go through
 * requestDetail, whose DetailLoadConsumer replaces detailBean and calls handleRefresh with an
 * integer code that chooses which parts of the screen to rebind. Unlock flows pass the codes 65,
 * 66 and 67 for chat, contact account and album through showUnlockDialog, showUnlockPay and
 * showPayDialog, and end in a reload with a matching refresh code. State shared across all of this
 * is detailBean (the viewed user), userInfo (the signed-in user) and disposables, which is
 * disposed in onDestroy; the static consumer classes reach the activity only through a
 * WeakReference.
 */
package com.callelio.mjpd.activity;

import audio.player.AudioPlayer;
import audio.player.PlayerCallback;

import app.util.PictureStyleProvider;

import api.ApiService;
import api.GlideImageEngine;
import api.ImageCallback;
import api.ImageUploader;

import api.callback.NetworkErrorHandler;

import dialog.ExtraDialog;
import app.dialog.LoadingDialog;
import app.dialog.OverlayMainDialog;
import app.dialog.ShareDialog;
import app.dialog.UploadProgressDialog;

import app.function.ThrowingConsumer;

import app.nim.session.NimSessionHelper;

import app.pay.PayManager;

import app.ui.CancelableProgress;
import app.ui.ClickThrottle;
import app.ui.OffsetListener;


import app.util2.ImageOptions;
import app.util2.KvStore;
import app.util2.MediaFileUtils;
import app.util2.DisplayUtils;
import app.util2.TextHelper;
import app.util2.ToastHelper;
import app.util2.ImageUrlUtils;

import message.DateUtils;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import analytics.EventTracker;

import user.UserManager;

import org.greenrobot.eventbus.EventBus;

import config.AppLogger;

import channel.InputAction;

import db.UserCollectDb;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Observable;

import io.reactivex.subjects.PublishSubject;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.adapter.AlbumAdapter;
import com.callelio.mjpd.adapter.AppraiseAdapter;
import com.callelio.mjpd.adapter.TagAdapter;
import com.callelio.mjpd.audio.exception.AppException;
import com.callelio.mjpd.bean.AddBalckList;
import com.callelio.mjpd.bean.FavoriteBean;
import com.callelio.mjpd.bean.HomeInfo;
import com.callelio.mjpd.bean.LookInfo;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.ResponseOrder;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.bean.UserCollectBean;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.respond.CheckPopupBean;
import com.callelio.mjpd.bean.respond.DetailBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.PersonalDynamicFragment;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.widget.AppraiseDialog;
import com.callelio.mjpd.widget.DisplayAccountDialog;
import com.callelio.mjpd.widget.FemaleStatusDialog;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.MoreDialog;
import com.callelio.mjpd.widget.PayDialog;
import com.callelio.mjpd.widget.PayVideoDialog;
import com.callelio.mjpd.widget.PersonalDetailPayDialog;
import com.callelio.mjpd.widget.PersonalPhotoGridDecoration;
import com.callelio.mjpd.widget.VerifyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Implements PlayerCallback so that the shared AudioPlayer singleton reports playback of the
 * viewed user's voice clip back to this screen; only onProgress and onPlayStopped do any work, and
 * the other callbacks are empty.
 */
public class PersonalDetailsActivity extends BaseActivity implements PlayerCallback {

    /**
     * ButterKnife fills these views in onCreate, after setContentView and before initViews runs,
     * so no method may touch them earlier than that.
     */
    @BindView(R.id.iv_chat)
    public ImageView mIvChat;
    @BindView(R.id.ll_account)
    public LinearLayout mLlAccount;
    @BindView(R.id.tv_account)
    public TextView mTvAccount;
    @BindView(R.id.iv_account)
    public ImageView mIvAccount;
    @BindView(R.id.layout_content)
    public View mLayoutContent;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R.id.ll_viewPagerContent)
    public LinearLayout mLlViewPagerContent;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    @BindView(R.id.tv_appraise)
    public TextView mTvAppraise;
    @BindView(R.id.tv_album)
    public TextView mTvAlbum;
    @BindView(R.id.tv_album_tip)
    public TextView mTvAlbumTip;
    @BindView(R.id.layout_album_mask)
    public LinearLayout mLayoutAlbumMask;
    @BindView(R.id.tv_dynamic)
    public TextView mTvDynamic;
    @BindView(R.id.bt_pay_album)
    public Button mTvPayAlbum;
    @BindView(R.id.layout_navi)
    public View mLayoutNavi;
    @BindView(R.id.tv_no_photo)
    public TextView mTvNoPhoto;
    @BindView(R.id.appBarLayout)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecycler;
    @BindView(R.id.layout_black)
    public TextView mLayoutBlack;
    @BindView(R.id.layout_limit)
    public View mLayoutLimit;
    @BindView(R.id.tv_limit_tip)
    public TextView mTvLimitTip;
    @BindView(R.id.bt_apply_view)
    public Button mTvApplyView;
    @BindView(R.id.rl_appraise)
    public View mRlAppraise;
    @BindView(R.id.rv_appraise)
    public RecyclerView mRvAppraise;
    @BindView(R.id.tv_impress)
    public TextView mTvImpress;

    /**
     * A second avatar view. loadHeader makes it visible at alpha 0, and in tabMode 1 the app-bar
     * offset listener sets its alpha to the offset value, so it fades in as the header scrolls.
     */
    @BindView(2131296734)
    public RoundedImageView mIvAvatar;
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.iv_share)
    public ImageView mIvShare;
    @BindView(R.id.iv_more)
    public ImageView mIvMore;

    /**
     * The dialogs below are created lazily on first use and then reused. dismissDialogs closes
     * most of them in onDestroy; appraiseDialog, payVideoDialog and femaleStatusDialog are not in
     * its list.
     */
    public ExtraDialog infoDialog;
    public DisplayAccountDialog accountDialog;
    public PersonalDetailPayDialog unlockPayDialog;
    public PayDialog payDialog;
    public VerifyDialog verifyDialog;
    public PersonalDetailPayDialog chatPayDialog;
    /**
     * Set true by a successful add-to-blacklist, false by a successful removal and by onCreate,
     * and true in initData when startCode is 115. onBackPressed posts it on EventBus together with
     * startCode.
     */
    public boolean blacklisted;
    /**
     * The last profile the server returned for the viewed user. It is null until the first
     * DetailLoadConsumer run, which is why click handlers and helpers check it first, and each
     * reload replaces it as a whole.
     */
    public DetailBean detailBean;
    public ShareDialog shareDialog;
    public Snackbar snackbar;
    /**
     * The signed-in user, not the viewed one. It is read from UserManager by the uid kept in
     * KvStore, reread after the member, verify and appraise flows, and replaced whenever the
     * UserCenter broadcast arrives. Its gender, VIP and verify fields choose which unlock dialogs
     * and tracking events apply.
     */
    public UserInfo userInfo;
    public OverlayMainDialog becomeMemberDialog;
    public AppraiseDialog appraiseDialog;
    /**
     * Defaults to 100 dp and is replaced in initViews by 0.75 of the screen width when tabMode is
     * 1. initListeners derives the title-fade distance from it, so initViews must run first.
     * Example: a 1080 px wide screen gives 810 px, and a fade distance of 486 px.
     */
    public int bannerHeight = DisplayUtils.dp2px(100.0F);
    /**
     * Voice clip URL of the viewed user, set by bindInfo only for female targets; toggleSoundPlay
     * hands it to AudioPlayer when playback starts.
     */
    public String voiceUrl;
    public AppraiseAdapter appraiseAdapter;
    public PersonalDynamicFragment dynamicFragment;
    public PayVideoDialog payVideoDialog;
    /**
     * Clip length from getVoiceDuration. It is formatted with the same DateUtils call that
     * onProgress feeds with the position divided by 1000, and onPlayStopped puts the label back to
     * this value after progress updates have overwritten it.
     */
    public int voiceDuration;
    public ImageView headPhotoIcon;
    public View onlineStatusView;
    public TextView nickNameText;
    public LinearLayout likeLayout;
    public ImageView likeIcon;
    public TextView likeCountText;
    public MoreDialog moreDialog;
    /**
     * Launch code from the intent, -1 when it is absent. 115 pre-marks the viewed user as
     * blacklisted, 116 adds extra tracking events in the unlock flows, and any value other than -1
     * and 116 makes onBackPressed post the blacklist state.
     */
    public int startCode;
    /**
     * Simulates a tap on the appraise tab. initData posts it one second after start when the
     * intent asks for the appraise view, and onDestroy removes it so that it cannot run after the
     * screen is gone.
     */
    public Runnable appraiseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTvAppraise != null) {
                mTvAppraise.callOnClick();
            }
        }
    };
    public FrameLayout soundPlayLayout;
    public ImageView soundPlayIcon;
    public TextView soundText;
    public RecyclerView tagRecycler;
    /**
     * Progress dialog for the photo upload in the view-permission flow. It is separate from
     * loadingDialog, which shows text during network requests.
     */
    public UploadProgressDialog uploadDialog;
    public PersonalDetailPayDialog payDetailDialog;
    public MainDialog photoRequestDialog;
    public MainDialog blackDialog;
    public View infoLayout;
    public AlbumAdapter albumAdapter;
    /**
     * Carries the current unlock type (65, 66 or 67) and the offer title to the pay-detail
     * dialog's button handlers. showUnlockPay sets both before showing that dialog.
     */
    public UnlockAction unlockAction;
    /**
     * Like toggles are pushed here as bundles. throttleWithTimeout of 500 ms lets only the last
     * toggle of a burst through to toggleFavorite on the main thread, so rapid taps send one
     * request.
     */
    public PublishSubject<Bundle> favoriteSubject;
    /**
     * Text loading dialog used by showMessage and dismissMessage around network requests.
     */
    public LoadingDialog loadingDialog;
    public FrameLayout videoLayout;
    public ImageView videoIcon;
    public TextView introductionText;
    /**
     * Set in onCreate. trackStayTime reports the whole seconds since then; example: leaving 12,345
     * ms after entry reports 12.
     */
    public long enterTime;
    /**
     * entrance is the intent's eventCode as used by tracking, with -4 folded into 1. eventCode
     * keeps the raw value and is sent with every detail request.
     */
    public int entrance;
    public int eventCode;
    public ImageView bannerImage;
    public TextView ageText;
    public TextView locationText;
    public TextView distanceText;
    public ImageView vipIcon;
    public ImageView verifyIcon;
    public TextView idText;
    public TextView dayText;
    public TextView programText;
    public TextView characteristicText;
    /**
     * Holds the Rx subscriptions this screen starts, plus the one given to PayDialog. It is
     * created in initViews, which must run before initData subscribes, and disposed in onDestroy
     * so that late responses stop reaching the screen.
     */
    public CompositeDisposable disposables;
    /**
     * Header avatar URL. It is taken from the intent's url extra through ImageUrlUtils.toFullUrl,
     * and only when that is empty does bindInfo fill it from the loaded profile. It also serves as
     * the banner image when the profile has no background image.
     */
    public String url;
    public FemaleStatusDialog femaleStatusDialog;

    /**
     * Starts the screen with start code -1, which initData treats as no start code.
     */
    public static void launch(Context context, String url, String name, int uid, int eventCode,
                              boolean isAppraise) {

        startDetails(context, url, name, uid, eventCode, isAppraise, -1);
    }

    /**
     * Same as launch with the appraise flag off.
     */
    public static void launchDefault(Context context, String url, String name, int uid,
                                     int eventCode) {

        launch(context, url, name, uid, eventCode, false);
    }

    /**
     * Starts the screen without the appraise flag but with a start code, which initData stores and
     * the unlock and back flows act on.
     */
    public static void launchWithStartCode(Context context, String url, String name, int uid,
                                           int eventCode, int startCode) {

        startDetails(context, url, name, uid, eventCode, false, startCode);
    }

    /**
     * Puts the same extras as startDetails but starts for a result with the caller's request code.
     * The extra keys must match the ones initData reads back.
     */
    public static void launchForResult(Activity activity, String url, String name, int uid,
                                       int eventCode, boolean isAppraise, int startCode,
                                       int requestCode) {

        Intent intent = new Intent(activity, PersonalDetailsActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("eventCode", eventCode);


        intent.putExtra("mIsAppraise", isAppraise);
        intent.putExtra("startCode", startCode);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The plain launch paths end here. The keys uid, eventCode, mIsAppraise, startCode, url and
     * name are exactly those read in initData and in the uid reloads.
     */
    public static void startDetails(Context context, String url, String name, int uid,
                                    int eventCode, boolean isAppraise, int startCode) {

        Intent intent = new Intent(context, PersonalDetailsActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("eventCode", eventCode);


        intent.putExtra("mIsAppraise", isAppraise);
        intent.putExtra("startCode", startCode);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * 初始化控件
     */
    public final void initViews() {

        // The header is inserted at index 0 so that it sits above the content already in
        // mLlContent. createHeaderView also fills the header fields that initListeners and
        // bindInfo use later.
        View headerView = createHeaderView();
        mLlContent.addView(headerView, 0);
        // In tabMode 1 the banner height follows the screen width at a 4:3 ratio. A width of zero
        // or less keeps the 100 dp default.
        if (CityFragment.tabMode == 1) {
            int width = DisplayUtils.getScreenWidth();
            if (width > 0) {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
                bannerHeight = (int) (width * 0.75);
                layoutParams.height = bannerHeight;
            }

        } else {
            // In the other mode the toolbar is opaque white from the start, because the scroll
            // listener fades the toolbar background only in tabMode 1.
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }

        // Created here rather than in initData, which adds its first subscription right after this
        // method returns.
        disposables = new CompositeDisposable();
        // The album strip scrolls horizontally, and its adapter reports photo taps to
        // albumListener.
        mRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecycler.addItemDecoration(new PersonalPhotoGridDecoration());
        mRecycler.setHasFixedSize(true);
        albumAdapter = new AlbumAdapter(this, albumListener);
        mRecycler.setAdapter(albumAdapter);
        // The dynamic feed is placed in fl_dynamic now. It only learns the uid when handleRefresh
        // with code 81 calls setUid after the first load.
        dynamicFragment = PersonalDynamicFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_dynamic, dynamicFragment);
        transaction.commit();
    }

    /**
     * Builds the profile header from one of two layouts and stores its child views in fields for
     * later binding.
     */
    public final View createHeaderView() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View dataView;

        // The layout follows CityFragment.tabMode, not the target's gender. Fields assigned in
        // only one branch stay null in the other, so code using them must match the mode or
        // null-check.
        if (CityFragment.tabMode == 1) {
            // The include_personal_detail_female layout is the only one searched for the banner,
            // verify, sound, video and id views.
            dataView = inflater.inflate(R.layout.include_personal_detail_female, mLlContent, false);
            bannerImage = (ImageView) dataView.findViewById(R.id.iv_banner);
            verifyIcon = (ImageView) dataView.findViewById(R.id.iv_verify);
            soundPlayLayout = dataView.findViewById(R.id.fl_soundPlay);
            soundPlayIcon = dataView.findViewById(R.id.iv_soundPlay);
            soundText = (TextView) dataView.findViewById(R.id.tv_sound);
            videoLayout = dataView.findViewById(R.id.fl_video);
            videoIcon = dataView.findViewById(R.id.iv_video);
            idText = dataView.findViewById(R.id.tv_id);

            // Voice and video taps are wired only in this layout, because the sound and video
            // views are looked up only here.
            soundPlayLayout.setOnClickListener(v -> toggleSoundPlay());
            videoLayout.setOnClickListener(v -> unlockVideo());
        } else {
            // This mode switches the toolbar icons to the dark set at once, to match its opaque
            // white toolbar.
            mIvBack.setImageResource(R.mipmap.arrow_left_no_padding);
            mIvShare.setImageResource(R.mipmap.btn_share);
            mIvMore.setImageResource(R.mipmap.btn_detail_more);
            dataView = inflater.inflate(R.layout.include_personal_detail_male, mLlContent, false);
            dayText = (TextView) dataView.findViewById(R.id.tv_day);
            programText = (TextView) dataView.findViewById(R.id.tv_programContent);
            characteristicText = (TextView) dataView.findViewById(R.id.tv_characteristic);
        }

        // These views are looked up in both layouts, so the same ids must exist in each layout
        // file.
        introductionText = (TextView) dataView.findViewById(R.id.introduction);
        infoLayout = dataView.findViewById(R.id.ll_infos);
        vipIcon = (ImageView) dataView.findViewById(R.id.iv_vip);
        likeLayout = (LinearLayout) dataView.findViewById(R.id.ll_like);
        likeIcon = (ImageView) dataView.findViewById(R.id.iv_like);
        likeCountText = (TextView) dataView.findViewById(R.id.tv_likeNum);
        locationText = (TextView) dataView.findViewById(R.id.tv_location);
        distanceText = (TextView) dataView.findViewById(R.id.tv_distance);
        ageText = (TextView) dataView.findViewById(R.id.tv_age);

        nickNameText = (TextView) dataView.findViewById(R.id.nick_name);

        onlineStatusView = dataView.findViewById(R.id.online_status);
        headPhotoIcon = (ImageView) dataView.findViewById(R.id.head_photo);
        tagRecycler = (RecyclerView) dataView.findViewById(R.id.rv_tag);
        return dataView;
    }

    /**
     * 设置监听器
     */
    public final void initListeners() {

        // The fade distance is 60% of the banner height. Offsets up to it blend the title, and in
        // tabMode 1 the toolbar, from transparent toward full colour, and larger offsets pin them
        // at full colour. Example: with bannerHeight 810, mOffset is 486 and an offset of 243
        // gives alpha 0.5.
        int mOffset = (int) (bannerHeight * 0.6);
        mAppBarLayout.addOnOffsetChangedListener(new OffsetListener(mOffset) {
            @Override
            public void onStateChanged(AppBarState state) {


            }

            @Override
            public void onOffset(int offset) {

                if (offset <= mOffset) {
                    float alpha = offset / (float) mOffset;

                    if (CityFragment.tabMode == 1) {
                        mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT,
                                ContextCompat.getColor(PersonalDetailsActivity.this,
                                        R.color.white), alpha));
                        // Inside the fade range, tabMode 1 uses the btn_fanhui icon set. Past it,
                        // it uses the same dark set that the other mode sets in createHeaderView.
                        mIvBack.setImageResource(R.mipmap.btn_fanhui);
                        mIvShare.setImageResource(R.mipmap.btn_fenxiang);
                        mIvMore.setImageResource(R.mipmap.brn_gengduo);
                    }
                    mTvTitle.setTextColor(
                            ColorUtils.blendARGB(Color.TRANSPARENT,
                                    ContextCompat.getColor(PersonalDetailsActivity.this,
                                            R.color.color_black_333333), alpha));
                } else {
                    if (CityFragment.tabMode == 1) {
                        mToolbar.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT,
                                ContextCompat.getColor(PersonalDetailsActivity.this, R.color.white),
                                1.0f));
                        mIvBack.setImageResource(R.mipmap.arrow_left_no_padding);
                        mIvShare.setImageResource(R.mipmap.btn_share);
                        mIvMore.setImageResource(R.mipmap.btn_detail_more);
                    }
                    mTvTitle.setTextColor(
                            ColorUtils.blendARGB(Color.TRANSPARENT,
                                    ContextCompat.getColor(PersonalDetailsActivity.this,
                                            R.color.color_black_333333), 1.0f));
                }

                if (CityFragment.tabMode == 1) {
                    // setImageAlpha takes values from 0 to 255, so the offset is applied only
                    // while it stays in that range. Beyond it, the avatar keeps the last alpha it
                    // was given.
                    if (offset <= 255) {
                        mIvAvatar.setImageAlpha(offset);
                    }
                }
            }
        });

        // The preview opens with the blurred avatar when one exists, otherwise with the plain
        // avatar, and always passes the plain avatar as the second URL.
        headPhotoIcon.setOnClickListener(v -> {
            if (detailBean != null && detailBean.getUserInfo() != null) {
                trackClick("个人详情-查看头像", 3405);
                UserInfo userInfo = detailBean.getUserInfo();
                AlbumPreviewActivity.openWithNarrowUrl(this, TextUtils.isEmpty(userInfo.getBlurAvatar())
                        ? userInfo.getAvatar()
                        : userInfo.getBlurAvatar(), userInfo.getAvatar());
            } else {
                ToastHelper.showBottom(App.getInstance(), "获取用户详情失败，无法操作");
            }
        });

        // The tag read here is the liked flag that updateLikeState stores. Outside tabMode 1 the
        // tap is forwarded to mLlAccount, whose click handler performs the toggle in that mode.
        likeLayout.setOnClickListener(v -> {
            if (CityFragment.tabMode == 1) {
                EventTracker.track("用户详情-女-喜欢按键", 3500);
                EventTracker.trackView(this, "detail_female_like_click");
                toggleLike(v.getTag());
            } else {
                mLlAccount.callOnClick();
            }
        });
    }

    /**
     * Photo taps open the album preview with request code 50. After an OK result from it,
     * onActivityResult rereads the signed-in user and reloads only the album.
     */
    public final AlbumAdapter.OnPhotoActionListener albumListener =
            new AlbumAdapter.OnPhotoActionListener() {
                @Override
                public void onPhotoClick(ArrayList<PhotoInfo> photos, int position) {
                    // Type 1 photos log one extra tracking event before the general album-click
                    // event.
                    if (photos.get(position).getType() == 1) {
                        trackClick("个人详情-红包照片", 3008);
                    }
                    trackClick("个人详情-点击查看相册照片", 3004);
                    // Without loaded payment info and user info, the tap is tracked but opens
                    // nothing.
                    if (detailBean != null && detailBean.getPaymentInfo() != null
                            && detailBean.getUserInfo() != null) {
                        DetailBean.PaymentInfoBean paymentInfo = detailBean.getPaymentInfo();
                        UserInfo userInfo = detailBean.getUserInfo();
                        AlbumPreviewActivity.launchWithDetails(PersonalDetailsActivity.this,
                                50, photos,
                                (int) userInfo.getUid(), position, paymentInfo.getPhoto(),
                                userInfo.getUid(), userInfo.getAvatar());
                    }
                }

                @Override
                public void onPhotosChanged(List<PhotoInfo> left) {


                }
            };

    /**
     * Failure path of requestDetail: it hides the loading text shown before the request and toasts
     * the server message, or a fixed fallback when there is none. detailBean keeps its previous
     * value.
     */
    public NetworkErrorHandler detailErrorHandler = new NetworkErrorHandler(this, "/n3/uklc/wczvbj") {
        @Override
        public void handleForestException(ForestException exception) {

            exception.printStackTrace();
            PersonalDetailsActivity.this.dismissMessage();
            String errorMessage = exception.getMessage();
            ToastHelper.showBottom(App.getInstance(), !TextUtils.isEmpty(errorMessage)
                    ? errorMessage
                    : "无法查看用户详情");
        }
    };

    /**
     * Reuses one upload dialog and resets it to 0 on each call. UploadCallback passes later
     * progress values into it.
     */
    @Override
    public void showLoading() {
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialog(this);
        }

        uploadDialog.setProgress(0);
        uploadDialog.show();
    }

    @Override
    public void dismissLoading() {
        // Skipped while the activity is finishing, and when the dialog was never created or is
        // already hidden.
        if (uploadDialog != null && uploadDialog.isShowing() && !isFinishing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * Drives the text loading dialog used around requests, separate from the upload progress
     * dialog.
     */
    @Override
    public void showMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showMessage(message);
    }

    @Override
    public void dismissMessage() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called by DetailLoadConsumer after detailBean has been replaced; the code passed to
     * requestDetail chooses how much to rebind. 81 is the full first bind, 82 the album only, 83
     * only rereads the signed-in user, 85 opens chat, 86 continues the contact-account flow and 87
     * refreshes the appraise tabs. 84 and any other code only keep the new bean.
     */
    public final void handleRefresh(int position) {
        switch (position) {
            case 81:
                if (detailBean.getUserInfo() != null) {
                    dynamicFragment.setUid((int) detailBean.getUserInfo().getUid());
                }
                // These run before checkAccess, so the name, avatar, badges and video cover appear
                // even when the profile is then covered by the blacklist or privacy overlay.
                // Signature and album are bound only when checkAccess returns true.
                showAlbumInfo();
                showVideoCover();
                bindInfo();
                showVerifyInfo();
                if (!checkAccess()) {
                    return;
                }
                bindSignature();
                bindAlbum();
                break;
            case 82:
                bindAlbum();

                break;
            case 83:

                // No view is rebound for this code; only the signed-in user is reread, while the
                // consumer has already stored the new detailBean.
                userInfo = UserManager.getInstance().getUser(KvStore.getLong("uid", 0L));
                break;
            case 85:
                // Builds the same chat intent as openChat, but without the extra detail request
                // that openChat fires.
                Intent intent = new Intent(PersonalDetailsActivity.this, ChatMessageActivity.class);
                intent.putExtra("sessionId", detailBean.getYunInfo().getAccid());
                intent.putExtra("name", detailBean.getYunInfo().getName());
                intent.putExtra("uid", detailBean.getUserInfo().getUid());
                intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                PersonalDetailsActivity.this.startActivity(intent);

                break;
            case 86:
                // Account status 2, or a target with neither contact flag set, leads straight to
                // chat. Otherwise the account dialog shows the contact info from this fresh load.
                if (detailBean.getLookInfo().getAccountStatus() == 2) {
                    PersonalDetailsActivity.this.openChat();
                    return;
                }
                //隐藏了直接私聊
                if (detailBean.getUserInfo().getQqStatus() != 1
                        && detailBean.getUserInfo().getWeixinStatus() != 1) {
                    PersonalDetailsActivity.this.openChat();
                    return;
                }
                LookInfo.ContactInfoBean contactInfo = detailBean.getLookInfo().getContactInfo();
                UserInfo userInfo = detailBean.getUserInfo();
                showAccountDialog(TextHelper.removeNewlines(userInfo.getNickname()), userInfo.getAvatar(),
                        contactInfo.getWeixin(), contactInfo.getQq());
                break;
            case 87:
                showAppraiseTabs(detailBean);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only the tabs whose count is above zero. A null list, an empty list or only zero
     * counts hide both the header row and the list. Example: tabs with counts 3, 0 and 1 show two
     * entries.
     */
    public void showAppraiseTabs(DetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        List<DetailBean.CommentTab> commentTab = detailBean.getCommentTab();
        List<DetailBean.CommentTab> commentTabList = new ArrayList<>();
        if (commentTab != null && !commentTab.isEmpty()) {
            for (DetailBean.CommentTab commentTab1 : commentTab) {
                if (commentTab1.getNum() > 0) {
                    commentTabList.add(commentTab1);
                }
            }
        }
        // Checking the filtered list rather than the raw one keeps a row of all-zero tabs hidden.
        if (commentTabList.isEmpty()) {
            mRlAppraise.setVisibility(View.GONE);
            mRvAppraise.setVisibility(View.GONE);
        } else {
            mRlAppraise.setVisibility(View.VISIBLE);
            mRvAppraise.setVisibility(View.VISIBLE);
            appraiseAdapter.setNewData(commentTabList);
        }
    }

    /**
     * Fills the header from detailBean. Branches go by the viewed user's gender, while some lines
     * apply limits that depend on the signed-in user in this.userInfo.
     */
    public final void bindInfo() {
        UserInfo userInfo = detailBean.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // A female target with verify status 0 triggers the warning snackbar.
        if (userInfo.getGender() == 1 && userInfo.getVerifyStatus() == 0) {
            showFloatingSnackbar();
        }
        // The free-view limit applies to the viewer: a gender-0 non-VIP viewer whose look status
        // is not 1 sees the limit dialog when the count is 4 or less. Example: count 2 with detail
        // count 5 tells the viewer that 2 free views remain out of 5 a day.
        LookInfo lookInfo = detailBean.getLookInfo();
        //非VIP 显示剩余查看次数
        if (this.userInfo.getGender() == 0 && this.userInfo.getIsVip() != 1
                && lookInfo != null
                && lookInfo.getLookStatus() != 1) {
            int count = lookInfo.getUseDetailCount();
            if (count <= 4) {
                showFreeLimitDialog(lookInfo.getDetailCount(), count);
            }
        }
        ageText.setText(userInfo.getAge() + " 岁");

        boolean permitted = userInfo.getLocationStatus() == 1;
        HomeInfo homeInfo = detailBean.getHomeInfo();

        // The header is filled only when no URL came with the intent, so an avatar the caller
        // supplied is not loaded again.
        if (TextUtils.isEmpty(url)) {
            this.url = userInfo.getAvatar();
            loadHeader(url, userInfo.getNickname());
        }

        if (userInfo.getGender() == 1) {
            // The banner falls back to the header avatar URL when the profile has no background
            // image.
            String bgImg = userInfo.getBackgroundImage();
            if (TextUtils.isEmpty(bgImg)) {
                bgImg = url;
            }
            Glide.with(this).load(bgImg)
                    .apply(ImageOptions.defaultAvatarOptions())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .into(bannerImage);
            // The distance shows only when the target allows location and the server did not send
            // its literal unknown marker; otherwise a fixed unknown text is shown.
            if (permitted && !"未知".equals(homeInfo.getDistance())) {
                distanceText.setText(getString(R.string.personal_detail_distance,
                        homeInfo.getDistance()));
            } else {
                distanceText.setText("距离未知");
            }

            showAccountInfo(detailBean);
            // The voice row is only ever made visible here, never hidden, so a profile without
            // voice keeps the layout's own visibility.
            voiceUrl = userInfo.getVoice();
            if (!TextUtils.isEmpty(voiceUrl)) {
                soundPlayLayout.setVisibility(View.VISIBLE);
                voiceDuration = userInfo.getVoiceDuration();
                soundText.setText(DateUtils.formatAudioDuration(voiceDuration));
            }
        } else {
            // Male targets show registration days, hide the distance instead of replacing it when
            // location is not allowed, hide the account and chat icons, and relabel the bottom
            // button with the unlike text.
            dayText.setText("来晴天社区 " + detailBean.getRegisterDays() + " 天");
            if (permitted) {
                distanceText.setText(homeInfo.getDistance());
            } else {
                distanceText.setVisibility(View.GONE);
            }
            mIvAccount.setVisibility(View.GONE);
            mIvChat.setVisibility(View.GONE);
            mTvAccount.setText(R.string.personal_detail_navi_unlike);
            // getTag feeds the traits line through showTraits. bindTags below also uses getTag,
            // but only for female targets.
            List<String> tags = userInfo.getTag();
            showTraits(tags);
            String meetScene = userInfo.getMeetScene();
            if (!TextUtils.isEmpty(meetScene)) {
                programText.setText("交友节目：" + meetScene);
            } else {
                programText.setVisibility(View.GONE);
            }
        }

        likeCountText.setText(userInfo.getFavorNum() + "人喜欢");
        locationText.setText(userInfo.getLoginCityName());
        mTvDynamic.setText("动态（" + userInfo.getDynamicNum() + "）");
        // The album title changes only when photos exist; otherwise it keeps the layout's text.
        List<PhotoInfo> photoList = detailBean.getPhotoList();
        if (photoList != null && !photoList.isEmpty()) {
            mTvAlbum.setText("相册（" + photoList.size() + "）");
        }

        String nickname = TextHelper.removeNewlines(userInfo.getNickname());
        nickNameText.setText(nickname);

        onlineStatusView.setVisibility(homeInfo.getOnlineStatus() == 1 ? View.VISIBLE : View.GONE);

        // Favorite status 1 marks the like as on. updateLikeState stores that flag in the tag that
        // toggleLike reads.
        updateLikeState(homeInfo.getFavoriteStatus() == 1);

        bindTags(userInfo);
    }

    /**
     * Builds the chip list in a fixed order: profession, height, weight, then shape and getTag for
     * female targets or getCharacter for others; empty strings are skipped. Example: a female
     * target with only height, weight and two tags yields those four chips in that order.
     */
    public void bindTags(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<String> tags = new ArrayList<>();

        String profession = userInfo.getProfession();
        if (!TextUtils.isEmpty(profession)) {
            tags.add(profession);
        }
        String height = userInfo.getHeight();
        if (!TextUtils.isEmpty(height)) {
            tags.add(height);
        }
        String weight = userInfo.getWeight();
        if (!TextUtils.isEmpty(weight)) {
            tags.add(weight);
        }
        if (userInfo.getGender() == 1) {
            String shape = userInfo.getShape();
            if (!TextUtils.isEmpty(shape)) {
                tags.add(shape);
            }
            tags.addAll(userInfo.getTag());
        } else {
            tags.addAll(userInfo.getCharacter());
        }
        // A new adapter and layout manager replace any earlier ones on every call, so repeated
        // binds do not add chips twice.
        TagAdapter tagAdapter = new TagAdapter(tags);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tagRecycler.setAdapter(tagAdapter);
    }

    /**
     * Loads the same URL into the header avatar and the second avatar, which starts fully
     * transparent so the scroll listener can fade it in. The name goes to both the header and the
     * toolbar title. Called from initData with the intent's URL, and from bindInfo when that URL
     * was empty.
     */
    public final void loadHeader(String url, String name) {
        Glide.with(this).load(url)
                .apply(ImageOptions.defaultAvatarOptions())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .into(headPhotoIcon);
        mIvAvatar.setVisibility(View.VISIBLE);
        mIvAvatar.setImageAlpha(0);

        Glide.with(this).load(url)
                .apply(ImageOptions.defaultAvatarOptions())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .into(mIvAvatar);
        nickNameText.setText(name);
        mTvTitle.setText(name);
    }

    /**
     * Photos are handed to the adapter whenever any exist. Album unlock status 1 shows them plain,
     * and any other status lays the mask with the price button over them.
     */
    public final void bindAlbum() {
        List<PhotoInfo> photoList = detailBean.getPhotoList();
        if (photoList != null && !photoList.isEmpty()) {
            mTvNoPhoto.setVisibility(View.GONE);
            albumAdapter.setPhotos(photoList);
            LookInfo lookInfo = detailBean.getLookInfo();
            // Without look info the photos are set, but the mask and list visibility stay as they
            // were.
            if (lookInfo == null) {
                return;
            }
            if (lookInfo.getAlbumUseShowStatus() == 1) {
                //已解锁 直接查看
                mLayoutAlbumMask.setVisibility(View.GONE);
                mRecycler.setVisibility(View.VISIBLE);
            } else {
                mLayoutAlbumMask.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.VISIBLE);
                // The price text depends on the signed-in user: gender-1 viewers get the plain
                // price, everyone else gets the members-free suffix as well. Example: a coin fee
                // of 30 reads "unlock album (30 coins)".
                mTvPayAlbum.setText(String.format(Locale.CHINESE, userInfo.getGender() == 1
                        ? "解锁相册(%s金币)"
                        : "解锁相册(%s金币)，会员免费", detailBean.getPaymentInfo()
                        .getAlbum()
                        .getCoinFee()));
                mLayoutAlbumMask.setGravity(Gravity.CENTER);
            }
        } else {
            mTvNoPhoto.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mLayoutAlbumMask.setVisibility(View.GONE);
        }
    }

    /**
     * The prefix and the fallback text depend on the viewed user's gender. The appraise tabs
     * refresh at the end, so during a full bind they are shown only when checkAccess passes.
     */
    public final void bindSignature() {
        UserInfo userInfo = detailBean.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            if (userInfo.getGender() == 1) {
                introductionText.setText("个性签名：" + userInfo.getSignature());
            } else {
                introductionText.setText("他说：" + userInfo.getSignature());
            }
        } else {
            if (userInfo.getGender() == 1) {
                introductionText.setText("个性签名：不知道写什么耶，哥哥帮我想想~");
            } else {
                introductionText.setText("他说：小姐姐你好呀！");
            }
        }
        showAppraiseTabs(detailBean);
    }

    /**
     * Only female targets change the account button. The Weixin flag is checked before the QQ
     * flag, and account status 2, or no flag at all, puts the button into the hidden state.
     */
    public final void showAccountInfo(DetailBean detailBean) {
        LookInfo lookInfo = detailBean.getLookInfo();
        UserInfo userInfo = detailBean.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (lookInfo == null) {
            return;
        }
        if (userInfo.getGender() == 1) {
            int contactStatus = lookInfo.getAccountStatus();
            if (userInfo.getWeixinStatus() == 1) {
                if (contactStatus == 2) {
                    showAccountState("", false);
                } else {
                    showAccountState("微信", true);
                }
            } else if (userInfo.getQqStatus() == 1) {
                if (contactStatus == 2) {
                    showAccountState("", false);
                } else {
                    showAccountState("QQ", true);
                }
            } else {
                showAccountState("", false);
            }
        }
    }

    /**
     * Visible QQ relabels the button and its icon, and visible Weixin keeps the layout defaults.
     * The hidden state greys the text and swaps in the empty icon and the unlike background.
     */
    public final void showAccountState(String type, boolean visibility) {
        if (visibility) {
            if ("QQ".equals(type)) {
                mTvAccount.setText("她的QQ");
                mIvAccount.setImageResource(R.mipmap.personal_detail_qq);
            }
        } else {
            mTvAccount.setText("已隐藏");
            mTvAccount.setTextColor(ContextCompat.getColor(this, R.color.text_66));
            mIvAccount.setImageResource(R.mipmap.personal_detail_wechat_empty);
            mLlAccount.setBackgroundResource(R.drawable.shape_personal_detail_unlike_bg);
        }
    }

    /**
     * Screen reloads go through here: it shows the loading text, fetches the target's detail with
     * eventCode, and DetailLoadConsumer stores the result and calls handleRefresh with position.
     * Example: requestDetail(uid, 82) after an album unlock fetches everything again but rebinds
     * only the album.
     */
    public void requestDetail(int uid, final int position) {
        showMessage("加载中...");
        Disposable subscription = ApiService.getInstance()
                .fetchUserDetail(uid, eventCode)
                .subscribe(new DetailLoadConsumer(this, position), detailErrorHandler);
        disposables.add(subscription);
    }

    /**
     * Does nothing before the first load. Video status 1 plays the video directly; otherwise the
     * pay dialog for the video is built once, with this profile's avatar and fee.
     */
    public final void unlockVideo() {
        if (detailBean == null) {
            return;
        }
        if (detailBean.getLookInfo().getVideoUseShowStatus() == 1) {
            // Plays immediately, because video status 1 means the viewer already has access.
            AlbumPreviewActivity.openSingleUrl(this, detailBean.getVideo().getVideoUrl());
        } else {
            if (payVideoDialog == null) {
                payVideoDialog = new PayVideoDialog(this);
                DetailBean.PaymentInfoBean.ContactBean goddessVideo =
                        detailBean
                                .getPaymentInfo()
                                .getGoddessVideo();
                payVideoDialog.setData(detailBean.getUserInfo().getAvatar(), goddessVideo.getCoinFee()
                        , v -> {
                            // Creates the order for the video when this handler first builds a
                            // PayDialog; later taps only show the dialog again.
                            if (payDialog == null) {
                                payDialog = new PayDialog(this, disposables);
                                RequestOrder order = new RequestOrder();
                                order.setType(goddessVideo.getType());
                                order.setTitle("认证视频查看");
                                order.setBuid((int) detailBean.getUserInfo().getUid());
                                order.setAmount(goddessVideo.getCoinFee());
                                payDialog.bindOrder(order, (type, flag, outTradeNo) -> {
                                    // A successful payment marks the video unlocked in the held
                                    // bean and plays it without a reload, so the next tap goes
                                    // straight to playback.
                                    if (flag == PayManager.successCode) {
                                        detailBean.getLookInfo().setVideoUseShowStatus(1);
                                        AlbumPreviewActivity.openSingleUrl(this,
                                                detailBean.getVideo().getVideoUrl());
                                    }
                                });
                            }
                            payDialog.show();
                        });
            }
            payVideoDialog.show();

        }

    }

    /**
     * When idle it loads voiceUrl, shows the playing icon and registers this activity for
     * callbacks; while playing, it only restores the idle icon.
     */
    public final void toggleSoundPlay() {
        if (!AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().setDataSource(voiceUrl);
            Glide.with(this).load(R.mipmap.sound_play).into(soundPlayIcon);
            AudioPlayer.getInstance().setListener(this);
        } else {
            Glide.with(this).load(R.mipmap.personal_detail_sound_play).into(soundPlayIcon);
        }
        // play() runs in both branches; what it does while the player is already playing is
        // decided by AudioPlayer.
        AudioPlayer.getInstance().play();
    }

    /**
     * videoLayout exists only in the tabMode 1 header. The video row appears only when the profile
     * carries a non-empty video URL.
     */
    public final void showVideoCover() {
        if (videoLayout != null) {
            if (detailBean != null && detailBean.getVideo() != null) {
                DetailBean.VideoBean video = detailBean.getVideo();
                if (TextUtils.isEmpty(video.getVideoUrl())) {
                    return;
                }
                videoLayout.setVisibility(View.VISIBLE);
                Glide.with(this).load(video.getVideoBgimg())
                        .apply(ImageOptions.videoCoverOptions())
                        .into(videoIcon);
            }
        }
    }

    /**
     * more is the daily free allowance and remain is the number of views left. With views left,
     * the count is highlighted and the overlay disabled; at zero the overlay is enabled and the
     * used-up text is shown.
     */
    public final void showFreeLimitDialog(int more, int remain) {
        if (becomeMemberDialog == null) {
            becomeMemberDialog = new OverlayMainDialog(this);
            becomeMemberDialog.setListener(memberCenterListener);
            becomeMemberDialog.setConfirmText("成为会员");
            becomeMemberDialog.setCancelable(false);
        }
        trackClick("个人详情-查看次数弹窗", 6261);
        // The span starts at character 12, the length of the fixed prefix, and covers the digits
        // of remain. Example: remain 3 colours only index 12; remain 12 colours indices 12 and 13.
        if (remain > 0) {
            SpannableString spannableString =
                    new SpannableString("你今天免费的查看次数还剩" + remain + "次，非会员用户每天只能免费查看" + more + "位女士");
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color
                            .color_CEAA61)),
                    12, String.valueOf(remain).length() + 12,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            becomeMemberDialog.showContent(spannableString);
            becomeMemberDialog.setOverlayEnabled(false);
        } else {
            becomeMemberDialog.setOverlayEnabled(true);
            becomeMemberDialog.showContent("你今天免费的查看次数已用完非会员用户每天只能免费查看" + more + "位女士");
        }
        // Repeated calls only update the text of a dialog that is already open.
        if (becomeMemberDialog.isShowing()) {
            return;
        }
        becomeMemberDialog.show();
    }

    /**
     * The content is set once, when the dialog is created, from the profile at that moment; later
     * reloads do not update it.
     */
    public void showFemaleStatus() {
        if (detailBean == null) {
            return;
        }
        if (femaleStatusDialog == null) {
            femaleStatusDialog = new FemaleStatusDialog(this);
            UserInfo userInfo = detailBean.getUserInfo();
            femaleStatusDialog.showStatus(userInfo.getAvatar(), userInfo.getNickname(),
                    userInfo.getGoddessStatus());
        }
        femaleStatusDialog.show();
    }

    /**
     * Sends the uploaded photo's path with the view request. On success, ApplyViewConsumer shows
     * the info dialog and replaces the apply button with the sent note; on failure, a toast shows
     * the server message or a fallback.
     */
    public final void requestViewPermission(int buid, String path) {
        Disposable subscription = ApiService.getInstance()
                .updateImg(buid, path)
                .subscribe(new ApplyViewConsumer(this), new NetworkErrorHandler(
                        "/n3/uklc/wczvbj-vyyjq") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        String errorMessage = exception.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(
                                errorMessage)
                                ? "申请查看用户详情失败"
                                : errorMessage);
                    }
                });
        disposables.add(subscription);
    }

    /**
     * These consumers hold the activity through a WeakReference so that a pending request does not
     * keep a closed screen reachable, and they check the reference before touching it.
     */
    public static class ApplyViewConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public ApplyViewConsumer(PersonalDetailsActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {

            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity mActivity = activityRef.get();
                mActivity.showInfoDialog();
                mActivity.mTvLimitTip.setText("已发送申请，对方确认后你会收到消息提醒");
                mActivity.mTvApplyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The success toast shows even when the activity is gone; only hiding the loading text needs
     * the activity.
     */
    public static class SendResultConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public SendResultConsumer(PersonalDetailsActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {

            // Uses the application context, so the toast does not depend on this screen still
            // existing.
            ToastHelper.showCenter(App.getInstance(), "发送成功");
            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity mActivity = activityRef.get();
                mActivity.dismissMessage();
            }
        }
    }

    /**
     * Runs after checkPayResult confirms a purchase and maps the unlock code to a reload code: 66
     * to 86 (show accounts), 65 to 85 (open chat), 67 to 82 (album). Other codes do nothing. The
     * returned bean is ignored and the detail is fetched again.
     */
    public class UnlockStatusConsumer implements ThrowingConsumer<DetailBean> {

        public WeakReference<PersonalDetailsActivity> activityRef;
        public int position;

        public UnlockStatusConsumer(PersonalDetailsActivity activity, int datePosition) {

            activityRef = new WeakReference<>(activity);
            position = datePosition;
        }

        @Override
        public void accept(DetailBean detailBean) {

            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity mActivity = activityRef.get();
                if (position == 66) {
                    mActivity.requestDetail(mActivity.getIntent().getIntExtra("uid", 0), 86);
                } else if (position == 65) {
                    mActivity.requestDetail(mActivity.getIntent().getIntExtra("uid", 0), 85);
                } else if (position == 67) {
                    mActivity.requestDetail(mActivity.getIntent().getIntExtra("uid", 0), 82);
                }
            }
        }
    }

    /**
     * Handles free unlocks made through requestUnlock. Chat (65) and account (66) start a
     * background reload with code 84, which rebinds nothing, and then act at once on the held
     * bean. Album (67) reloads with code 82.
     */
    public static class UnlockSuccessConsumer implements ThrowingConsumer<DetailBean> {

        public WeakReference<PersonalDetailsActivity> activityRef;
        public int position;

        public UnlockSuccessConsumer(PersonalDetailsActivity activity, int datePosition) {

            activityRef = new WeakReference<>(activity);
            position = datePosition;
        }

        @Override
        public void accept(DetailBean detailBean) {

            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity mActivity = activityRef.get();
                switch (position) {
                    case 65:
                        if (mActivity.startCode == 116) {
                            EventTracker.track("点喜欢的系统消息-去看看-私聊弹窗-解锁成功", 3507);
                            EventTracker.trackView(mActivity, "system_like_look_private_success");
                        }
                        mActivity.requestDetail(mActivity.getIntent()
                                .getIntExtra("uid", 0), 84);
                        // Copies the newly unlocked contact info into the held bean, so the chat
                        // step works on current data before the reload replaces it.
                        mActivity.detailBean.getLookInfo()
                                .setContactInfo(detailBean.getLookInfo()
                                        .getContactInfo());
                        Intent intent = new Intent(mActivity, ChatMessageActivity.class);
                        intent.putExtra("uid", mActivity.detailBean.getUserInfo()
                                .getUid());
                        intent.putExtra("sessionId", mActivity.detailBean.getYunInfo()
                                .getAccid());
                        // The chat title comes from the NIM user cache for the target's account
                        // id. When the cache has no entry, the name extra is left out.
                        com.netease.nimlib.sdk.uinfo.model.UserInfo userInfo = NIMClient.getService(
                                UserService.class).getUserInfo(mActivity.detailBean.getYunInfo()
                                .getAccid());
                        if (userInfo != null) {
                            intent.putExtra("name", userInfo.getName());
                        }
                        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                        mActivity.startActivity(intent);
                        break;
                    case 66:
                        if (mActivity.startCode == 116) {
                            EventTracker.track("点喜欢的系统消息-去看看-社交账号弹窗-解锁成功", 3509);
                            EventTracker.trackView(mActivity, "system_like_look_account_success");
                        }
                        EventTracker.track("用户详情-社交账号-解锁成功", 3504);
                        EventTracker.trackView(mActivity, "detail_account_unlock_success");
                        mActivity.requestDetail(mActivity.getIntent().getIntExtra("uid", 0), 84);
                        // Routes the same way as handleRefresh code 86, except that the account
                        // dialog reads the contact info from this unlock response.
                        if (mActivity.detailBean.getLookInfo().getAccountStatus() == 2) {
                            mActivity.openChat();
                            return;
                        }
                        if (mActivity.detailBean.getUserInfo().getQqStatus() != 1
                                && mActivity.detailBean.getUserInfo().getWeixinStatus() != 1) {
                            //隐藏了直接私聊
                            mActivity.openChat();
                            return;
                        }
                        LookInfo.ContactInfoBean contactInfo =
                                detailBean.getLookInfo().getContactInfo();
                        UserInfo userInfo1 = mActivity.detailBean.getUserInfo();
                        mActivity.showAccountDialog(
                                TextHelper.removeNewlines(userInfo1.getNickname()),
                                userInfo1.getAvatar(),
                                contactInfo.getWeixin(), contactInfo.getQq());
                        break;
                    case 67:
                        mActivity.requestDetail(mActivity.getIntent().getIntExtra("uid", 0), 82);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Success path of requestDetail. The order matters: the bean is replaced first because
     * handleRefresh reads it, and the loading text is hidden last.
     */
    public static class DetailLoadConsumer implements ThrowingConsumer<DetailBean> {

        public WeakReference<PersonalDetailsActivity> activityRef;
        public int position;

        public DetailLoadConsumer(PersonalDetailsActivity activity, int datePosition) {

            activityRef = new WeakReference<>(activity);
            position = datePosition;
        }

        @Override
        public void accept(DetailBean detailBean) {

            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity mActivity = activityRef.get();
                // Written before handleRefresh so that every bind step sees the fresh profile.
                mActivity.detailBean = detailBean;
                mActivity.handleRefresh(position);
                mActivity.dismissMessage();
            }
        }
    }

    /**
     * favoriteAction is the status before the toggle. 1 means the like was removed, so the held
     * status becomes 0 and the icon turns off; any other value sets it to 1 and turns the icon on.
     * The server's new count replaces the label, and the status is saved in UserCollectDb under
     * the target uid.
     */
    public static class FavoriteConsumer implements ThrowingConsumer<FavoriteBean> {

        public WeakReference<PersonalDetailsActivity> activityRef;
        public int favoriteAction;

        public FavoriteConsumer(PersonalDetailsActivity activity, int action) {

            activityRef = new WeakReference<>(activity);
            favoriteAction = action;
        }

        @Override
        public void accept(FavoriteBean favoriteBean) {

            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity mActivity = activityRef.get();
                if (mActivity.detailBean != null) {
                    // The icon update below also runs when detailBean is null, while the status,
                    // count and database write need the bean.
                    if (favoriteAction == 1) {
                        mActivity.detailBean.getHomeInfo().setFavoriteStatus(0);
                    } else {
                        mActivity.detailBean.getHomeInfo().setFavoriteStatus(1);
                    }
                    mActivity.likeCountText.setText(favoriteBean.favorNum + "人喜欢");

                    //操作成功维护数据库
                    UserCollectBean collectBean = new UserCollectBean();
                    collectBean.setUid(mActivity.detailBean.getUserInfo().getUid());
                    collectBean.setFavoriteStatus(mActivity.detailBean.getHomeInfo().getFavoriteStatus());
                    // Saves the result locally only after the server has accepted the toggle.
                    UserCollectDb.getInstance().getDao().save(collectBean);
                }
                mActivity.updateLikeState(favoriteAction != 1);
            }
        }
    }

    /**
     * A ret of 0 counts as success; only then do the flag and the held black status change. A
     * non-zero ret toasts the failure even when the activity is gone.
     */
    public static class RemoveBlacklistConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public RemoveBlacklistConsumer(PersonalDetailsActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {

            if (resultObject.getRet() == 0) {
                if (activityRef != null && activityRef.get() != null) {
                    PersonalDetailsActivity mActivity = activityRef.get();
                    mActivity.blacklisted = false;
                    mActivity.detailBean.getHomeInfo().setBlackStatus(0);
                    ToastHelper.showBottom(App.getInstance(), "已将对方移出黑名单");
                }
            } else {
                ToastHelper.showBottom(App.getInstance(), "移出黑名单失败，请重试");
            }
        }
    }

    /**
     * Mirror of removal: success sets blacklisted and black status 1, which showMoreDialog reads
     * as blocked by the viewer. The profile overlay is not redrawn until the next full bind.
     */
    public static class AddBlacklistConsumer implements ThrowingConsumer<ResultObject> {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public AddBlacklistConsumer(PersonalDetailsActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {

            if (resultObject.getRet() == 0) {
                if (activityRef != null && activityRef.get() != null) {
                    PersonalDetailsActivity mActivity = activityRef.get();
                    mActivity.blacklisted = true;
                    mActivity.detailBean.getHomeInfo().setBlackStatus(1);
                    ToastHelper.showBottom(App.getInstance(), "拉黑成功");
                }
            } else {
                ToastHelper.showBottom(App.getInstance(), "拉黑失败，请重试");
            }
        }
    }

    /**
     * Receives the result of uploading the picked photo for the view request.
     */
    public static class UploadCallback implements ImageCallback {

        public WeakReference<PersonalDetailsActivity> activityRef;

        public UploadCallback(PersonalDetailsActivity activity) {

            activityRef = new WeakReference<>(activity);
        }

        /**
         * Forwards its int to the progress dialog, but only while that dialog is showing.
         */
        @Override
        public void onFailure(int progress) {

            if (activityRef != null && activityRef.get() != null) {
                UploadProgressDialog uploadDialog = activityRef.get().uploadDialog;
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.setProgress(progress);
                }
            }
        }

        @Override
        public void onSuccess(List<OSSImageBean> keys, int indexs) {

            if (activityRef != null && activityRef.get() != null) {
                PersonalDetailsActivity mActivity = activityRef.get();
                // An empty key list ends the upload with an error toast and skips the request.
                // Otherwise only the first key's URL is sent, for the target uid from detailBean.
                if (keys.isEmpty()) {
                    mActivity.dismissLoading();
                    ToastHelper.showBottom(App.getInstance(), "上传照片失败，请重试");
                    return;
                }
                activityRef.get().requestViewPermission((int) mActivity.detailBean.getUserInfo()
                        .getUid(), keys.get(0)
                        .getUrl());
                mActivity.dismissLoading();
            }
        }
    }

    /**
     * The position is divided by 1000 before formatting, so 65,400 is shown as 65 formatted by
     * DateUtils, the same scale as voiceDuration.
     */
    @Override
    public void onProgress(final long audioCurrentPostion) {

        soundText.setText(DateUtils.formatAudioDuration((int) (audioCurrentPostion
                / 1000L)));
    }

    @Override
    public void onError(AppException e) {


    }

    @Override
    public void onReady() {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayPaused() {

    }

    /**
     * Spends a free look: pos 66 sends buid code 2, pos 65 sends 1, anything else 0. Callers pass
     * type 5 for chat and account and 3 for album. On success, UnlockSuccessConsumer continues the
     * flow for pos.
     */
    public final void requestUnlock(final int buid, final int type, final int pos) {
        int buidCode = 0;
        if (pos == 66) {
            buidCode = 2;
        } else if (pos == 65) {
            buidCode = 1;
        }
        Disposable subscription = ApiService.getInstance().fetchUserDetailWithLook(buid, type,
                buidCode)
                .subscribe(new UnlockSuccessConsumer(this, pos), new NetworkErrorHandler("/n3/uklc/wczvbj-nby-jkkp") {
                    @Override
                    public void handleForestException(ForestException exception) {

                        String errorMessage = exception.getMessage();
                        ToastHelper.showBottom(App.getInstance(),
                                TextUtils.isEmpty(errorMessage) ? "获取用户信息失败，请重试" : errorMessage);
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Stores the liked flag as the view tag, which toggleLike later casts back to a boolean, and
     * swaps the heart icon.
     */
    public final void updateLikeState(boolean liked) {
        likeLayout.setTag(liked);
        if (liked) {
            likeIcon.setImageResource(R.mipmap.personal_detail_like_pre);
        } else {
            likeIcon.setImageResource(R.mipmap.personal_detail_like_nor);
        }
        // In the male layout (tabMode 0), the bottom account button doubles as the like button
        // and carries the same tag.
        if (CityFragment.tabMode == 0) {
            mLlAccount.setTag(liked);
            if (liked) {
                mLlAccount.setBackgroundResource(R.drawable.shape_personal_detail_unlike_bg);
                mTvAccount.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                mTvAccount.setText(R.string.personal_detail_navi_like);
            } else {
                mLlAccount.setBackgroundResource(R.drawable.shape_personal_detail_like_bg);
                mTvAccount.setTextColor(ContextCompat.getColor(this, R.color.red_F24179));
                mTvAccount.setText(R.string.personal_detail_navi_unlike);
            }
        }
    }

    /**
     * View events go out only for a gender-0 signed-in user; for anyone else, or while userInfo is
     * null, nothing is sent.
     */
    public final void trackEvent(String event) {

        if (userInfo != null) {
            if (userInfo.getGender() == 0) {
                EventTracker.trackView(this, event);
            }
        }
    }

    /**
     * Sends the seconds since enterTime with the entrance and, once loaded, the target uid.
     */
    public final void trackStayTime() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("stay_time", (System.currentTimeMillis() - enterTime) / 1000L);
        params.put("entrance", entrance);
        if (detailBean != null && detailBean.getUserInfo() != null) {
            params.put("buid", detailBean.getUserInfo().getUid());
        }
        // Only entrances 1, 2 and 3 have an event, so any other entrance sends nothing. The -4
        // code was folded into 1 in initData and reports as the first entrance.
        switch (entrance) {
            case 1:
                EventTracker.trackMap("首页-查看他人资料页面停留", 7002, params);

                break;
            case 2:
                EventTracker.trackMap("约会-查看他人资料页面停留", 7102, params);
                break;
            case 3:
                EventTracker.trackMap("消息-查看他人资料页面停留", 7202, params);
                break;
            default:
                break;
        }
    }

    /**
     * Shorthand for trackEventWithParams with an empty map.
     */
    public void trackClick(String event, int pageCode) {

        trackEventWithParams(event, pageCode, new TreeMap<>());
    }

    /**
     * Same gender-0 gate as trackEvent, but with a parameter map attached.
     */
    public final void trackView(String label, TreeMap<String, Object> map) {

        if (userInfo != null) {
            if (userInfo.getGender() == 0) {
                EventTracker.trackWithMap(this, label, map);
            }
        }
    }

    /**
     * Adds is_vip for gender-0 users and then sends the page event with the entrance and the
     * target uid, or 0 before the detail has loaded. The params map passed in is changed.
     */
    public void trackEventWithParams(String viewLabel, int pageCode,
                                     TreeMap<String, Object> params) {

        if (userInfo != null) {
            if (userInfo.getGender() == 0) {
                params.put("is_vip", userInfo.getIsVip());
            }
        }
        if (detailBean != null) {
            EventTracker.trackPage(viewLabel, pageCode, entrance, detailBean.getUserInfo()
                    .getUid(), params);
        } else {
            EventTracker.trackPage(viewLabel, pageCode, entrance, 0L, params);
        }
    }

    /**
     * Must run after initViews, which creates disposables and the header views. Order: register
     * the UserCenter receiver, start the like stream, read the signed-in user, then read the
     * intent and start the first load with code 81.
     */
    public final void initData() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(".UserCenter");
        // Registered as not exported, so only this app's broadcasts reach it. onDestroy
        // unregisters it unconditionally, so this registration must stay ahead of the early return
        // below.
        registerReceiver(userCenterReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED);

        favoriteSubject = PublishSubject.create();
        // Subscribed before any like can be tapped, so toggleLike always finds a subject to push
        // to.
        Disposable subscription = favoriteSubject.throttleWithTimeout(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::toggleFavorite);
        disposables.add(subscription);

        userInfo = UserManager.getInstance()
                .getUser(KvStore.getLong("uid", 0L));
        // Without a signed-in user the rest is skipped: no appraise adapter, no intent parsing and
        // no detail request, so the screen stays empty.
        if (userInfo == null) {
            ToastHelper.showBottom(App.getInstance(), "数据错误");
            return;
        }
        appraiseAdapter = new AppraiseAdapter();
        mRvAppraise.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvAppraise.setAdapter(appraiseAdapter);
        Intent intent = getIntent();

        // A URL in the intent lets the header show before the detail arrives, and bindInfo then
        // leaves the header alone.
        url = ImageUrlUtils.toFullUrl(intent.getStringExtra("url"));
        if (!TextUtils.isEmpty(url)) {
            String str = intent.getStringExtra("name");
            str = TextHelper.removeNewlines(str);
            loadHeader(url, str);
        }
        // The raw code stays in eventCode for the detail request, while entrance, used in
        // tracking, folds -4 into 1.
        entrance = intent.getIntExtra("eventCode", 0);
        eventCode = entrance;
        if (entrance == -4) {
            entrance = 1;
        }
        int uid = intent.getIntExtra("uid", 0);
        EventTracker.trackPageEnter("个人详情-查看", 3001, entrance, uid);
        requestDetail(uid, 81);

        // On the first open of the day, a gender-0 user reports gender once and today's date is
        // stored under a per-user key. The static flag is cleared so that later screens skip this
        // step.
        if (userInfo.getGender() == 0
                && MainActivity.firstOpenToday) {
            MainActivity.firstOpenToday = false;
            ApiService.getInstance()
                    .reportGender(userInfo.getGender());
            KvStore.putString("isTodayFirst" + userInfo.getUid(), MainActivity.todayDate);
        }

        // Schedules the appraise-tab click one second after start when the screen was launched
        // with the appraise flag.
        if (intent.getBooleanExtra("mIsAppraise", false)) {
            mLlContent.postDelayed(appraiseRunnable, 1000L);
        }
        // Read after the first request has been started; the unlock flows read startCode only
        // later, on user action.
        startCode = intent.getIntExtra("startCode", -1);
        if (startCode == 115) {
            blacklisted = true;
        }
    }

    /**
     * Joins the tags with single spaces after the fixed prefix, and hides the line for a null or
     * empty list. Example: [a, b, c] becomes the prefix followed by "a b c".
     */
    public final void showTraits(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            characteristicText.setVisibility(View.GONE);
        } else {
            StringBuilder tagBuilder = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                if (i != 0) {
                    tagBuilder.append(" ");
                }
                String tag = tags.get(i);
                tagBuilder.append(tag);
            }
            characteristicText.setText("他喜欢的特质：" + tagBuilder.toString());
        }
    }

    public final void dismissDialog(Dialog dialog) {
        // Null or hidden dialogs are ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Run from onDestroy so that the listed dialogs are not left showing over a destroyed
     * activity.
     */
    public final void dismissDialogs() {
        dismissDialog(photoRequestDialog);
        dismissDialog(infoDialog);
        dismissDialog(chatPayDialog);
        dismissDialog(payDetailDialog);
        dismissDialog(verifyDialog);
        dismissDialog(payDialog);
        dismissDialog(accountDialog);
        dismissDialog(becomeMemberDialog);
        dismissDialog(blackDialog);
        dismissDialog(moreDialog);
        dismissDialog(shareDialog);
        dismissDialog(loadingDialog);
        dismissDialog(uploadDialog);
        dismissDialog(unlockPayDialog);
    }

    /**
     * Order matters: ButterKnife binds the views that initViews uses, initViews creates
     * disposables and the header fields before initData, and initListeners needs bannerHeight and
     * those header fields.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        App.registerActivity(this);
        blacklisted = false;
        enterTime = System.currentTimeMillis();
        setContentView(R.layout.activity_personal_details);
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
        // The account button is hidden whenever AppLogger.wxSwitch is false, whatever the profile
        // contains.
        if (!AppLogger.wxSwitch) {
            mLlAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Transparent status bar with dark icons and no fitting of system windows, so the header can
     * extend under the status bar.
     */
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
     * Tracks stay time first, while detailBean is still set. Then it closes the dialogs, releases
     * the shared player, removes the pending appraise click, disposes the requests and unregisters
     * the receiver.
     */
    @Override
    public void onDestroy() {
        trackStayTime();
        dismissDialogs();
        AudioPlayer.getInstance().release();
        if (mLlContent != null) {
            mLlContent.removeCallbacks(appraiseRunnable);
        }

        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        unregisterReceiver(userCenterReceiver);

        ImageUploader.release();
        super.onDestroy();
        App.unregisterActivity(this);
    }

    /**
     * Starts a one-to-one chat with the target's IM account.
     */
    public final void openChat() {
        Intent intent = new Intent(this, ChatMessageActivity.class);
        intent.putExtra("sessionId", detailBean.getYunInfo().getAccid());
        intent.putExtra("name", detailBean.getYunInfo().getName());
        intent.putExtra("uid", detailBean.getUserInfo().getUid());
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        // Also fires a reload with code 84, which only refreshes detailBean without rebinding
        // views.
        requestDetail(getIntent().getIntExtra("uid", 0), 84);
        startActivity(intent);
    }

    /**
     * Decides whether the profile may be shown and lays out blocking views instead of content. A
     * null homeInfo returns false with no overlay at all.
     */
    public final boolean checkAccess() {
        HomeInfo homeInfo = detailBean.getHomeInfo();
        if (homeInfo == null) {
            return false;
        }

        UserInfo userInfo = detailBean.getUserInfo();
        // Black status 2 covers the content with the blocked-by-target note and returns false,
        // which skips the signature and album binds.
        if (homeInfo.getBlackStatus() == 2) {
            if (userInfo.getGender() == 0) {
                mLayoutBlack.setText("你已被拉黑，无法查看他的资料");
            } else {
                mLayoutBlack.setText("你已被拉黑，无法查看她的资料");
            }
            mLayoutBlack.setVisibility(View.VISIBLE);
            mLayoutNavi.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.GONE);
            mLlViewPagerContent.setVisibility(View.GONE);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(
                    0)
                    .getLayoutParams();
            // Scroll flags 0 keep the app bar fixed while the overlay shows.
            layoutParams.setScrollFlags(0);
            return false;
        } else if (homeInfo.getBlackStatus() == 3 || homeInfo.getBlackStatus() == 1) {
            // Status 1 or 3 shows the blocked-by-viewer note but returns true, so handleRefresh
            // still binds the signature and album behind the overlay.
            if (userInfo.getGender() == 0) {
                mLayoutBlack.setText("对方已被你拉黑，无法查看他的资料");
            } else {
                mLayoutBlack.setText("对方已被你拉黑，无法查看她的资料");
            }
            mLayoutBlack.setVisibility(View.VISIBLE);
            mLayoutNavi.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            mLlViewPagerContent.setVisibility(View.GONE);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(
                    0)
                    .getLayoutParams();
            layoutParams.setScrollFlags(0);
            ToastHelper.showBottom(this, "该用户已被你拉黑");
            return true;
        } else if (userInfo.getPrivacyStatus() == 4) {
            // Privacy status 4 closes the screen after a toast.
            ToastHelper.showBottom(App.getInstance(), "该用户已隐身");
            finish();
            return false;
        } else if (userInfo.getPrivacyStatus() == 3) {
            // Under privacy status 3, show-detail 0 means a request is already pending and 1 means
            // one can be sent; other values fall through to the normal view.
            if (homeInfo.getShowDetailStatus() == 0) {
                mLayoutLimit.setVisibility(View.VISIBLE);
                mTvLimitTip.setText("已发送申请，对方确认后你会收到消息提醒");
                mTvApplyView.setVisibility(View.GONE);
                mLayoutNavi.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.GONE);
                mLlViewPagerContent.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(
                        0)
                        .getLayoutParams();
                layoutParams.setScrollFlags(0);
                return false;
            } else if (homeInfo.getShowDetailStatus() == 1) {
                mLayoutLimit.setVisibility(View.VISIBLE);
                String ta = userInfo.getGender() == 1 ? "她" : "他";
                mTvLimitTip.setText(String.format("%s设置了限制，查看资料需要请求%s的同意", ta, ta));
                mTvApplyView.setVisibility(View.VISIBLE);
                mLayoutNavi.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                mLlViewPagerContent.setVisibility(View.GONE);
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mAppBarLayout.getChildAt(
                        0)
                        .getLayoutParams();
                layoutParams.setScrollFlags(0);
                return false;
            }

        }
        mLayoutNavi.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Shared click handler for the bound buttons.
     */
    @OnClick({R.id.ll_account, R.id.iv_back, R.id.iv_share, R.id.iv_more, R.id.tv_appraise,
            R.id.bt_apply_view, R.id.bt_pay_album, R.id.ll_chat})
    public void onViewClicked(View view) {

        // ClickThrottle drops repeated taps per view id. Back works before the profile loads, and
        // every other action needs detailBean and its user info.
        if (ClickThrottle.shouldThrottle(view.getId())) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
            return;
        }
        //检查详情是否为空
        if (detailBean == null || detailBean.getUserInfo() == null) {
            ToastHelper.showBottom(App.getInstance(), "获取用户详情失败，无法操作");
            return;
        }
        switch (view.getId()) {
            // Direct chat when AppLogger allows it. Otherwise female viewers not at verify status
            // 2 must verify first, viewers with no account string go through the popup check, and
            // everyone else goes to handleContactAction with 65.
            case R.id.ll_chat:
                trackClick("个人详情-私聊", 3201);
                if (AppLogger.isDirectChatEnabled()) {
                    openChat();
                } else if (userInfo.getGender() == 1
                        && userInfo.getVerifyStatus() != 2) {
                    showVerifyDialog();
                } else if (TextUtils.isEmpty(userInfo.getAccount())) {
                    checkPopup();
                } else {
                    handleContactAction(65);
                }
                break;
            case R.id.ll_account:
                // tabMode 1 treats this button as the contact-account unlock (66); the other mode
                // treats it as the like toggle and reads the liked flag from its tag.
                if (CityFragment.tabMode == 1) {
                    EventTracker.track("用户详情-社交账号按键", 3502);
                    EventTracker.trackView(this, "detail_account_click");
                    handleContactAction(66);
                } else {
                    EventTracker.track("用户详情-男-喜欢按键", 3501);
                    EventTracker.trackView(this, "detail_male_like_click");
                    toggleLike(view.getTag());
                }
                break;
            case R.id.iv_share:
                trackClick("个人详情-分享", 3305);
                showShareDialog();
                break;
            case R.id.iv_more:
                trackClick("个人详情-更多操作", 3401);
                showMoreDialog();
                break;
            case R.id.bt_apply_view:
                showPhotoRequestDialog();
                break;
            case R.id.head_photo:
                trackClick("个人详情-查看头像", 3405);
                UserInfo userInfo = detailBean.getUserInfo();
                AlbumPreviewActivity.openWithNarrowUrl(this, TextUtils.isEmpty(userInfo.getBlurAvatar())
                        ? userInfo.getAvatar()
                        : userInfo.getBlurAvatar(), userInfo.getAvatar());
                break;
            case R.id.bt_pay_album:
                //付费相册
                trackClick("首页进入个人详情-付费相册", 3007);
                LookInfo lookInfo = detailBean.getLookInfo();
                UserInfo userInfo1 = detailBean.getUserInfo();
                DetailBean.PaymentInfoBean paymentInfo = detailBean.getPaymentInfo();
                if (lookInfo == null || userInfo1 == null || paymentInfo == null) {
                    return;
                }
                // Free album looks are offered to verified female viewers and to VIPs while the
                // remaining count is above zero. Everyone else sees the paid offer at the album
                // price.
                int remain = lookInfo.getUseLookCount();
                if (remain > 0
                        && this.userInfo.getGender() == 1 && this.userInfo.getVerifyStatus() > 0) {
                    //展示查看弹窗
                    showUnlockDialog(remain, 67);
                } else if (this.userInfo.getIsVip() == 1 && remain > 0) {
                    //展示查看弹窗
                    showUnlockDialog(remain, 67);
                } else {
                    //展示付费弹窗
                    showUnlockPay(paymentInfo.getAlbum()
                            .getCoinFee(), 67);
                }
                break;
            case R.id.tv_appraise:
                trackClick("个人详情-评价", 3101);
                if (detailBean == null || detailBean.getUserInfo() == null || detailBean.getHomeInfo()
                        == null) {
                    return;
                }
                // Appraise status 2 only adds a toast; the dialog opens either way.
                if (detailBean.getHomeInfo().getAppraiseStatus() == 2) {
                    ToastHelper.showBottom(App.getInstance(), "你还没有解锁过ta的私聊，无法评价");
                }
                showAppraiseDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Created once, with a listener that rereads the signed-in user after an appraisal and reloads
     * with code 87 to refresh the tabs. Each call hands it the current detailBean.
     */
    public final void showAppraiseDialog() {
        if (detailBean == null) {
            return;
        }
        if (appraiseDialog == null) {
            appraiseDialog = new AppraiseDialog(this, detailBean);
            appraiseDialog.setOnAppraiseListener(() -> {
                userInfo = UserManager.getInstance().getUser(KvStore.getLong("uid", 0L));
                requestDetail((int) detailBean.getUserInfo().getUid(), 87);
            });
        }
        appraiseDialog.setDetailBean(detailBean);

        if (appraiseDialog.isShowing()) {
            return;
        }
        appraiseDialog.show();
    }

    public final void showInfoDialog() {
        if (infoDialog == null) {
            infoDialog = new ExtraDialog(this);
        }
        if (infoDialog.isShowing()) {
            return;
        }
        infoDialog.show();
    }

    /**
     * The name and avatar are fixed when the dialog is first built; later calls only update the
     * accounts and the after-unlock text.
     */
    public final void showAccountDialog(String nickName, String imageUrl, String WeChatAccount,
                                        String qqAccount) {

        if (accountDialog == null) {
            accountDialog = new DisplayAccountDialog(this, accountListener, nickName, imageUrl);
        }
        int accountType;
        boolean wxStatus = false;
        UserInfo userInfo = detailBean.getUserInfo();
        if (userInfo.getWeixinStatus() == 1) {
            wxStatus = true;
        }
        boolean qqStatus = false;
        if (userInfo.getQqStatus() == 1) {
            qqStatus = true;
        }
        // Account type 3 means both the Weixin and QQ flags are set, 1 Weixin only, 2 QQ only and
        // 4 neither.
        if (wxStatus && qqStatus) {
            accountType = 3;
        } else if (wxStatus) {
            accountType = 1;
        } else if (qqStatus) {
            accountType = 2;
        } else {
            accountType = 4;
        }
        String s = null;
        // The after-unlock text stays null when the profile has no unlock descriptions.
        if (detailBean != null && detailBean.getUnlockDesc() != null) {
            s = detailBean.getUnlockDesc().getUnlockContactAfter();
        }
        accountDialog.updateAccount(accountType, WeChatAccount, qqAccount, s);
        if (accountDialog.isShowing()) {
            return;
        }
        accountDialog.show();
    }

    /**
     * Report opens the report screen for the target uid. Submit sends the typed message through
     * sendAccountMessage.
     */
    public DisplayAccountDialog.AccountActionListener accountListener =
            new DisplayAccountDialog.AccountActionListener() {
                @Override
                public void onReport() {
                    Intent intent = new Intent(PersonalDetailsActivity.this,
                            PersonalDetailReportActivity.class);
                    intent.putExtra("uid", (int) detailBean.getUserInfo().getUid());
                    PersonalDetailsActivity.this.startActivity(intent);
                }

                @Override
                public void onSubmit(String message) {

                    sendAccountMessage(message);
                }
            };

    /**
     * Shows the sending text and posts a private message to the target. Success toasts and hides
     * the text; failure hides it and toasts the server message or a fallback.
     */
    public final void sendAccountMessage(String message) {
        showMessage("发送中...");
        Disposable subscription = ApiService.getInstance()
                .sendPrivateMessage((int) detailBean.getUserInfo()
                        .getUid(), message)
                .subscribe(new SendResultConsumer(this), new NetworkErrorHandler(
                        "/n3/uklc/dcfw-skfzvsz") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        dismissMessage();
                        String message = exception.getMessage();
                        ToastHelper.showBottom(App.getInstance(),
                                TextUtils.isEmpty(message) ? "发送社交帐号失败" : message);
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Built once and reused; a second call while it is open does nothing.
     */
    public final void showShareDialog() {

        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.show();
    }

    /**
     * The listener is attached once, but the black flag is recomputed from the current detail on
     * each call. Toggling from blocked unblocks at once, while toggling from unblocked asks for
     * confirmation first.
     */
    public final void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = new MoreDialog(this, new MoreDialog.MoreDialogListener() {
                @Override
                public void onAnonymousReport() {

                    trackClick("个人详情-更多操作-匿名举报", 3403);
                    Intent intent = new Intent(PersonalDetailsActivity.this,
                            PersonalDetailReportActivity.class);
                    intent.putExtra("uid", (int) detailBean.getUserInfo().getUid());
                    PersonalDetailsActivity.this.startActivity(intent);
                }

                @Override
                public void cancel() {
                    trackClick("个人详情-更多操作-取消", 3404);
                }

                @Override
                public void onBlackToggled(boolean isBlack) {
                    trackClick("个人详情-更多操作-拉黑", 3402);
                    if (isBlack) {
                        removeFromBlacklist((int) detailBean.getUserInfo().getUid());
                    } else {
                        showBlackDialog(mToolbar);
                    }
                }
            });
        }
        // Black status 1 or 3 counts as blocked by the viewer, the same pair that checkAccess
        // treats as the viewer's own block.
        moreDialog.setBlack(detailBean.getHomeInfo().getBlackStatus() == 1
                || detailBean.getHomeInfo().getBlackStatus() == 3);
        if (moreDialog.isShowing()) {
            return;
        }
        moreDialog.show();
    }

    /**
     * Carries the current unlock type and title between showUnlockPay and the pay-detail dialog's
     * button handlers.
     */
    public class UnlockAction {

        public int type;
        public String title;

        public UnlockAction() {
        }

        public void setType(int type) {

            this.type = type;
        }

        public void setTitle(String title) {

            this.title = title;
        }

        /**
         * Opens the member centre for result 49 with the unlock type as the recharge code.
         * onActivityResult reloads with code 83 after an OK result.
         */
        public void openMemberCenter() {

            Intent intent = new Intent(PersonalDetailsActivity.this,
                    MemberCenterActivity.class);
            intent.putExtra("eventCode", 7);
            intent.putExtra("rechargeCode", type);
            if (detailBean != null) {
                intent.putExtra("buidCode", detailBean.getUserInfo()
                        .getUid());
            }
            PersonalDetailsActivity.this.startActivityForResult(intent, 49);
            switch (type) {
                case 65:
                    trackClick("个人详情-解锁私聊弹窗-会员免费私聊", 6204);
                    break;
                case 66:
                    trackClick("个人详情-社交账号-会员免费查看", 6244);
                    break;
                case 67:
                    trackClick("个人详情-付费相册弹窗-会员免费查看", 6224);
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens verification for result 51. After an OK result the signed-in user is reread and
         * the detail reloaded.
         */
        public void openVerify() {

            Intent intent = new Intent(PersonalDetailsActivity.this, VerifyActivity.class);
            intent.putExtra("eventCode", 6);
            PersonalDetailsActivity.this.startActivityForResult(intent, 51);
        }

        /**
         * Album unlocks (67) use pay type 3 and chat and account unlocks use 5, the same split as
         * the types checkPayResult sends.
         */
        public void payForView() {
            int payType = 3;
            if (type != 67) {
                payType = 5;
            }
            showPayDialog(type, payType, title);
            switch (type) {
                case 65:
                    trackClick("个人详情-解锁私聊弹窗-付费查看", 6203);
                    break;
                case 66:
                    trackClick("个人详情-社交账号-付费查看", 6243);
                    break;
                case 67:
                    trackClick("个人详情-付费相册弹窗-付费查看", 6223);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listener of the free-limit dialog. Confirming opens the member centre for result 52.
     */
    public CancelableProgress memberCenterListener = new CancelableProgress() {
        @Override
        public void onProgress(int progress) {

            Intent intent = new Intent(PersonalDetailsActivity.this,
                    MemberCenterActivity.class);
            intent.putExtra("eventCode", 7);
            if (detailBean != null) {
                intent.putExtra("buidCode", detailBean.getUserInfo()
                        .getUid());
            }
            PersonalDetailsActivity.this.startActivityForResult(intent, 52);
            trackClick("个人详情-查看次数弹窗-开通会员", 6263);
        }

        @Override
        public void cancel() {

            trackClick("个人详情-查看次数弹窗-取消", 6262);
            if (detailBean != null) {
                LookInfo lookInfo = detailBean.getLookInfo();
                // Cancelling closes the whole screen once no free views remain, since the dialog
                // itself cannot be cancelled.
                if (lookInfo != null && lookInfo.getUseDetailCount() <= 0) {
                    PersonalDetailsActivity.this.finish();
                }
            }
        }
    };

    /**
     * Offers a free unlock while looks remain. The title and button text come from the server's
     * unlock descriptions, chosen by pos and the viewer's gender.
     */
    public final void showUnlockDialog(int remain, int pos) {

        if (chatPayDialog == null) {
            chatPayDialog = new PersonalDetailPayDialog(this);
        }
        // The callback is replaced on every call so that it captures the current pos. Confirming
        // spends a look with type 5 for chat and account, or 3 for the album.
        chatPayDialog.setCallback(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {
                if (pos == 66) {
                    trackClick("个人详情-社交账号-弹窗-使用", 3302);
                    requestUnlock((int)
                            detailBean.getUserInfo()
                                    .getUid(), 5, 66);
                } else if (pos == 65) {
                    trackClick("个人详情-私聊-弹窗-使用", 3202);
                    requestUnlock((int)
                            detailBean.getUserInfo()
                                    .getUid(), 5, 65);
                } else if (pos == 67) {
                    trackClick("个人详情-付费相册-弹窗-使用", 3009);
                    requestUnlock((int)
                            detailBean.getUserInfo()
                                    .getUid(), 3, 67);
                }
            }

            @Override
            public void cancel() {
                if (pos == 66) {
                    trackClick("个人详情-社交账号-弹窗-取消", 3303);
                } else if (pos == 65) {
                    trackClick("个人详情-私聊-弹窗-取消", 3203);
                } else if (pos == 67) {
                    trackClick("个人详情-付费相册-弹窗-取消", 3010);
                }
            }
        });
        // Read without a null check, so this dialog needs a loaded profile that has unlock
        // descriptions.
        DetailBean.UnlockDescBean unlockDesc = detailBean
                .getUnlockDesc();
        String title = "";
        String buttonText = "解锁";
        switch (pos) {
            case 65:
                if (userInfo.getGender() == 0) {
                    title = unlockDesc.getUnlockChatMan();
                    buttonText = unlockDesc.getUnlockChatButton();
                } else {
                    title = unlockDesc.getUnlockChatWomanPower();
                    buttonText = unlockDesc.getUnlockChatButtonWoman();
                }
                if (startCode == 116) {
                    EventTracker.track("点喜欢的系统消息-去看看-私聊弹窗", 3506);
                    EventTracker.trackView(this, "system_like_look_private_view");
                }
                break;
            case 66:
                buttonText = unlockDesc.getUnlockContactButton();
                // Hidden accounts (no contact flag, or account status 2) use the hide title, the
                // same choice showUnlockPay makes.
                if (detailBean.getUserInfo()
                        .getQqStatus() != 1
                        && detailBean.getUserInfo()
                        .getWeixinStatus() != 1) {
                    title = unlockDesc.getUnlockContactHide();
                } else {
                    if (detailBean.getLookInfo()
                            .getAccountStatus() == 2) {
                        title = unlockDesc.getUnlockContactHide();
                    } else {
                        title = unlockDesc.getUnlockContact();
                    }
                }

                if (startCode == 116) {
                    EventTracker.track("点喜欢的系统消息-去看看-社交账号弹窗", 3508);
                    EventTracker.trackView(this, "system_like_look_account_view");
                }
                EventTracker.track("用户详情-社交账号-解锁弹窗", 3503);
                EventTracker.trackView(this, "detail_account_unlock_view");
                break;
            case 67:
                title = unlockDesc.getUnlockAlbum();
                buttonText = unlockDesc.getUnlockAlbumButton();
                break;
            default:
                break;
        }
        // The remaining count is shown as a sentence below the button.
        chatPayDialog.showTip(detailBean.getUserInfo()
                .getAvatar(), title, buttonText, "你今天还有 " + remain + "次免费机会");
        if (chatPayDialog.isShowing()) {
            return;
        }
        chatPayDialog.show();
    }

    /**
     * Builds a coin order for the unlock; a successful result confirms the trade with
     * checkPayResult, which then reloads the matching part of the screen.
     */
    public final void showPayDialog(int type, int payType, String title) {
        if (payDialog == null) {
            payDialog = new PayDialog(this, disposables);
        }
        RequestOrder order = new RequestOrder();
        order.setType(payType);
        order.setTitle(title);
        order.setBuid((int) detailBean.getUserInfo().getUid());
        DetailBean.PaymentInfoBean paymentInfo = detailBean.getPaymentInfo();
        // The amount is the album fee for 67 and the contact fee for chat and account.
        order.setAmount(type == 67 ? paymentInfo.getAlbum().getCoinFee()
                : paymentInfo.getContact().getCoinFee());
        // lookType is 1 for chat, 2 for account and 0 for album.
        int lookType = 0;
        if (type == 65) {
            lookType = 1;
        } else if (type == 66) {
            lookType = 2;
        }
        order.setLookType(lookType);
        // The result callback logs the outcome for gender-0 viewers and, on success, passes the
        // trade number with pay type 5 or 3 to checkPayResult.
        payDialog.bindOrder(order, (orderType, result, tradeNo) -> {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("result", result);
            if (userInfo.getGender() == 0) {
                if (userInfo.getIsVip() == 0) {
                    trackView("detail_pay_view_single_pay_result", params);
                    trackEventWithParams("个人详情-引导全部付费弹窗-支付结果", 80407, params);
                } else {
                    trackView("detail_vip_pay_view_pay_result", params);
                    trackEventWithParams("个人详情-引导全部付费弹窗-支付结果-会员超次数", 80411, params);
                }
            }
            if (result == PayManager.successCode) {
                switch (type) {
                    case 65:
                        trackEvent(userInfo.getIsNew() == 1 ? "new_male_detail_private_pay_success"
                                : "male_detail_private_pay_success");
                        trackClick("个人详情-解锁私聊弹窗-支付成功", 6210);
                        checkPayResult(detailBean.getUserInfo().getUid(), 5, tradeNo, type);
                        break;
                    case 66:
                        trackEvent(userInfo.getIsNew() == 1 ? "new_male_detail_account_pay_success"
                                : "male_detail_account_pay_success");
                        trackClick("个人详情-社交账号-付费查看-支付成功", 6250);
                        checkPayResult(detailBean.getUserInfo().getUid(), 5, tradeNo, type);
                        break;
                    case 67:
                        trackEvent(userInfo.getIsNew() == 1 ? "new_male_detail_album_pay_success"
                                : "male_detail_album_pay_success");
                        trackClick("个人详情-付费相册弹窗-付费查看-支付成功", 6230);
                        checkPayResult(detailBean.getUserInfo().getUid(), 3, tradeNo, type);
                        break;
                    default:
                        break;
                }
            }
        });
        // A trade number still held in PayManager.pendingOrder is checked on dismiss and then
        // cleared, so it is checked only once.
        payDialog.setOnDismissListener(dialog -> {
            ResponseOrder lastOrder = PayManager.pendingOrder;
            if (lastOrder != null && !TextUtils.isEmpty(lastOrder.getTradeNo())) {
                if (type == 67) {
                    checkPayResult((int) detailBean.getUserInfo().getUid(), 3,
                            PayManager.pendingOrder.getTradeNo(), type);
                } else {
                    checkPayResult((int) detailBean.getUserInfo().getUid(), 5,
                            PayManager.pendingOrder.getTradeNo(), type);
                }
                PayManager.pendingOrder.setTradeNo(null);
            }
        });
        payDialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int channel) {
                TreeMap<String, Object> params = new TreeMap<>();
                // Channels 0, 1 and 2 map to pay_type labels; other values send no label.
                if (channel == 0) {
                    params.put("pay_type", "alipay");
                } else if (channel == 1) {
                    params.put("pay_type", "wepay");
                } else if (channel == 2) {
                    params.put("pay_type", "wallet");
                }
                switch (type) {
                    case 65:
                        trackEventWithParams("个人详情-解锁私聊弹窗-确认支付", 6205, params);
                        break;
                    case 66:
                        trackEventWithParams("个人详情-社交账号-确认支付", 6245, params);
                        break;
                    case 67:
                        trackEventWithParams("个人详情-付费相册弹窗-确认支付", 6225, params);
                        break;
                    default:
                        break;
                }
                if (userInfo.getGender() == 0) {
                    if (userInfo.getIsVip() == 0) {
                        trackEvent("detail_pay_view_single_pay_confirm");
                        trackClick("个人详情-引导全部付费弹窗-确认支付", 80406);
                    } else {
                        trackEvent("detail_vip_pay_view_pay_confirm");
                        trackClick("个人详情-引导全部付费弹窗-确认支付-会员超次数", 80410);
                    }
                }
            }

            @Override
            public void cancel() {
                switch (type) {
                    case 65:
                        trackClick("个人详情-解锁私聊弹窗-第二步取消", 6206);
                        break;
                    case 66:
                        trackClick("个人详情-社交账号-第二步取消", 6246);
                        break;
                    case 67:
                        trackClick("个人详情-付费相册弹窗-第二步取消", 6226);
                        break;
                    default:
                        break;
                }
            }
        });
        if (payDialog.isShowing()) {
            return;
        }
        payDialog.show();
    }

    /**
     * Confirms a paid unlock with the trade number. Success reloads through UnlockStatusConsumer.
     */
    public final void checkPayResult(long buid, int type, String tradeNo, int position) {
        Disposable subscription = ApiService.getInstance()
                .fetchDetail(buid, type, tradeNo)
                .subscribe(new UnlockStatusConsumer(this, position), new NetworkErrorHandler(
                        "/n3/uklc/wczvbj-yvq-jkkp") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        String errorMessage = exception.getMessage();
                        // A failure whose message is exactly the invalid-request text is not
                        // shown; other failures toast the message or a fallback.
                        if (!"请求不合法".equals(errorMessage)) {
                            ToastHelper.showBottom(App.getInstance(),
                                    TextUtils.isEmpty(errorMessage) ? "查看付费资料失败" : errorMessage);
                        }
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Asks the server whether to prompt for phone binding first. isPopup 1 shows that prompt; any
     * other value, or any error, continues to the chat unlock with 65.
     */
    public final void checkPopup() {

        showMessage(null);
        Disposable subscription = ApiService.getInstance()
                .fetchPopupStatus()
                .subscribe(new ThrowingConsumer<CheckPopupBean>() {
                    @Override
                    public void accept(CheckPopupBean checkPopupBean) {

                        if (checkPopupBean.getIsPopup() == 1) {
                            showBindPhoneDialog();
                        } else {
                            handleContactAction(65);
                        }
                        dismissMessage();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        handleContactAction(65);
                        dismissMessage();
                    }
                });
        disposables.add(subscription);
    }

    /**
     * A new dialog is made on each call. Confirming opens the phone-binding screen, and cancelling
     * does nothing.
     */
    public final void showBindPhoneDialog() {

        MainDialog dialog = new MainDialog(this);
        dialog.showTitle(getString(R.string.bind_phone_title));
        dialog.showContent(getString(R.string.bind_phone_hint));
        dialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {

                PersonalDetailsActivity.this.startActivity(new Intent(PersonalDetailsActivity.this,
                        BindPhoneActivity.class));
            }

            @Override
            public void cancel() {


            }
        });
        dialog.show();
    }

    /**
     * Paid offer for an unlock type; button labels append the cost. Example: a cost of 20 makes
     * the chat button read the server's button text followed by "(20 coins)".
     */
    public final void showUnlockPay(int cost, final int type) {
        if (unlockAction == null) {
            unlockAction = new UnlockAction();
        }
        unlockAction.setType(type);
        switch (type) {
            case 65:
                trackEvent(userInfo.getIsNew() == 1 ? "new_male_detail_private_view" :
                        "male_detail_private_view");
                trackClick("个人详情-解锁私聊弹窗", 6201);
                break;
            case 66:
                trackEvent(userInfo.getIsNew() == 1 ? "new_male_detail_account_view" :
                        "male_detail_account_view");
                trackClick("个人详情-社交账号弹窗", 6241);
                break;
            case 67:
                trackEvent(userInfo.getIsNew() == 1 ? "new_male_detail_album_view" :
                        "male_detail_album_view");
                trackClick("个人详情-付费相册", 6221);
                break;
            default:
                break;
        }

        if (payDetailDialog == null) {
            payDetailDialog = new PersonalDetailPayDialog(this);
        }
        payDetailDialog.setCallback(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {

                // Progress 1 is the pay button. Any other value is the second button: member
                // centre for gender-0 non-VIPs, pay for gender-0 VIPs, verify for unverified
                // female viewers, pay for female VIPs, member centre otherwise.
                if (progress == 1) {
                    unlockAction.payForView();
                    if (userInfo.getGender() == 0) {
                        trackEvent("detail_pay_view_pay");
                        trackClick("个人详情-引导全部付费弹窗-付费领取", 80403);
                    }
                } else {
                    if (userInfo.getGender() == 0) {
                        if (userInfo.getIsVip() == 0) {
                            trackEvent("detail_pay_view_open");
                            trackClick("个人详情-引导全部付费弹窗-会员免费", 80402);
                            unlockAction.openMemberCenter();
                        } else {
                            trackEvent("detail_vip_pay_view_pay");
                            trackClick("个人详情-引导全部付费弹窗-会员超次数-直接联系", 80409);
                            unlockAction.payForView();
                        }
                    } else {
                        if (userInfo.getVerifyStatus() == 0) {
                            unlockAction.openVerify();
                        } else {
                            if (userInfo.getIsVip() == 1) {
                                unlockAction.payForView();
                            } else {
                                unlockAction.openMemberCenter();
                            }
                        }
                    }
                }
            }

            @Override
            public void cancel() {

                switch (type) {
                    case 65:
                        trackClick("个人详情-解锁私聊弹窗-取消", 6202);
                        break;
                    case 66:
                        trackClick("个人详情-社交账号-取消", 6242);
                        break;
                    case 67:
                        trackClick("个人详情-付费相册弹窗-取消", 6222);
                        break;
                    default:
                        break;
                }
            }
        });
        String content = "";
        String buttonText = "";
        // The title goes into unlockAction so that payForView can name the order.
        DetailBean.UnlockDescBean unlockDesc = detailBean.getUnlockDesc();
        String title;
        switch (type) {
            case 65:
                if (userInfo.getGender() == 0) {
                    title = unlockDesc.getUnlockChatMan();
                } else {
                    title = unlockDesc.getUnlockChatWoman();
                }
                break;
            case 66:
                if (detailBean.getUserInfo()
                        .getQqStatus() != 1
                        && detailBean.getUserInfo()
                        .getWeixinStatus() != 1) {
                    title = unlockDesc.getUnlockContactHide();
                } else {
                    if (detailBean.getLookInfo()
                            .getAccountStatus() == 2) {
                        title = unlockDesc.getUnlockContactHide();
                    } else {
                        title = unlockDesc.getUnlockContact();
                    }
                }
                break;
            case 67:
                title = unlockDesc.getUnlockAlbum();
                break;
            default:
                title = "";
                break;
        }
        unlockAction.setTitle(title);
        // Gender-0 non-VIP viewers get two buttons (members free, or pay the cost), while VIPs get
        // a single pay button.
        if (userInfo.getGender() == 0) {
            if (userInfo.getIsVip() == 0) {
                switch (type) {
                    case 67:
                        payDetailDialog.showTwoButtons(detailBean.getUserInfo()
                                .getAvatar(), title,
                                unlockDesc.getUnlockAlbumVip(), unlockDesc.getUnlockAlbumVipButton(),
                                unlockDesc.getUnlockAlbumButton() + "（" + cost + "金币）");
                        break;
                    case 66:
                        payDetailDialog.showTwoButtons(detailBean.getUserInfo()
                                .getAvatar(), title,
                                unlockDesc.getUnlockContactVip(),
                                unlockDesc.getUnlockContactVipButton(),
                                unlockDesc.getUnlockContactButton() + "（" + cost + "金币）");
                        break;
                    case 65:
                        payDetailDialog.showTwoButtons(detailBean.getUserInfo()
                                .getAvatar(), title,
                                unlockDesc.getUnlockChatVip(), unlockDesc.getUnlockChatVipButton(),
                                unlockDesc.getUnlockChatButton() + "（" + cost + "金币）");
                        break;
                    default:
                        break;
                }
                trackEvent("detail_pay_view");
                trackClick("个人详情-引导全部付费弹窗", 80401);
            } else {
                switch (type) {
                    case 67:
                        payDetailDialog.showTip(detailBean.getUserInfo()
                                .getAvatar(), title, unlockDesc.getUnlockAlbumButton() + "（" + cost +
                                "金币）", null);
                        break;
                    case 66:
                        payDetailDialog.showTip(detailBean.getUserInfo()
                                .getAvatar(), title, unlockDesc.getUnlockContactButton() + "（" + cost +
                                "金币）", null);
                        break;
                    case 65:
                        payDetailDialog.showTip(detailBean.getUserInfo()
                                .getAvatar(), title, unlockDesc.getUnlockChatButton() + "（" + cost +
                                "金币）", null);
                        break;
                    default:
                        break;
                }
                trackEvent("detail_vip_pay_view");
                trackClick("个人详情-引导全部付费弹窗-会员超次数", 80408);
            }
        } else {
            // Female viewers at verify status 0 get the verify hint. Only chat and album get
            // specific text; the account type keeps the default button text and empty content.
            if (userInfo.getVerifyStatus() == 0) {
                buttonText = "5秒去认证";
                if (type == 65) {
                    content = unlockDesc.getUnlockChatVerify();
                    buttonText = unlockDesc.getUnlockChatVerifyButton();
                } else if (type == 67) {
                    content = "只有认证女士可解锁相册";
                }
                payDetailDialog.showFemaleHint(detailBean.getUserInfo()
                        .getAvatar(), title, buttonText, content);
            } else {
                // Verified female viewers get a "free uses are gone" pay tip for account and
                // album. For chat they get a pay tip when VIP, or two buttons otherwise.
                if (type != 65) {
                    payDetailDialog.showTip(detailBean.getUserInfo()
                                    .getAvatar(),
                            "你今天的免费机会已用完\n是否继续解锁？",
                            String.format(Locale.CHINESE,
                                    getString(R.string.dialog_personal_detail_chat_pay), cost),
                            null);
                } else {
                    if (userInfo.getIsVip() == 1) {
                        payDetailDialog.showTip(detailBean.getUserInfo()
                                        .getAvatar(),
                                unlockDesc.getUnlockChatWomanPay(),
                                unlockDesc.getUnlockChatButtonWoman() + "（" + cost + "金币）",
                                null);
                    } else {
                        payDetailDialog.showTwoButtons(detailBean.getUserInfo()
                                .getAvatar(), title,
                                unlockDesc.getUnlockChatVip(), unlockDesc.getUnlockChatVipButton(),
                                unlockDesc.getUnlockChatButton() + "（" + cost + "金币）");
                    }
                }
            }

        }
        if (payDetailDialog.isShowing()) {
            return;
        }
        payDetailDialog.show();
    }

    /**
     * Built once. Confirming opens the single-photo picker, and the chosen image is handled in
     * onActivityResult.
     */
    public final void showPhotoRequestDialog() {
        if (photoRequestDialog == null) {
            photoRequestDialog = new MainDialog(this);
            photoRequestDialog.showTitle("需要给对方发一张你的照片，对方同意后才能查看");
            photoRequestDialog.setConfirmText("选择照片");
            photoRequestDialog.setCancelable(true);
            photoRequestDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {

                    openAlbumPicker();
                }

                @Override
                public void cancel() {


                }
            });
        }
        if (photoRequestDialog.isShowing()) {
            return;
        }
        photoRequestDialog.show();
    }

    /**
     * Exactly one compressed image, in portrait; the result comes back under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public final void openAlbumPicker() {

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
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .isZoomAnim(true)

                .isCompress(true)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * OK results: 17 with non-empty content reloads with 83; a picked photo starts the upload; 49
     * and 52 reload with 83; 50 rereads the user and reloads the album; 51 and 373 reread the
     * user, reload with 84 and hand the user to the appraise dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("content"))) {
                        requestDetail(getIntent().getIntExtra("uid", 0), 83);
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias != null && !localMedias.isEmpty()) {
                        showLoading();
                        // Only the first picked file is uploaded, and the progress dialog opens
                        // before the upload starts.
                        String realFilePath = MediaFileUtils.getRealFilePath(localMedias.get(0));
                        ImageUploader.getInstance(new UploadCallback(this))
                                .uploadFile(UploadFileType.DETAIL,
                                        realFilePath);
                    }
                    break;
                case 49:
                case 52:
                    trackClick("个人详情-查看次数弹窗-支付成功", 6265);
                    requestDetail(getIntent().getIntExtra("uid", 0), 83);
                    break;
                case 50:
                    userInfo = UserManager.getInstance()
                            .getUser(KvStore.getLong("uid", 0L));
                    requestDetail(getIntent().getIntExtra("uid", 0), 82);
                    break;
                case 51:
                case 373:
                    userInfo = UserManager.getInstance()
                            .getUser(KvStore.getLong("uid", 0L));
                    requestDetail(getIntent().getIntExtra("uid", 0), 84);
                    if (appraiseDialog != null) {
                        appraiseDialog.setUserInfo(userInfo);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A non-OK return from the member centre reopens the free-limit dialog for a gender-0
            // non-VIP viewer with no views left, keeping the screen behind it blocked.
            if (requestCode == 52) {
                if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1) {
                    if (detailBean != null) {
                        LookInfo lookInfo = detailBean.getLookInfo();
                        if (lookInfo != null) {
                            int count = lookInfo.getUseDetailCount();
                            if (count <= 0) {
                                showFreeLimitDialog(lookInfo.getDetailCount(), count);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the first load; otherwise it shows the single verify dialog unless it is
     * already open.
     */
    public final void showVerifyDialog() {

        if (detailBean == null) {
            return;
        }
        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog(this, 6);
        }
        if (verifyDialog.isShowing()) {
            return;
        }
        verifyDialog.show();
    }

    /**
     * Runs on the main thread for the last bundle of a 500 ms burst. status is the state before
     * the tap: 1 sends the cancel request and any other value the add request, and the consumer
     * flips the held status on success.
     */
    public final void toggleFavorite(Bundle o) {

        int uid = o.getInt("uid");
        int status = o.getInt("status");
        Observable<FavoriteBean> user;
        String errorHandlerTitle;
        if (status == 1) {
            user = ApiService.getInstance()
                    .fetchFavoriteResult(uid);
            errorHandlerTitle = "/n3/edcr/tvnkrbzc-wcj";
        } else {
            user = ApiService.getInstance()
                    .fetchFavoriteList(uid);
            errorHandlerTitle = "/n3/edcr/tvnkrbzc";
        }
        Disposable subscribe = user.subscribe(new FavoriteConsumer(this, status),
                new NetworkErrorHandler(errorHandlerTitle) {
                    @Override
                    public void handleForestException(ForestException exception) {

                        String message = exception.getMessage();
                        ToastHelper.showBottom(App.getInstance(),
                                !TextUtils.isEmpty(message) ? message : (status == 1 ? "取消喜欢失败" : "添加喜欢失败"));
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * A null tag means the like state has not been bound yet, so the tap is ignored.
     */
    public final void toggleLike(Object tag) {
        if (tag == null) {
            return;
        }
        //原始状态
        boolean originalLike = (boolean) tag;
        if (originalLike) {
            trackClick("个人详情-取消关注", 3003);
        } else {
            trackClick("个人详情-关注", 3002);
        }
        if (detailBean == null) {
            return;
        }

        // Redraws the icon with the unchanged state; the flip happens only when FavoriteConsumer
        // succeeds.
        updateLikeState(originalLike);
        Bundle bundle = new Bundle();
        bundle.putInt("uid", (int) detailBean.getUserInfo()
                .getUid());
        //当作原始状态传递
        bundle.putInt("status", detailBean.getHomeInfo()
                .getFavoriteStatus());
        // Sends the held server status, not the tag, as the original state for toggleFavorite to
        // act on.
        favoriteSubject.onNext(bundle);
    }

    /**
     * 拉黑调用接口
     */
    public final void addToBlacklist(int buid) {
        // Blocks the target. AddBlacklistConsumer updates the flag on ret 0, and failures toast
        // the server message or a fallback.
        Disposable subscription = ApiService.getInstance()
                .blockUser(buid)
                .subscribe(new AddBlacklistConsumer(this), new NetworkErrorHandler("/n3/edcr/ijvsp") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        String errorMessage = exception.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(
                                errorMessage) ?
                                "拉黑失败，请重试" : errorMessage);
                    }
                });
        disposables.add(subscription);
    }

    /**
     * 移出黑名单调用接口
     */
    public final void removeFromBlacklist(int buid) {
        // Unblocks the target, handled by RemoveBlacklistConsumer in the same way as blocking.
        Disposable subscription = ApiService.getInstance()
                .unblockUser(buid)
                .subscribe(new RemoveBlacklistConsumer(this), new NetworkErrorHandler("/n3/edcr/ijvsp-wcj") {
                    @Override
                    public void handleForestException(ForestException exception) {
                        String errorMessage = exception.getMessage();
                        ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(
                                errorMessage) ?
                                "解除黑名单失败，请重试" : errorMessage);
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Built once. Confirming blocks the target uid read from detailBean at confirm time.
     */
    public final void showBlackDialog(View anchor) {
        if (blackDialog == null) {
            blackDialog = new MainDialog(this);
            blackDialog.showTitle(getString(R.string.black_add_content));
            blackDialog.setListener(new CancelableProgress() {
                @Override
                public void onProgress(int progress) {

                    addToBlacklist((int) PersonalDetailsActivity.this.detailBean.getUserInfo()
                            .getUid());
                }

                @Override
                public void cancel() {


                }
            });
        }
        blackDialog.show();
    }

    /**
     * Posts the start code and the current blacklist flag on EventBus before leaving, except for
     * start codes -1 and 116.
     */
    @Override
    public void onBackPressed() {
        if (startCode != -1 && startCode != 116) {
            AddBalckList addBalckList = new AddBalckList();
            addBalckList.setStartCode(startCode);
            addBalckList.setIsBlack(blacklisted);
            EventBus.getDefault().post(addBalckList);
        }
        trackClick("个人详情-返回", 3304);
        super.onBackPressed();
    }

    /**
     * Playback stops whenever the screen leaves view; the player itself is released only in
     * onDestroy.
     */
    @Override
    public void onStop() {


        super.onStop();
        AudioPlayer.getInstance()
                .stop();
    }

    public final void showFloatingSnackbar() {

        String message;
        String actionText;
        // One channel value gets a softer message and button label; all other channels get the
        // standard warning.
        if ("yinyuehuawei".equals(InputAction.getChannel(this))) {
            message = "她还没进行真人认证，请注意辩别。";
            actionText = "好的";
        } else {
            message = "该用户未经过平台认证，请谨慎交流，以防诈骗";
            actionText = "知道了";
        }
        // The bar stays for 6500 ms and is restyled by hand: single-line white 12 sp text and a 61
        // by 23 dp action button.
        snackbar = Snackbar.make(findViewById(R.id.myCoordinatorLayout), message,
                6500)
                .setAction(actionText, new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (snackbar != null && !PersonalDetailsActivity.this.isFinishing()) {
                            snackbar.dismiss();
                        }
                    }
                });
        View floatingView = snackbar.getView();
        floatingView.setBackgroundColor(getResources().getColor(R.color.red_82FB3F4E));
        TextView snackBarTextView = (TextView) floatingView.findViewById(R.id.snackbar_text);
        snackBarTextView.setTextColor(Color.WHITE);
        snackBarTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        snackBarTextView.setPadding(0, 0, 0, 0);
        snackBarTextView.setSingleLine(true);
        TextView snackActionButton = (TextView) floatingView.findViewById(R.id.snackbar_action);
        snackActionButton.setTextColor(getResources().getColor(R.color.color_CEAA61));
        snackActionButton.setBackgroundResource(R.drawable.shape_white_bg);
        ViewGroup.LayoutParams layoutParams = snackActionButton.getLayoutParams();
        layoutParams.width = ScreenUtil.dip2px(61);
        layoutParams.height = ScreenUtil.dip2px(23);
        snackActionButton.setLayoutParams(layoutParams);
        snackActionButton.setPadding(ScreenUtil.dip2px(12), ScreenUtil.dip2px(3), ScreenUtil.dip2px(12),
                ScreenUtil.dip2px(3));
        snackActionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        snackbar.show();
    }

    /**
     * Skipped once the activity is gone; otherwise the idle icon and the full clip length come
     * back.
     */
    @Override
    public void onPlayStopped() {

        if (!NimSessionHelper.isActivityGone(this)) {
            Glide.with(App.getInstance())
                    .load(R.mipmap.personal_detail_sound_play)
                    .into(soundPlayIcon);
            soundText.setText(DateUtils.formatAudioDuration(voiceDuration));
        }


    }

    /**
     * Only female targets get a verify badge. Status 0 shows the unverified icon and hides the id;
     * other statuses show the goddess or verified icon, the uid, and open the status dialog on
     * tap. The VIP badge is only ever made visible here.
     */
    public final void showVerifyInfo() {
        UserInfo userInfo = detailBean.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.getGender() == 1) {
            if (userInfo.getVerifyStatus() == 0) {
                verifyIcon.setImageResource(R.mipmap.icon_no_verify);
                idText.setVisibility(View.GONE);
            } else {
                if (userInfo.getGoddessStatus() == 1) {
                    verifyIcon.setImageResource(R.mipmap.icon_goddess);
                } else {
                    verifyIcon.setImageResource(R.mipmap.icon_verify);
                }
                idText.setVisibility(View.VISIBLE);
                idText.setText(String.valueOf(userInfo.getUid()));
                verifyIcon.setOnClickListener(v -> showFemaleStatus());
            }
        }

        if (userInfo.getIsVip() == 1) {
            vipIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The album tip and the empty text use the pronoun for the target's gender. The count in the
     * tip is the photo list size, or 0 when the list is null.
     */
    public final void showAlbumInfo() {

        if (detailBean == null) {
            return;
        }
        int size = 0;
        if (detailBean.getPhotoList() != null) {
            size = detailBean.getPhotoList()
                    .size();
        }
        UserInfo userInfo = detailBean.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.getGender() == 1) {
            mTvAlbumTip.setText("她设置了付费相册(有" + size + "张照片)");
            mTvNoPhoto.setText(getString(R.string.user_album_empty, "她"));
        } else {
            mTvAlbumTip.setText("他设置了付费相册(有" + size + "张照片)");
            mTvNoPhoto.setText(getString(R.string.user_album_empty, "他"));
        }
    }

    /**
     * Routes chat (65) and account (66) actions by contact show status: 1 or 2 means already
     * unlocked, 3 means free looks remain, and 4 means payment is needed. Other statuses do
     * nothing.
     */
    public void handleContactAction(int pos) {
        if (detailBean == null) {
            return;
        }
        LookInfo lookInfo = detailBean.getLookInfo();
        if (lookInfo == null) {
            return;
        }
        int contactShowStatus = lookInfo.getContactShowStatus();
        // Status 1 passes the real accounts to the dialog and status 2 passes null for both.
        if (contactShowStatus == 1 || contactShowStatus == 2) {
            if (pos == 65) {
                openChat();
            } else if (pos == 66) {
                if (detailBean.getLookInfo().getAccountStatus() == 2) {
                    openChat();
                } else if (detailBean.getUserInfo().getQqStatus() != 1
                        && detailBean.getUserInfo().getWeixinStatus() != 1) {
                    openChat();
                } else {
                    UserInfo targetInfo = detailBean.getUserInfo();
                    if (targetInfo != null) {
                        showAccountDialog(TextHelper.removeNewlines(targetInfo.getNickname()),
                                targetInfo.getAvatar(),
                                contactShowStatus == 1 ? detailBean.getLookInfo().getContactInfo().getWeixin() : null,
                                contactShowStatus == 1 ? detailBean.getLookInfo().getContactInfo().getQq() : null);
                    }
                }
            }
        } else if (contactShowStatus == 3) {
            int useLookCount = lookInfo.getUseLookCount();
            // Female viewers with more than 4 free looks skip the confirm dialog and unlock chat
            // at once, even when pos is 66.
            if (userInfo.getGender() == 1 && useLookCount > 4) {
                trackClick("个人详情-私聊-弹窗-使用", 3202);
                requestUnlock((int) detailBean.getUserInfo().getUid(), 5, 65);
            } else {
                showUnlockDialog(useLookCount, pos);
            }
        } else if (contactShowStatus == 4) {
            // Paying for contact requires a female viewer to be at verify status 2 first.
            if (userInfo.getGender() == 1 && userInfo.getVerifyStatus() != 2) {
                showVerifyDialog();
                return;
            }
            showUnlockPay(detailBean.getPaymentInfo().getContact().getCoinFee(), pos);
        }
    }

    /**
     * Replaces the signed-in user with the one in the userCenter extra. No views are rebound, so
     * later gender, VIP and verify checks simply see the new data.
     */
    public BroadcastReceiver userCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            UserCenter userCenter = intent.getParcelableExtra("userCenter");
            userInfo = userCenter.getUserInfo();
        }
    };
}
