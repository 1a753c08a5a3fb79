/*
 * Records a voice clip, rejects stops under 10 seconds, plays the clip back and hands the file and
 * its duration to a SubmitListener. It listens to the shared AudioRecorder and AudioPlayer
 * singletons. show registers it with the recorder and resets the view, and dismiss releases the
 * player, calls setKeepRecord(false) if a recording is running and unregisters. Recording
 * callbacks update the counter and reveal play, again and submit once a file arrives; playback
 * callbacks swap the counter back to the play icon. Whether recordedFile is null decides if a tap
 * on the recording area records or plays.
 */
package com.callelio.mjpd.widget;

import recorder.AudioRecorder;
import recorder.RecordListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.audio.exception.AppException;

import audio.player.AudioPlayer;
import audio.player.PlayerCallback;

import java.io.File;

import app.nim.session.NimSessionHelper;

import app.util2.MediaFileUtils;
import app.util2.PermissionRequester;
import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import com.yanzhenjie.permission.AndPermission;

public class RecordingDialog extends Dialog implements RecordListener, PlayerCallback {
    @BindView(R.id.tv_again)
    public TextView     mTvAgain;
    @BindView(R.id.tv_recording)
    public TextView     mTvRecording;
    @BindView(R.id.iv_play)
    public ImageView    mIvPlay;
    @BindView(R.id.tv_submit)
    public TextView     mTvSubmit;
    public SubmitListener submitListener;
    public Activity activity;
    public File     recordedFile;// 录制好的声音文件
    public int      seconds;     // 录制的时长,按秒计算

    public RecordingDialog(Activity context) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recording, null);
        this.setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // Outside taps do not close it, so a tap-driven exit goes through cancel or submit, and
        // both run the cleanup in dismiss.
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = DisplayUtils.dp2px(280.0F);
        window.setAttributes(wl);
    }


    @Override
    public void onError(AppException appException) {
        // Recorder errors are mapped to a message resource and toasted; the view state is left
        // unchanged.
        ToastHelper.showResource(activity, error.ErrorMessages.getMessageResId(appException));
    }


    @Override
    public void onReady() {

    }

    @Override
    public void onPlayStarted() {
        mIvPlay.setVisibility(View.GONE);
        mTvRecording.setVisibility(View.VISIBLE);
    }

    /**
     * The count is also stored, so the 10-second check in toggleRecording and the playback
     * countdown use the last reported value.
     */
    @Override
    public void onTimeChanged(int seconds) {
        this.seconds = seconds;
        // 60 matches the limit passed to startRecording; reaching it makes the same
        // setKeepRecord(true) call that toggleRecording makes when a long enough recording is
        // stopped.
        if (seconds >= 60) {
            AudioRecorder.getInstance().setKeepRecord(true);
        }
        mTvRecording.setText(seconds + "\"");
    }

    /**
     * recordedFile is set only here, so after this the next tap on the recording area plays
     * instead of recording.
     */
    @Override
    public void onRecordFinished(File file) {
        recordedFile = file;
        mTvRecording.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.VISIBLE);
        mTvAgain.setVisibility(View.VISIBLE);
        mTvSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayComplete(File file) {
        mTvRecording.setVisibility(View.GONE);
        // Restores the full duration that the countdown in onProgress had been reducing.
        mTvRecording.setText(seconds + "\"");
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayPaused() {
        mTvRecording.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayStopped() {
        // A stop can arrive after the activity is gone, so the views are touched only while it is
        // still alive.
        if (!NimSessionHelper.isActivityGone(activity)) {
            mTvRecording.setVisibility(View.GONE);
            mTvRecording.setText(seconds + "\"");
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(long progress) {
        // The label counts down from the recorded length: with seconds 15 and progress 4500,
        // integer division gives 4 and the label reads 11.
        mTvRecording.setText((seconds - (progress / 1000)) + "\"");
    }

    @Override
    public void dismiss() {
        // Cleanup runs before the activity check, so the player and recorder are handled even when
        // the window itself is not dismissed.
        AudioPlayer.getInstance().release();
        if (AudioRecorder.getInstance().isRecording()) {
            AudioRecorder.getInstance().setKeepRecord(false);
        }
        // Pairs with addListener in show.
        AudioRecorder.getInstance().listeners.remove(this);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && this.isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isShowing()) {
            return;
        }
        // Every show clears the previous clip and duration, so a reopened dialog starts with only
        // the record prompt visible.
        AudioRecorder.getInstance().addListener(this);
        this.recordedFile = null;
        this.seconds = 0;
        mTvAgain.setVisibility(View.GONE);
        mTvSubmit.setVisibility(View.GONE);
        mIvPlay.setVisibility(View.GONE);
        mTvRecording.setText("录制");
        mTvRecording.setVisibility(View.VISIBLE);
        super.show();
    }

    @OnClick({R.id.cancel, R.id.fl_recording, R.id.tv_again, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.fl_recording:
                if (recordedFile == null) {
                    checkPermissionAndRecord();
                } else {
                    // A fresh source is set only when the player is idle; while it is playing,
                    // play() is called on the current source.
                    if (!AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().setListener(this);
                        AudioPlayer.getInstance().setDataSource(recordedFile.getAbsolutePath());
                    }
                    AudioPlayer.getInstance().play();
                }
                break;
            case R.id.tv_again:
                // The player is released before the clip is discarded, so the old file is no
                // longer held by it.
                AudioPlayer.getInstance().release();

                mTvRecording.setText("录制");
                mTvRecording.setVisibility(View.VISIBLE);
                mTvSubmit.setVisibility(View.GONE);
                mTvAgain.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                this.recordedFile = null;
                this.seconds = 0;
                break;
            case R.id.tv_submit:
                // Nothing is sent without a finished file, but the dialog closes either way.
                if (submitListener != null && recordedFile != null) {
                    submitListener.onSubmit(recordedFile, seconds);
                }
                this.dismiss();
                break;
        }
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * One tap starts a recording into a new audio file, with 60 passed as the limit; the next tap
     * ends it.
     */
    public final void toggleRecording() {
        if (!AudioRecorder.getInstance().isRecording()) {
            AudioRecorder.getInstance().startRecording(MediaFileUtils.createAudioFile(activity), 60);
        } else {
            // Under 10 seconds the recorder gets setKeepRecord(false) and the view returns to its
            // start state. For example, a stop at 7 seconds shows a toast and leaves recordedFile
            // null.
            if (this.seconds < 10) {
                AudioRecorder.getInstance().setKeepRecord(false);
                ToastHelper.showBottom(activity, "声音时长需要超过10秒噢！");
                mTvRecording.setText("录制");
                this.recordedFile = null;
                mTvSubmit.setVisibility(View.GONE);
                mTvAgain.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                this.seconds = 0;
                return;
            }
            AudioRecorder.getInstance().setKeepRecord(true);
        }
    }

    public final void checkPermissionAndRecord() {
        // With the permission already granted, recording toggles at once; otherwise
        // toggleRecording runs from the grant callback.
        if (AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            toggleRecording();
        } else {
            // No request is made once the activity is gone.
            if (!NimSessionHelper.isActivityGone(activity)) {
                PermissionRequester.requestPermissions(activity, RecordingDialog.class.getName(), list -> toggleRecording(), list -> {
                    ToastHelper.showBottom(App.getInstance(), "请打开录音权限，否则无法使用录音功能！");
                    // If the user chose never to be asked again, the app's settings screen is
                    // opened instead, since the system prompt would not appear.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, list)) {
                        AndPermission.with(activity)
                                .runtime()
                                .setting()
                                .start(10);
                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    @Override
    public void stopRecording() {
        AudioRecorder.getInstance().stopRecording();
    }

    public void stopPlayback() {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().play();
        }
    }


    /**
     * Receives the recorded file and its length in seconds, as last reported by onTimeChanged.
     */
    public interface SubmitListener {
        void onSubmit(File audioFile, int seconds);
    }
}
