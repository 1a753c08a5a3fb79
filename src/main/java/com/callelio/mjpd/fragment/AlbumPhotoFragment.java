/*
 * Shows one photo inside a paging preview and picks what to load from showType, the photo's
 * isLook, type and fire flags, and alreadyPaid. When showType is 2, locked photos load a blurred
 * copy under a mask: an unpaid type 1 photo gets a red-envelope panel, and a fire photo gets a
 * press-and-hold prompt with a countdown bar. A long press records currentUrl and calls the host
 * ProgressListener. Releasing the press, or the countdown reaching zero, marks the photo seen and
 * reruns loadImage into its burned state. The host pushes new state back through onDataResult, and
 * PhotoLoadTarget finishes each load by hiding the spinner and, for some loads, the mask.
 */
package com.callelio.mjpd.fragment;

import config.ImagePaths;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.widget.CircleTextProgressbar;
import com.callelio.mjpd.widget.NumberAnimTextView;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.lang.ref.WeakReference;

import com.bumptech.glide.request.RequestOptions;

import app.ui.ProgressListener;

import app.util2.AppLog;
import app.util2.AppStore;
import app.util2.ImageOptions;

import analytics.EventTracker;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * 相册图片预览界面
 */
public class AlbumPhotoFragment extends BaseAlbumFragment {

    /**
     * Read by loadImage and every listener. onDataResult replaces it and writes it back into the
     * arguments.
     */
    public PhotoInfo photoInfo;


    /**
     * Packs everything into the arguments under the keys that onCreate reads back, so the two sets
     * of keys must match. Only showType 2 turns on the locked, paid and fire handling.
     */
    public static AlbumPhotoFragment newInstance(PhotoInfo photo, int showType, UserInfo userInfo, float fee, String headUrl) {
        AlbumPhotoFragment albumPhotoFragment = new AlbumPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photo);
        args.putParcelable("user", userInfo);
        args.putInt("show_type", showType);
        args.putFloat("fee", fee);
        args.putString("head", headUrl);
        albumPhotoFragment.setArguments(args);
        return albumPhotoFragment;
    }

    /**
     * The ButterKnife-bound views stay null until createContentView binds them, and onDestroyView
     * unbinds them again.
     */
    @BindView(R.id.photo_view)
    public PhotoView mPhotoView;


    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;

    @BindView(R.id.iv_type)
    public ImageView mIvType;
    @BindView(R.id.ll_type)
    public LinearLayout mLlType;
    @BindView(R.id.tv_type)
    public TextView mTvType;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.progressbar)
    public CircleTextProgressbar mProgressbar;
    @BindView(R.id.layout_mask)
    public View mLayoutMask;

    @BindView(R.id.layout_red_envelope)
    public LinearLayout mLayoutRedEnvelope;
    @BindView(R.id.tv_money)
    public NumberAnimTextView mTvMoney;
    @BindView(R.id.tv_vip)
    public TextView mTvVip;
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.layout_loading)
    public ProgressBar mLayoutLoading;

    public int showType;
    public float fee;
    /**
     * Set only by onDataResult and false until then, so an unpaid type 1 photo starts out behind
     * the red-envelope panel.
     */
    public boolean alreadyPaid;

    /**
     * Copied from the hosting AlbumPreviewActivity's buid in onCreate and passed along with the
     * send-red-envelope tracking event.
     */
    public long fireStartTime;

    public Unbinder unbinder;


    /**
     * Set in onAttach and cleared in onDetach. The click and long-press handlers call it, so they
     * rely on the fragment being attached.
     */
    public ProgressListener listener;

    public UserInfo user;

    /**
     * Built in onCreate, before the view exists, because every Glide load in loadImage and
     * onDataResult applies it.
     */
    public RequestOptions imageOptions;

    public String headUrl;

    @Override
    public void initPage() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_album_photo, container, false);
        // Binding must come first, because loadImage and setupListeners both touch the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        loadImage();
        setupListeners();
        return view;
    }


    /**
     * Combines the picker library's tap callback with a release callback that the touch listener
     * below calls itself.
     */
    public interface TouchUpListener extends OnViewTapListener {
        void onTouchUp();
    }

    public final void setupListeners() {
        // Without a bound PhotoView, no listeners are set, including the number animation further
        // down.
        if (mPhotoView == null) return;

        TouchUpListener tapListener = new TouchUpListener() {
            @Override
            public void onTouchUp() {
                // Re-enables the paging that the long press turned off.
                setPagerEnabled(true);
                if (photoInfo.getFire() == 1) {
                    // The photo is marked seen only when stop reports true, and the url saved at
                    // long press is restored before reloading.
                    if (mProgressbar != null && mProgressbar.stop()) {
                        photoInfo.setIsLook(1);
                        photoInfo.setUrl(currentUrl);
                        loadImage();
                    }
                }
            }

            @Override
            public void onViewTap(View view, float x, float y) {
                // A single tap closes the preview through the activity's back handling.
                ComponentActivity activity = getActivity();
                if (activity == null) return;
                activity.onBackPressed();
            }
        };
        mPhotoView.setOnViewTapListener(tapListener);
        // The picker library's tap listener has no release callback: the release reaches onTouchUp here.
        mPhotoView.setOnTouchListener((v, event) -> {
            // The touch goes to the PhotoView attacher first, so zoom, pan and tap detection keep
            // working, and its result is returned unchanged.
            boolean handled = mPhotoView.getAttacher().onTouch(v, event);
            int action = event.getActionMasked();
            // CANCEL counts as a release too, so an interrupted gesture still turns paging back
            // on.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) tapListener.onTouchUp();
            return handled;
        });

        mPhotoView.setOnLongClickListener(v -> {

            // Turns paging off while the finger is held, so the hold is not read as a swipe to the
            // next page.
            setPagerEnabled(false);
            switch (showType) {
                case 2:
                    if (photoInfo != null) {
                        // Qualifies when the photo is unseen, is a fire photo and is not an unpaid
                        // type 1 photo. For example, isLook 0, fire 1, type 1 and alreadyPaid true
                        // passes, while the same photo with alreadyPaid false does not.
                        if (photoInfo.getIsLook() != 1 && photoInfo.getFire() == 1 && !(photoInfo.getType() == 1 && !alreadyPaid)) {
                            if (mLlType != null) {
                                mLlType.setVisibility(View.GONE);
                            }
                            // The url is saved so that the release path and the countdown path can
                            // restore it after loading.
                            currentUrl = photoInfo.getUrl();
                            if (listener != null) {
                                // Hands the photo id, narrowed to int, to the host. The host later
                                // answers through onDataResult.
                                listener.onProgress((int) photoInfo.getPhotoId());
                            }
                            return true;
                        }
                        // Any other showType 2 press stops the countdown and still consumes the
                        // event.
                        if (mProgressbar != null) {
                            mProgressbar.stop();
                        }
                        return true;
                    }
                    break;
            }
            // For showType values other than 2, the long press is not consumed.
            return false;
        });

        // Starts the amount animation for an unseen paid photo. setUserVisibleHint repeats this
        // when the page becomes visible.
        if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1) {
            mTvMoney.startNumberAnim();
        }

    }

    public String currentUrl;

    @Override
    public void loadData() {

    }

    @OnClick({R.id.tv_vip, R.id.send_red_envelope})
    public void onViewClicked(View v) {
        // The tv_vip branches match the ones in loadImage that make tv_vip visible. Gender 0
        // without VIP, or verified gender 1 without VIP, calls onComplete. Gender 1 with verify
        // status other than 2 calls startFaceAuthentication. Every other case does nothing.
        switch (v.getId()) {
            case R.id.tv_vip:
                if (user.getGender() == 0 && user.getIsVip() != 1) {
                    listener.onComplete();
                } else if (user.getGender() == 1) {
                    if (user.getVerifyStatus() != 2) {
                        listener.startFaceAuthentication();
                    } else {
                        if (user.getIsVip() != 1) {
                            listener.onComplete();
                        }
                    }
                }
                break;
            case R.id.send_red_envelope:
                // Tracks the tap with fireStartTime, then asks the host to handle the red envelope
                // for this photo id.
                EventTracker.trackEvent("红包相片弹窗-发红包", 6283, 1, fireStartTime);
                listener.onFailure((int) photoInfo.getPhotoId());
                break;
            default:
                break;
        }
    }

    public final void loadImage() {
        // Returns early when detached, since every branch loads through Glide.with(this) and
        // touches views.
        if (getActivity() == null) return;

        // When this store flag is set, the full url loads with no thumbnail and none of the
        // locked-state UI below.
        if (AppStore.isDestroyEnabled()) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(photoInfo.getUrl())
                    .apply(imageOptions)
                    .into(new PhotoLoadTarget(mPhotoView, this, -1));
            return;
        }

        // Outside showType 2, the full image loads with the narrow url as a quick thumbnail.
        if (showType != 2) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(photoInfo.getUrl())
                    .thumbnail(Glide.with(this).load(photoInfo.getImgNarrowUrl()))
                    .apply(imageOptions)
                    .into(new PhotoLoadTarget(mPhotoView, this, -1));

        } else {
            int isLook = photoInfo.getIsLook();
            int type = photoInfo.getType();
            int fire = photoInfo.getFire();

            // Burned state: the blurred image, with a 0.2-size copy of the same blurred url as its
            // thumbnail, loads under the blur mask, along with the label and the gone icon.
            if (isLook == 1) {
                mLayoutLoading.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(photoInfo.getImgBlurUrl())
                        .thumbnail(Glide.with(this)
                                .load(photoInfo.getImgBlurUrl())
                                .apply(RequestOptions.sizeMultiplierOf(0.2f)))
                        .apply(imageOptions)
                        .into(new PhotoLoadTarget(mPhotoView, this, -1));
                mTvType.setText("照片已焚毁");
                mLlType.setVisibility(View.VISIBLE);
                mLayoutMask.setBackgroundColor(ImagePaths.MASK_BLUR);
                mLayoutMask.setVisibility(View.VISIBLE);
                mIvType.setImageResource(R.mipmap.album_preview_gone);

                // Tip and button visibility follow gender, VIP and verify status. Gender 0 VIP
                // users and genders other than 0 and 1 see neither.
                if (user.getGender() == 0 && user.getIsVip() != 1) {
                    EventTracker.trackShow("阅后即焚-引导付费弹窗", 80201);
                    EventTracker.onEvent(activity, "fire_pay_view");
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText("会员可延长查看时间长达6秒");
                    mTvVip.setVisibility(View.VISIBLE);
                    mTvVip.setText("开通会员");

                } else if (user.getGender() == 1) {
                    if (user.getVerifyStatus() != 2) {
                        mTvTip.setVisibility(View.VISIBLE);
                        mTvTip.setText("会员可延长查看时间长达6秒");
                        mTvVip.setVisibility(View.VISIBLE);
                        mTvVip.setText("马上去认证");

                    } else {
                        if (user.getIsVip() != 1) {
                            mTvTip.setVisibility(View.VISIBLE);
                            mTvTip.setText("会员可延长查看时间长达6秒");
                            mTvVip.setVisibility(View.VISIBLE);
                            mTvVip.setText("开通会员");
                        } else {
                            mTvTip.setVisibility(View.GONE);
                            mTvVip.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mTvTip.setVisibility(View.GONE);
                    mTvVip.setVisibility(View.GONE);
                }

            } else if (type == 1 && !alreadyPaid) {
                // Unpaid type 1 photo: the blurred image with the uploader avatar and the fee
                // panel on top.
                mLayoutLoading.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(photoInfo.getImgBlurUrl())
                        .thumbnail(Glide.with(this)
                                .load(photoInfo.getImgBlurUrl())
                                .apply(RequestOptions.sizeMultiplierOf(0.2f)))
                        .apply(imageOptions)
                        .into(new PhotoLoadTarget(mPhotoView, this, -1));

                Glide.with(this).load(headUrl)
                        .apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);
                mLayoutRedEnvelope.setVisibility(View.VISIBLE);
                // The fee is truncated to int and animated up from "0". For example, a fee of 9.9
                // shows "9".
                mTvMoney.setNumberString("0", String.valueOf((int) fee));
                mLayoutMask.setBackgroundColor(ImagePaths.MASK_ENVELOPE);
                mLayoutMask.setVisibility(View.VISIBLE);


            } else if (fire == 1) {
                // Fire photo not yet seen: blurred image, fire label, hold prompt and fire mask.
                // The countdown starts only after the long press leads the host to call
                // onDataResult.
                mLayoutLoading.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(photoInfo.getImgBlurUrl())
                        .thumbnail(Glide.with(this)
                                .load(photoInfo.getImgBlurUrl())
                                .apply(RequestOptions.sizeMultiplierOf(0.2f)))
                        .apply(imageOptions)
                        .into(new PhotoLoadTarget(mPhotoView, this, -1));

                mLayoutRedEnvelope.setVisibility(View.GONE);
                mTvType.setText("阅后即焚照片");
                mLlType.setVisibility(View.VISIBLE);
                mIvType.setImageResource(R.mipmap.album_preview_fire);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText("按住屏幕查看");
                mLayoutMask.setBackgroundColor(ImagePaths.MASK_FIRE);
                mLayoutMask.setVisibility(View.VISIBLE);

                // Gender 0 gets 6000 ms and max 60 with VIP, otherwise 2000 ms and max 20. Any
                // other gender needs both VIP and verify status 2 for the longer time. Both
                // settings give 10 steps per second.
                if (user.getGender() == 0) {
                    mProgressbar.setTimeMillis(user.getIsVip() == 1 ? 6 * 1000L : 2 * 1000L);
                    mProgressbar.setMax(user.getIsVip() == 1 ? 60 : 20);

                } else {
                    if (user.getIsVip() == 1 && user.getVerifyStatus() == 2) {
                        mProgressbar.setTimeMillis(6 * 1000L);
                        mProgressbar.setMax(60);
                    } else {
                        mProgressbar.setTimeMillis(2 * 1000L);
                        mProgressbar.setMax(20);
                    }
                }

                // At zero this does the same as the release path: paging comes back on, the photo
                // is marked seen, the url is restored and the burned state loads.
                mProgressbar.setCountdownProgressListener(0, (id, progress) -> {
                    if (progress <= 0) {
                        setPagerEnabled(true);
                        photoInfo.setIsLook(1);
                        photoInfo.setUrl(currentUrl);
                        loadImage();
                    }
                });

            } else {
                // Unlocked photo: the full image loads with its thumbnail, and the mask is hidden.
                mLayoutLoading.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(photoInfo.getUrl())
                        .thumbnail(Glide.with(this).load(photoInfo.getImgNarrowUrl()))
                        .apply(imageOptions)
                        .into(new PhotoLoadTarget(mPhotoView, this, -1));
                mLayoutMask.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDataResult(int action, Bundle bundle) {
        // photoInfo and alreadyPaid are replaced before the switch, even when the bundle lacks
        // them, so photoInfo can become null.
        photoInfo = bundle.getParcelable("photoInfo");
        alreadyPaid = bundle.getBoolean("alreadyPaid", false);
        switch (action) {
            // Action 0 loads the full image, or the icon_mgnr resource when isShow is 0. With
            // loadType 0, the countdown starts only for fire photos.
            case 0:
                if (photoInfo == null) return;
                if (getActivity() == null) return;
                int isShow = photoInfo.getIsShow();

                mLayoutRedEnvelope.setVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(isShow == 0 ? R.mipmap.icon_mgnr : photoInfo.getUrl())
                        .apply(imageOptions)
                        .into(new PhotoLoadTarget(mPhotoView, this, 0));
                break;
            case 1:
                // Action 1 simply reruns the state choice with the new photo and payment state.
                loadImage();
                break;
            case 2:

                if (photoInfo == null) return;
                if (getActivity() == null) return;

                // Action 2 marks the photo seen before loading. With loadType 2, PhotoLoadTarget
                // always starts the countdown.
                photoInfo.setIsLook(1);

                isShow = photoInfo.getIsShow();
                mLayoutLoading.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(isShow == 0 ? R.mipmap.icon_mgnr : photoInfo.getUrl())
                        .apply(imageOptions)
                        .into(new PhotoLoadTarget(mPhotoView, this, 2));
                break;
            default:
                break;
        }
        // Writing the updated photo back means that onCreate restores this state if the fragment
        // is recreated from its arguments.
        Bundle args = getArguments();
        if (args != null && photoInfo != null) {
            args.putParcelable("photo", photoInfo);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ProgressListener. Any other context makes attaching throw.
        if (context instanceof ProgressListener) {
            listener = (ProgressListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            photoInfo = args.getParcelable("photo");
            showType = args.getInt("show_type");
            user = args.getParcelable("user");
            fee = args.getFloat("fee");
            headUrl = args.getString("head");
        }

        // Head photos use the avatar options. Other photos show icon_jzsb on error and skip the
        // memory cache.
        if (photoInfo != null && photoInfo.getIsHead() == 1) {
            imageOptions = ImageOptions.defaultAvatarOptions();
        } else {
            imageOptions = RequestOptions.errorOf(R.mipmap.icon_jzsb).skipMemoryCache(true);
        }

        Activity activity = this.activity;
        if (activity instanceof AlbumPreviewActivity) {
            // fireStartTime stays 0 when the host is not AlbumPreviewActivity.
            fireStartTime = ((AlbumPreviewActivity) activity).buid;
        }
    }

    @Override
    public void onDestroyView() {
        try {
            if (mPhotoView != null) {
                // The Glide request is cleared before the views are recycled, and any exception is
                // swallowed so that the rest of teardown still runs.
                Glide.with(this).clear(mPhotoView);    //清理加载
                recycleViews(mFlContent);
            }
        } catch (Exception e) {
        }

        if (mProgressbar != null) {
            // Stopping the bar keeps its countdown listener from firing after the view is gone.
            mProgressbar.stop();
        }

        if (unbinder != null) {
            // Unbinding comes last, because the steps above still use the bound fields.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * 释放背景回调并递归移除子视图
     */
    public final void recycleViews(View view) {
        // Detaches each background drawable's callback and walks the view tree depth-first.
        // AdapterView is skipped because its removeAllViews throws.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleViews(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLog.debug("AlbumPhotoFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Replays the envelope amount animation each time an unseen paid photo's page becomes
            // visible.
            if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1) {
                mTvMoney.startNumberAnim();
            }
        }
    }

    /**
     * 启用/禁用页面滑动
     */
    public final void setPagerEnabled(boolean enabled) {
        // Does nothing when the host is not AlbumPreviewActivity.
        Activity activity = this.activity;
        if (activity instanceof AlbumPreviewActivity) {
            AlbumPreviewActivity previewActivity = (AlbumPreviewActivity) activity;
            previewActivity.mViewPager.setPagerEnabled(enabled);
        }

    }

    /**
     * Holds the fragment weakly, so a pending load does not keep it alive. loadType -1 only hides
     * the spinner. Type 0 also hides the mask and starts the countdown for fire photos. Type 2
     * hides the mask and always starts the countdown.
     */
    public static class PhotoLoadTarget extends ImageViewTarget<Drawable> {

        public WeakReference<AlbumPhotoFragment> fragmentRef;

        public int loadType;

        public PhotoLoadTarget(ImageView imageView, AlbumPhotoFragment fragment, int loadType) {
            super(imageView);
            this.fragmentRef = new WeakReference<>(fragment);
            this.loadType = loadType;
        }


        @Override
        public void setResource(@Nullable Drawable drawable) {
            // A null drawable changes nothing, so the spinner stays visible.
            if (drawable != null) {
                ((PhotoView) getView()).setImageDrawable(drawable);
                if (fragmentRef != null && fragmentRef.get() != null) {
                    AlbumPhotoFragment fragment = fragmentRef.get();
                    fragment.mLayoutLoading.setVisibility(View.GONE);
                    switch (loadType) {
                        case 0:
                            fragment.mLayoutMask.setVisibility(View.GONE);
                            if (fragment.photoInfo.getFire() == 1) {
                                fragment.mProgressbar.start();
                            }
                            break;
                        case 2:

                            fragment.mLayoutMask.setVisibility(View.GONE);

                            fragment.mProgressbar.start();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // super shows the error drawable. Only the spinner is hidden, so the mask and
            // countdown stay as they were.
            super.onLoadFailed(errorDrawable);
            if (fragmentRef != null && fragmentRef.get() != null) {
                AlbumPhotoFragment fragment = fragmentRef.get();
                fragment.mLayoutLoading.setVisibility(View.GONE);
            }
        }

    }

}
