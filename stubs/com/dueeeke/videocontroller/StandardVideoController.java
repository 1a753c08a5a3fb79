// Stand-in for the video player library's StandardVideoController (com.dueeeke.videocontroller), which
// no registry serves here: a plain view laid over a VideoView that holds control components, shows
// and hides them on a single tap, has a lock button, passes the player's states and progress to its
// components, and can follow the device's rotation.
package com.dueeeke.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.controller.OrientationHelper;

import java.util.ArrayList;
import java.util.List;

public class StandardVideoController extends FrameLayout implements View.OnClickListener {

    protected Activity mActivity;
    protected OrientationHelper mOrientationHelper;
    protected ControlWrapper mControlWrapper;
    /** The lock button. */
    protected ImageView mLockButton;

    private final List<IControlComponent> mComponents = new ArrayList<>();
    private GestureDetector mGestureDetector;
    private boolean mShowing;
    private boolean mLocked;
    private boolean mEnableOrientation;

    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = findActivity(context);
        mOrientationHelper = new OrientationHelper(context.getApplicationContext());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return StandardVideoController.this.onSingleTapConfirmed(e);
            }
        });
        initView();
    }

    /** Builds the controller's own views; runs from the constructor. */
    public void initView() {
        mLockButton = new ImageView(getContext());
        int lockId = getResources().getIdentifier("lock", "id", getContext().getPackageName());
        if (lockId != 0) {
            mLockButton.setId(lockId);
        }
        mLockButton.setOnClickListener(this);
        mLockButton.setVisibility(GONE);
        addView(mLockButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** Called by VideoView.setVideoController: from now on the controls drive that player. */
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : mComponents) {
            component.attach(mControlWrapper);
        }
        mOrientationHelper.setOnOrientationChangeListener(this::onOrientationChanged);
    }

    /** Adds components over the video, below the lock button. */
    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            mComponents.add(component);
            if (mControlWrapper != null) {
                component.attach(mControlWrapper);
            }
            addView(component.getView(), indexOfChild(mLockButton),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Lets the orientation sensor turn the activity to landscape and back. */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
        if (enableOrientation && mOrientationHelper.canDetectOrientation()) {
            mOrientationHelper.enable();
        } else {
            mOrientationHelper.disable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mOrientationHelper.disable();
    }

    private void onOrientationChanged(int degrees) {
        if (!mEnableOrientation || mActivity == null || mLocked) {
            return;
        }
        if (degrees >= 340 || degrees <= 20) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (degrees >= 260 && degrees <= 280) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (degrees >= 70 && degrees <= 90) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /** Called by the VideoView with one of its STATE_* values. */
    public void setPlayState(int playState) {
        for (IControlComponent component : mComponents) {
            component.onPlayStateChanged(playState);
        }
    }

    /** Called by the VideoView with one of its PLAYER_* values. */
    public void setPlayerState(int playerState) {
        onPlayerStateChanged(playerState);
    }

    public void onPlayerStateChanged(int playerState) {
        for (IControlComponent component : mComponents) {
            component.onPlayerStateChanged(playerState);
        }
    }

    /** Duration and position in milliseconds, pushed by the VideoView while it plays. */
    public void setProgress(int duration, int position) {
        for (IControlComponent component : mComponents) {
            component.setProgress(duration, position);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isLocked() {
        return mLocked;
    }

    /** Locked, the components stay hidden and taps reach only the lock button. */
    public void setLocked(boolean locked) {
        if (locked && mShowing) {
            for (IControlComponent component : mComponents) {
                component.onVisibilityChanged(false, null);
            }
        }
        mLocked = locked;
        mLockButton.setSelected(locked);
        if (!locked && mShowing) {
            for (IControlComponent component : mComponents) {
                component.onVisibilityChanged(true, null);
            }
        }
    }

    public void show() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        changeVisibility(true, new AlphaAnimation(0f, 1f));
    }

    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        changeVisibility(false, new AlphaAnimation(1f, 0f));
    }

    private void changeVisibility(boolean isVisible, Animation anim) {
        anim.setDuration(300);
        if (!mLocked) {
            for (IControlComponent component : mComponents) {
                component.onVisibilityChanged(isVisible, anim);
            }
        }
        onVisibilityChanged(isVisible, anim);
    }

    /** The controls were shown or hidden: the lock button follows them. */
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        mLockButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void togglePlay() {
        if (mControlWrapper != null) {
            mControlWrapper.togglePlay();
        }
    }

    /** Turns the activity between landscape and portrait. */
    public void toggleFullScreen() {
        if (mActivity == null) {
            return;
        }
        boolean landscape = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        mActivity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** True when the activity's window has a display cutout. */
    public boolean hasCutout() {
        return getCutoutHeight() > 0;
    }

    /** The cutout's depth in pixels, 0 without a cutout. */
    public int getCutoutHeight() {
        if (mActivity == null) {
            return 0;
        }
        WindowInsets insets = mActivity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetLeft()), cutout.getSafeInsetRight());
    }

    @Override
    public void onClick(View view) {
        if (view == mLockButton && mControlWrapper != null) {
            mControlWrapper.toggleLockState();
        }
    }

    /** A single tap shows or hides the controls. */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mControlWrapper != null) {
            mControlWrapper.toggleShowState();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
