// Stand-in for the video player library's VodControlView (com.dueeeke.videocontroller.component), which
// no registry serves here: a plain view with the bottom control bar (id bottom_container: play button,
// times, seek bar id seekBar, full-screen button id fullscreen) that follows the controller's show and
// hide, and a thin progress line along the bottom for while the bar is hidden.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.Locale;

public class VodControlView extends FrameLayout implements IControlComponent {

    private final LinearLayout mBottomContainer;
    private final ImageView mPlayButton;
    private final TextView mCurrTime;
    private final TextView mTotalTime;
    private final SeekBar mSeekBar;
    private final ProgressBar mBottomProgress;
    private ControlWrapper mControlWrapper;
    private boolean mShowBottomProgress = true;

    public VodControlView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setId(idOf("bottom_container"));
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        mBottomContainer.setVisibility(GONE);

        mPlayButton = new ImageView(context);
        mPlayButton.setOnClickListener(v -> {
            if (mControlWrapper != null) {
                mControlWrapper.togglePlay();
            }
        });
        mBottomContainer.addView(mPlayButton);
        mCurrTime = new TextView(context);
        mCurrTime.setTextColor(Color.WHITE);
        mBottomContainer.addView(mCurrTime);
        // The seek bar gets no change listener in this stub, so dragging it never moves the
        // player, unlike the library's VodControlView, which seeks to the dragged position.
        mSeekBar = new SeekBar(context);
        mSeekBar.setId(idOf("seekBar"));
        mBottomContainer.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTotalTime = new TextView(context);
        mTotalTime.setTextColor(Color.WHITE);
        mBottomContainer.addView(mTotalTime);
        // This full-screen button has no click listener in this stub, so tapping it does nothing,
        // unlike the library, where a tap toggles full screen.
        ImageView fullScreen = new ImageView(context);
        fullScreen.setId(idOf("fullscreen"));
        mBottomContainer.addView(fullScreen);
        addView(mBottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgress.setVisibility(GONE);
        addView(mBottomProgress, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    /** Whether the thin progress line shows while the control bar is hidden. */
    public void showBottomProgress(boolean showBottomProgress) {
        mShowBottomProgress = showBottomProgress;
        if (!showBottomProgress) {
            mBottomProgress.setVisibility(GONE);
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        mBottomContainer.setVisibility(isVisible ? VISIBLE : GONE);
        if (anim != null) {
            mBottomContainer.startAnimation(anim);
        }
        mBottomProgress.setVisibility(!isVisible && mShowBottomProgress ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                mSeekBar.setProgress(0);
                mBottomProgress.setProgress(0);
                break;
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
                setVisibility(GONE);
                break;
            default:
                setVisibility(VISIBLE);
                break;
        }
        mPlayButton.setSelected(playState == VideoView.STATE_PLAYING);
    }

    /**
     * Empty in this stub, unlike the library's view, which marks the full-screen button selected
     * when the player enters full screen.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        if (duration > 0) {
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(position);
            mBottomProgress.setMax(duration);
            mBottomProgress.setProgress(position);
        }
        mCurrTime.setText(clock(position));
        mTotalTime.setText(clock(duration));
    }

    private static String clock(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
