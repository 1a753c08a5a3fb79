// Stand-in for the video player library's VideoView (com.dueeeke.videoplayer.player), which no registry
// serves here. It decodes and shows nothing, but goes through a player's states in order and reports
// each to its controller and its listener: start() gives PREPARING, then (on the main looper) PREPARED
// and PLAYING, or ERROR when the url is empty or names a local file that does not exist. While playing,
// the position follows the clock and is pushed to the controller once a second; at the duration (read
// from the file's metadata, 0 when unknown) it loops or reports PLAYBACK_COMPLETED.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

import java.io.File;

public class VideoView extends FrameLayout implements MediaPlayerControl {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    private static final long PROGRESS_INTERVAL = 1000;

    /** Told of every play state (STATE_*) and player state (PLAYER_*) change. */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPrepared = this::onPrepared;
    private final Runnable mProgress = this::onProgressTick;

    private String mUrl;
    private boolean mLooping;
    private int mPlayState = STATE_IDLE;
    private int mPlayerState = PLAYER_NORMAL;
    private long mDuration;
    private long mPosition;
    private long mPlayingSince;
    private StandardVideoController mVideoController;
    private OnStateChangeListener mOnStateChangeListener;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setLooping(boolean looping) {
        this.mLooping = looping;
    }

    /** Puts the controller over the video and lets it drive this player. */
    public void setVideoController(@Nullable StandardVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setPlayerState(mPlayerState);
            controller.setPlayState(mPlayState);
        }
    }

    public void setOnStateChangeListener(@Nullable OnStateChangeListener listener) {
        this.mOnStateChangeListener = listener;
    }

    @Override
    public void start() {
        switch (mPlayState) {
            case STATE_IDLE:
            case STATE_ERROR:
                prepare();
                break;
            case STATE_PAUSED:
                play();
                break;
            case STATE_PLAYBACK_COMPLETED:
                mPosition = 0;
                play();
                break;
            default:
                break;
        }
    }

    @Override
    public void pause() {
        if (mPlayState == STATE_PLAYING) {
            mPosition = currentPosition();
            mHandler.removeCallbacks(mProgress);
            setPlayState(STATE_PAUSED);
        }
    }

    /** Goes on playing after pause(); does nothing in any other state. */
    public void resume() {
        if (mPlayState == STATE_PAUSED) {
            play();
        }
    }

    /** Stops and forgets the position; start() prepares the url again. */
    public void release() {
        mHandler.removeCallbacks(mPrepared);
        mHandler.removeCallbacks(mProgress);
        mPosition = 0;
        if (mPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    @Override
    public void replay(boolean resetPosition) {
        if (resetPosition) {
            mPosition = 0;
        }
        mHandler.removeCallbacks(mProgress);
        prepare();
    }

    private void prepare() {
        mHandler.removeCallbacks(mPrepared);
        setPlayState(STATE_PREPARING);
        mHandler.post(mPrepared);
    }

    private void onPrepared() {
        if (TextUtils.isEmpty(mUrl) || (isLocal(mUrl) && !localFile(mUrl).isFile())) {
            setPlayState(STATE_ERROR);
            return;
        }
        mDuration = readDuration(mUrl);
        setPlayState(STATE_PREPARED);
        play();
    }

    private void play() {
        mPlayingSince = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
        mHandler.removeCallbacks(mProgress);
        mHandler.postDelayed(mProgress, PROGRESS_INTERVAL);
    }

    private void onProgressTick() {
        if (mPlayState != STATE_PLAYING) {
            return;
        }
        long position = currentPosition();
        if (mDuration > 0 && position >= mDuration) {
            if (mLooping) {
                reportProgress(mDuration);
                mPosition = 0;
                mPlayingSince = SystemClock.uptimeMillis();
            } else {
                mPosition = mDuration;
                reportProgress(mDuration);
                setPlayState(STATE_PLAYBACK_COMPLETED);
                return;
            }
        } else {
            reportProgress(position);
        }
        mHandler.postDelayed(mProgress, PROGRESS_INTERVAL);
    }

    private long currentPosition() {
        long position = mPosition;
        if (mPlayState == STATE_PLAYING) {
            position += SystemClock.uptimeMillis() - mPlayingSince;
        }
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    private void reportProgress(long position) {
        if (mVideoController != null) {
            mVideoController.setProgress((int) mDuration, (int) position);
        }
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onPlayStateChanged(playState);
        }
    }

    private static boolean isLocal(String url) {
        return url.startsWith("/") || url.startsWith("file:");
    }

    private static File localFile(String url) {
        return new File(url.startsWith("file:") ? android.net.Uri.parse(url).getPath() : url);
    }

    /** The duration in the file's metadata, in milliseconds; 0 when it can't be read. */
    private static long readDuration(String url) {
        if (!isLocal(url)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localFile(url).getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }
}
