/*
 * A video controller that enters and leaves fullscreen by flipping the activity's requested
 * orientation, and never follows device rotation. initView adds a VodControlView with a restyled
 * seek bar and a fullscreen button wired to toggleFullScreen. Playback position goes to an
 * optional SizeListener instead of the parent's progress handling. Both player state changes and
 * toggleFullScreen recompute the cutout padding after the orientation is known. bottomContainer
 * and fullScreenButton are only set in initView, so setBottomMargin and onPlayerStateChanged need
 * it to have run.
 */
package com.callelio.mjpd.helper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.callelio.mjpd.R;

import app.ui.SizeListener;

/**
 * 播放器控制器
 */
public class PortraitWhenFullScreenController extends StandardVideoController {

  public LinearLayout bottomContainer;
  public ImageView fullScreenButton;
  /**
   * Null until setOnVideoProgressListener is called; while it is null, progress updates are
   * dropped.
   */
  public SizeListener progressListener;

  public PortraitWhenFullScreenController(@NonNull Context context) {
    this(context, null);
  }

  public PortraitWhenFullScreenController(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PortraitWhenFullScreenController(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
    super.setMediaPlayer(mediaPlayer);
    mOrientationHelper.setOnOrientationChangeListener(null);
  }

  /**
   * For a portrait request with a cutout of, for example, 80 px, the top padding becomes 80. A
   * landscape request puts the 80 on the left, and any other orientation leaves the padding as it
   * was.
   */
  public final void updateCutoutPadding() {
    if (mActivity != null && hasCutout()) {
      int orientation = mActivity.getRequestedOrientation();
      int cutoutHeight = getCutoutHeight();
      if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        setPadding(0, cutoutHeight, 0, 0);
      } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        setPadding(cutoutHeight, 0, 0, 0);
      }
    }
  }

  @Override
  public void onVisibilityChanged(boolean isVisible, Animation anim) {

  }

  @Override
  public void onPlayerStateChanged(int playerState) {
    super.onPlayerStateChanged(playerState);

    // State 11 deselects the fullscreen button; every other state hides the controls.
    if (playerState == 11) {
      fullScreenButton.setSelected(false);
    } else {
      hide();
    }
    updateCutoutPadding();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // fullscreen and back do nothing here; the fullscreen button gets its own listener in
      // initView.
      case R.id.lock:
        mControlWrapper.toggleLockState();
        break;
      case R.id.fullscreen:
        break;
      case R.id.iv_play:
          togglePlay();
          break;
      case R.id.back:
          break;
      case R.id.thumb:
        mControlWrapper.start();
        break;
      case R.id.iv_replay:
        mControlWrapper.replay(true);
        break;
      default:
        break;
    }
  }

  public void setOnVideoProgressListener(SizeListener listener) {
    this.progressListener = listener;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    mControlWrapper.toggleShowState();
    return true;
  }

  @Override
  public void setProgress(int duration, int position) {
    if (null != progressListener) {
      progressListener.onPositionChanged(duration, position);
    }
  }

  @Override
  public void initView() {
    super.initView();
    VodControlView vodControlView = new VodControlView(getContext());
    // The VodControlView's own bottom progress bar is turned off.
    vodControlView.showBottomProgress(false);
    fullScreenButton = vodControlView.findViewById(R.id.fullscreen);
    fullScreenButton.setImageResource(R.mipmap.icon_screen_change);
    bottomContainer = vodControlView.findViewById(R.id.bottom_container);
    SeekBar videoProgressBar = vodControlView.findViewById(R.id.seekBar);
    videoProgressBar.setProgressDrawable(getContext().getDrawable(R.drawable.shape_video_progress));
    videoProgressBar.setThumb(getContext().getDrawable(R.drawable.shape_video_progress_thumb));
    fullScreenButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleFullScreen();
      }
    });

    // The lock button is hidden, so the lock case in onClick is unreachable from the UI.
    mLockButton.setVisibility(GONE);

    addControlComponent(vodControlView);
  }

  @Override
  public void toggleFullScreen() {
    if (mActivity == null) return;
    // The orientation is read before it is changed. From landscape the activity goes to portrait
    // and the button ends up unselected; from any other orientation it goes to landscape and the
    // button is selected.
    int orientation = mActivity.getRequestedOrientation();
    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    fullScreenButton.setSelected(orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    updateCutoutPadding();
  }

  public void setFullScreenVisibility(int visibility) {
    // The null check lets visibility be set before initView has created the button.
    if (null != fullScreenButton) {
      fullScreenButton.setVisibility(visibility);
    }
  }

  public void setBottomMargin(int marginBottom) {
    // The cast assumes bottomContainer sits in a FrameLayout; the margin is changed on its
    // existing layout params.
    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) bottomContainer.getLayoutParams();
    lParams.setMargins(0, 0, 0, marginBottom);
  }
}
