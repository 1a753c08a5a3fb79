/*
 * Shows one video of an album, with overlays that depend on whether the video was paid for, is
 * burn-after-viewing, or has already been viewed. newInstance packs the item, viewer and fee into
 * arguments, which onCreate reads back. createContentView then builds the player controller, draws
 * the overlay through refreshViews and hooks player state changes. Player states, onDataResult and
 * onPause switch the play button, the overlays and swiping in the host pager. A fire item is
 * marked viewed when playback completes or when the fragment pauses mid-play. Clicks are passed to
 * the host activity, which onAttach requires to be a ProgressListener.
 */
package com.callelio.mjpd.fragment;

import config.ImagePaths;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videoplayer.player.VideoView;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.AlbumPreviewActivity;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.helper.PortraitWhenFullScreenController;
import com.callelio.mjpd.widget.NumberAnimTextView;

import app.ui.ProgressListener;

import app.util2.AppLog;
import app.util2.AppStore;
import app.util2.ImageOptions;

import analytics.EventTracker;
import com.bumptech.glide.Glide;

public class AlbumVideoFragment extends BaseAlbumFragment {

    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    @BindView(R.id.video_view)
    public VideoView mVideoView;
    @BindView(R.id.layout_loading)
    public LinearLayout mLayoutLoading;
    @BindView(R.id.ll_type)
    public LinearLayout mLltype;
    @BindView(R.id.tv_type)
    public TextView mTvType;
    @BindView(R.id.iv_type)
    public ImageView mIvType;
    @BindView(R.id.iv_blur)
    public ImageView mIvBlur;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.tv_vip)
    public TextView mTvVip;
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.tv_money)
    public NumberAnimTextView mTvMoney;
    @BindView(R.id.layout_red_envelope)
    public LinearLayout mLayoutRedEnvelope;
    @BindView(R.id.layout_mask)
    public View mLayoutMask;
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;
    @BindView(R.id.layout_sensitive_content)
    public ImageView mLayoutSensitiveContent;

    /**
     * Only 1 and 2 change behaviour. With 1 the controller gets a bottom margin and the play
     * button always starts visible. Only 2 lets refreshViews draw overlays and makes the play
     * button defer fire items to the listener.
     */
    public int showType; //显示view类型
    public PhotoInfo photoInfo;
    public UserInfo userInfo;
    /**
     * Set only by onDataResult and false until then, so an unviewed type 1 item starts behind the
     * red envelope overlay.
     */
    public boolean alreadyPaid;

    /**
     * The host activity, valid only between onAttach and onDetach. All three click actions depend
     * on it.
     */
    public ProgressListener listener;
    public float fee;
    public String head;

    public Unbinder unbinder;

    /**
     * The Bundle keys written here must match the ones read in onCreate. Arguments survive the
     * fragment being recreated, while the fields do not.
     */
    public static AlbumVideoFragment newInstance(PhotoInfo photoInfo, int showType,
                                                 UserInfo userInfo,
                                                 float fee,
                                                 String head) {
        AlbumVideoFragment fragment = new AlbumVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photoInfo);
        args.putParcelable("user", userInfo);
        args.putInt("show_type", showType);
        args.putFloat("fee", fee);
        args.putString("head", head);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPage() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_album_video, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // photoInfo must already have been set from the arguments in onCreate. Without them it is
        // still null here.
        String url = photoInfo.getUrl();
        mVideoView.setUrl(url);
        // create PortraitWhenFullScreenController
        PortraitWhenFullScreenController controller = new PortraitWhenFullScreenController(activity);
        // Raises the controls by a dimension resource when showType is 1.
        if (showType == 1) {
            controller.setBottomMargin((int) activity.getResources().getDimension(R.dimen.set_fire_layout_height));
        }
        // create ErrorView
        ErrorView errorView = new ErrorView(activity);
        controller.addControlComponent(errorView);
        // create CompleteView
        CompleteView completeView = new CompleteView(activity);
        // Restyles the replay button inside the completion view so it looks like the normal play
        // icon.
        ImageView ivReplay = completeView.findViewById(R.id.iv_replay);
        ivReplay.setBackgroundColor(Color.TRANSPARENT);
        ivReplay.setPadding(0, 0, 0, 0);
        ivReplay.setImageResource(R.mipmap.ic_video_play);
        controller.addControlComponent(completeView);
        // enable orientation sensor
        controller.setEnableOrientation(true);
        mVideoView.setVideoController(controller);
        // The overlay is drawn before the listener is attached, so the first state callbacks work
        // on an already drawn screen.
        resetViews();

        setupPlayerListener();

        // Example: with showType 2 and isLook 1 the button is hidden, while with showType 1 it
        // shows regardless.
        if (showType == 1) {
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(photoInfo.getIsLook() == 1 ? View.GONE : View.VISIBLE);
        }
        // Runs after resetViews, so it acts on the amount that refreshViews just set for an unpaid
        // type 1 item.
        if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1) {
            mTvMoney.resetNumber();
        }
        return rootView;
    }

    @Override
    public void onDataResult(int type, Bundle data) {
        // Both values are replaced before the switch acts on them. A missing alreadyPaid key
        // counts as unpaid.
        photoInfo = data.getParcelable("photoInfo");
        alreadyPaid = data.getBoolean("alreadyPaid", false);

        // Type 1 only redraws the overlay. Type 2 starts playback and clears every overlay, and
        // type 0 does the same but resumes the player first. Any other type just stores the new
        // state.
        switch (type) {
            case 1:
                resetViews();
                break;
            case 2:
                mVideoView.start();
                setPagerEnabled(false);
                mLltype.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mIvBlur.setVisibility(View.GONE);
                mLayoutRedEnvelope.setVisibility(View.GONE);
                mLayoutMask.setVisibility(View.GONE);
                break;
            case 0:
                mVideoView.resume();
                mVideoView.start();
                setPagerEnabled(false);
                mLltype.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mIvBlur.setVisibility(View.GONE);
                mLayoutRedEnvelope.setVisibility(View.GONE);
                mLayoutMask.setVisibility(View.GONE);
                break;
        }
    }

    public final void resetViews() {
        refreshViews(false);
    }

    /**
     * Has no effect unless the host is an AlbumPreviewActivity. Swiping is turned off while a
     * video plays and back on once it stops.
     */
    public final void setPagerEnabled(boolean enabled) {
        Activity activity = this.activity;
        if (activity instanceof AlbumPreviewActivity) {
            ((AlbumPreviewActivity) activity).mViewPager.setPagerEnabled(enabled);
        }
    }

    public final void setupPlayerListener() {
        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_ERROR:
                    // After an error or when idle, the play button comes back for items not yet
                    // viewed and swiping is allowed again.
                    case VideoView.STATE_IDLE: //闲置状态
                        if (photoInfo.getIsLook() != 1) {
                            mIvPlay.setVisibility(View.VISIBLE);
                        }
                        setPagerEnabled(true);
                        break;
                    case VideoView.STATE_PREPARING:
                        break;
                    case VideoView.STATE_PREPARED:
                        break;
                    case VideoView.STATE_PLAYING:
                        mIvPlay.setVisibility(View.GONE);
                        setPagerEnabled(false);
                        break;
                    case VideoView.STATE_PAUSED:
                        if (photoInfo.getIsLook() != 1) {
                            mIvPlay.setVisibility(View.VISIBLE);
                        }
                        setPagerEnabled(true);
                        break;
                    // A finished fire item is marked viewed and redrawn. That redraw switches to
                    // the burned overlay and releases the player.
                    case VideoView.STATE_PLAYBACK_COMPLETED: //播放完成
                        setPagerEnabled(true);
                        if (photoInfo.getFire() == 1) {
                            photoInfo.setIsLook(1);
                            refreshViews(true);
                        }
                        break;
                    case VideoView.STATE_BUFFERING:
                        break;
                    case VideoView.STATE_BUFFERED:
                        break;
                }

            }
        });
    }

    /**
     * Returns without touching any view if the fragment is detached, showType is not 2, or
     * AppStore.isDestroyEnabled is true. Otherwise it shows one of four states: viewed and burned,
     * unpaid red envelope, fire, or none. The showTip argument is not read.
     */
    public final void refreshViews(boolean showTip) {
        if (getActivity() == null) {
            return;
        }
        if (showType != 2) {
            return;
        }
        if (AppStore.isDestroyEnabled()) {
            return;
        }
        int isLook = photoInfo.getIsLook();
        int type = photoInfo.getType();
        int fire = photoInfo.getFire(); //阅后即焚状态 0正常查看 1阅后即焚
        // The prompt choice here has to match the tv_vip branches in onViewClicked. With gender 1
        // and verifyStatus 1, the verify prompt shows. With gender 1, verifyStatus 2 and isVip 0,
        // the upgrade prompt shows. With gender 0 and isVip 1, no prompt shows.
        if (isLook == 1) { //已查看
            mTvType.setText("视频已焚毁");
            mLltype.setVisibility(View.VISIBLE);
            mLayoutMask.setBackgroundColor(ImagePaths.MASK_COLOR_BURNED);
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.drawable.btn_yifenhui);
            // The player is released, so a burned video cannot be replayed from this view.
            mVideoView.release();
            if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1) {
                // These analytics events are sent only for gender 0 viewers who are not VIP.
                EventTracker.trackEvent("阅后即焚-引导付费弹窗", 80201);
                EventTracker.onEvent(activity, "fire_pay_view");
                mTvTip.setText(" ");
                mTvVip.setText("马上升级会员");
                mTvTip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.VISIBLE);

            } else if (userInfo.getGender() == 1) {
                mTvTip.setText(" ");
                if (userInfo.getVerifyStatus() != 2) {
                    mTvVip.setText("马上去认证");
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvVip.setVisibility(View.VISIBLE);

                } else if (userInfo.getIsVip() != 1) {
                    mTvTip.setText(" ");
                    mTvVip.setText("马上升级会员");
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvVip.setVisibility(View.VISIBLE);
                } else {
                    mTvTip.setVisibility(View.GONE);
                    mTvVip.setVisibility(View.GONE);
                }
            } else {
                mTvTip.setVisibility(View.GONE);
                mTvVip.setVisibility(View.GONE);
            }
        } else {
            // The red envelope takes priority over the fire overlay for an unpaid type 1 item,
            // even one that is burn-after-viewing.
            if (type == 1 && !alreadyPaid) {
                mLayoutRedEnvelope.setVisibility(View.VISIBLE);
                Glide.with(this).load(head).apply(ImageOptions.defaultAvatarOptions()).into(mIvHead);
                mIvBlur.setVisibility(View.VISIBLE);
                Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl()).into(mIvBlur);
                mLayoutMask.setBackgroundColor(ImagePaths.MASK_COLOR_RED_ENVELOPE);
                mLayoutMask.setVisibility(View.VISIBLE);
                // The fee is truncated, not rounded. For example, a fee of 12.9 counts up from "0"
                // to "12".
                mTvMoney.setNumberString("0", String.valueOf((int) fee));
            } else {
                if (fire == 1) {
                    mIvBlur.setVisibility(View.VISIBLE);
                    Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl()).into(mIvBlur);
                    mLayoutMask.setBackgroundColor(ImagePaths.MASK_COLOR_FIRE);
                    mLayoutMask.setVisibility(View.VISIBLE);
                    mLayoutRedEnvelope.setVisibility(View.GONE);

                    mTvType.setText("阅后即焚视频");
                    mLltype.setVisibility(View.VISIBLE);
                    mIvType.setImageResource(R.mipmap.btn_fenhui);
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText("点击播放按钮查看");
                    mIvPlay.setVisibility(View.VISIBLE);
                } else {
                    // Neither case applies, so the blur and mask are hidden. The type label and
                    // tip keep whatever they last showed.
                    mIvBlur.setVisibility(View.GONE);
                    mLayoutMask.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // The player is also released in onDestroyView. The null check covers a fragment whose
        // view was never created.
        if (mVideoView != null) {
            mVideoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            mVideoView.release();
        }
        // The unbinder is null when createContentView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that is not a ProgressListener fails at once rather than at the
        // first click.
        if (context instanceof ProgressListener) {
            listener = (ProgressListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so photoInfo stays null and showType
        // stays 0.
        if (getArguments() != null) {
            photoInfo = getArguments().getParcelable("photo");
            showType = getArguments().getInt("show_type");
            userInfo = getArguments().getParcelable("user");
            fee = getArguments().getFloat("fee");
            head = getArguments().getString("head");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        // A fire video that is playing when the fragment pauses counts as viewed. resetViews then
        // draws the burned state, which releases the player before the pause call below.
        if (photoInfo.getFire() == 1) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                photoInfo.setIsLook(1);
            }
            resetViews();
        }
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs the visibility change; the base class still handles it.
        AppLog.debug("AlbumVideoFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick({R.id.iv_play, R.id.send_red_envelope, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // In showType 2 a fire item is not played here. Its photo id goes to
                // listener.onProgress, and playback is expected to come back through onDataResult.
                if (showType == 2 && photoInfo.getFire() == 1) {
                    listener.onProgress((int) photoInfo.getPhotoId());
                } else {
                    // Swiping is turned off before starting so the pager cannot move while
                    // playback begins.
                    setPagerEnabled(false);
                    mVideoView.start();
                }
                break;
            case R.id.tv_vip:
                // onComplete means "upgrade to VIP" and startFaceAuthentication means "go verify". A verified VIP
                // with gender 1, or any other combination, triggers nothing.
                if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1) {
                    listener.onComplete();
                } else if (userInfo.getGender() == 1) {
                    if (userInfo.getVerifyStatus() != 2) {
                        listener.startFaceAuthentication();
                    } else if (userInfo.getIsVip() != 1) {
                        listener.onComplete();
                    }
                }
                break;
            case R.id.send_red_envelope:
                // A red envelope tap only passes the photo id to the listener. Any paid state
                // arrives later through onDataResult.
                listener.onFailure((int) photoInfo.getPhotoId());
                break;
        }
    }
}
