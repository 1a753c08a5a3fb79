/*
 * Records a short voice clip, lets the user play it back, and uploads it as the user's profile
 * voice. Recording and playback go through shared AudioRecorder and AudioPlayer singletons. The
 * activity registers as their listener and unregisters in onDestroy, and their callbacks drive the
 * status icon, timer and hint. The status icon does two jobs, chosen by recordedFile: when it is
 * null a tap records (after the microphone permission check), and when it is set a tap plays the
 * clip. Saving uploads the file through ImageUploader, then sends the returned URL and
 * recordSeconds to uploadVoice; the user info that comes back is saved and the screen finishes
 * with RESULT_OK.
 */
package com.callelio.mjpd.activity;

import api.ApiService;
import api.ImageCallback;
import api.ImageUploader;
import api.callback.NetworkErrorHandler;

import app.dialog.UploadProgressDialog;
import io.reactivex.disposables.Disposable;
import app.function.ThrowingConsumer;
import app.nim.session.NimSessionHelper;
import app.util2.MediaFileUtils;
import app.util2.PermissionRequester;
import app.util2.ToastHelper;

import audio.player.AudioPlayer;
import audio.player.PlayerCallback;

import message.DateUtils;
import recorder.AudioRecorder;
import recorder.RecordListener;
import user.UserManager;

import error.ErrorMessages;

import com.yanzhenjie.permission.AndPermission;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.audio.exception.AppException;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 设置语音
 */
public class SetSoundActivity extends BaseActivity implements RecordListener, PlayerCallback {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_status)
    public ImageView mIvStatus;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.tv_hint)
    public TextView mTvHint;
    @BindView(R.id.ll_again)
    public LinearLayout mLlAgain;
    @BindView(R.id.ll_save)
    public LinearLayout mLlSave;

    /**
     * Set by onRecordFinished and cleared by a too-short stop or by the again button; this is the
     * switch that turns the status icon from record into play and that gates save.
     */
    public File recordedFile;
    /**
     * Last second reported by onTimeChanged; it decides the 3-second minimum and is sent with the
     * upload as the clip length.
     */
    public int recordSeconds;

    /**
     * Created on the first save and reused for later saves; it holds the activity weakly, so an
     * upload that finishes after the screen is gone does nothing.
     */
    public UploadCallback uploadCallback;

    /**
     * The caller gets RESULT_OK only after the voice was uploaded and the returned user info was
     * saved.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SetSoundActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sound);
        ButterKnife.bind(this);
        mTvTitle.setText(R.string.set_sound_title);
        // This registration is paired with the listeners.remove in onDestroy; without that removal
        // the singleton would keep calling back into a destroyed activity.
        AudioRecorder.getInstance().addListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().release();
        // The recorder is a shared singleton that outlives this screen. A recording still running
        // here is therefore stopped and discarded with setKeepRecord(false).
        if(AudioRecorder.getInstance().isRecording()) {
            AudioRecorder.getInstance().setKeepRecord(false);
        }
        AudioRecorder.getInstance().listeners.remove(this);
    }


    @Override
    public void onError(AppException e) {
        ToastHelper.showResource(this, ErrorMessages.getMessageResId(e));
    }


    public void onTranscribing(final File dst) {
        mTvHint.setText(R.string.set_sound_transcribe);
    }

    public final void toggleRecording() {
        if (!AudioRecorder.getInstance().isRecording()) {
            // 30 is the length limit passed to the recorder. onTimeChanged also stops recording at
            // 30.
            AudioRecorder.getInstance().startRecording(MediaFileUtils.createAudioFile(this), 30);
            mIvStatus.setImageResource(R.mipmap.icon_set_sound_recording);
        } else {
            // A stop at recordSeconds 0 to 3 discards the clip and resets the screen to its start
            // state. For example, a stop while the timer shows 3 seconds is rejected, while a stop
            // at 4 seconds keeps the clip.
            if (recordSeconds <= 3) {
                AudioRecorder.getInstance().setKeepRecord(false);
                ToastHelper.showBottom(this, "语音不足3秒，请重新录制");
                mIvStatus.setImageResource(R.mipmap.icon_set_sound_start_recording);
                recordedFile = null;
                recordSeconds = 0;
                mTvTime.setText("00:00");
                mTvHint.setText(R.string.set_sound_start);
            } else {
                AudioRecorder.getInstance().setKeepRecord(true);
            }
        }
    }

    @Override
    public void onTimeChanged(int second) {
        recordSeconds = second;
        // Reaching 30 seconds ends the take the same way a manual stop past 3 seconds does,
        // matching the limit given to startRecording.
        if (second >= 30) {
            AudioRecorder.getInstance().setKeepRecord(true);
        }
        mTvTime.setText(DateUtils.formatClockDuration(second));
    }

    @Override
    public void onRecordFinished(File dst) {
        recordedFile = dst;
        mTvHint.setText(R.string.set_sound_play);
        mIvStatus.setImageResource(R.mipmap.icon_set_sound_replay);

        // The again and save rows appear only once a clip exists; until then the only action is
        // recording.
        mLlAgain.setVisibility(View.VISIBLE);
        mLlSave.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onPlayComplete(File file) {
    }

    @Override
    public void stopRecording() {
        AudioRecorder.getInstance().stopRecording();
    }

    @Override
    public void onPlayStarted() {
        mTvHint.setText(R.string.set_sound_pause);
        mIvStatus.setImageResource(R.mipmap.icon_set_sound_stop);
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().pause();
    }

    @Override
    public void onPlayPaused() {
        mTvHint.setText("点击播放");
        mIvStatus.setImageResource(R.mipmap.icon_set_sound_replay);
    }

    @Override
    public void onPlayStopped() {
        // Playback can report a stop after the screen has gone, so this check avoids touching its
        // views then.
        if(NimSessionHelper.isActivityGone(this)) return;
        mTvHint.setText(R.string.set_sound_play);
        mTvTime.setText("00:00");
        mIvStatus.setImageResource(R.mipmap.icon_set_sound_replay);
    }

    @Override
    public void onProgress(long progressInMs) {
        // Progress arrives in milliseconds and is truncated to whole seconds, so 2,999 ms counts
        // as second 2.
        int sec = (int) (progressInMs / 1000);
        mTvTime.setText(DateUtils.formatClockDuration(sec));
    }

    public void onPlayerReady() {
        AudioRecorder.getInstance().setKeepRecord(false);
    }

    public final void requestRecordPermission() {
        if (AndPermission.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            toggleRecording();
        } else {
            // The permission dialog is not shown for an activity that is finishing or gone.
            if(NimSessionHelper.isActivityGone(this)) return;
            PermissionRequester.requestPermissions(this, SetSoundActivity.class.getName(), permissions -> {
                toggleRecording();
            }, permissions -> {
                ToastHelper.showBottom(App.getInstance(), "请打开录音权限，否则无法使用录音功能！");
                // Once the user has chosen never to be asked again, only the system settings
                // screen can grant the permission, so it is opened with request code 10.
                if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                    AndPermission.with(this).runtime().setting().start(10);
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_status, R.id.ll_again, R.id.ll_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_status:
                if (recordedFile == null) {
                    requestRecordPermission();
                } else {
                    // A tap during playback skips resetting the listener and data source and goes
                    // straight to play.
                    if (!AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().setListener(this);
                        AudioPlayer.getInstance().setDataSource(recordedFile.getAbsolutePath());
                    }
                    AudioPlayer.getInstance().play();
                }
                break;
            case R.id.ll_again://再录一次
                // reset
                AudioPlayer.getInstance().release();

                // INVISIBLE rather than GONE keeps the rows' space in the layout, so the screen
                // does not shift.
                mLlAgain.setVisibility(View.INVISIBLE);
                mLlSave.setVisibility(View.INVISIBLE);
                mIvStatus.setImageResource(R.mipmap.icon_set_sound_start_recording);
                recordedFile = null;
                recordSeconds = 0;
                mTvTime.setText("00:00");
                mTvHint.setText(R.string.set_sound_start);
                break;
            case R.id.ll_save:
                // Save needs a recorded clip; playback is stopped before the upload starts.
                if (recordedFile == null) return;
                AudioPlayer.getInstance().stop();
                showLoading();

                if(uploadCallback == null) {
                    uploadCallback = new UploadCallback(this);
                }
                // The upload result arrives in UploadCallback, and a successful upload continues
                // in submitSound.
                ImageUploader.getInstance(uploadCallback).uploadFile(UploadFileType.AUDIO, recordedFile.getAbsolutePath());
                break;
        }
    }

    /**
     * Receives the user info returned by uploadVoice and closes the screen with RESULT_OK; the
     * weak reference lets the activity be collected while the request is pending.
     */
    public static class UserInfoCallback implements ThrowingConsumer<UserInfo> {
        public WeakReference<SetSoundActivity> activityRef;

        public UserInfoCallback(SetSoundActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(UserInfo t) {
            // handleUserInfo runs even when the activity is gone, but saving the user info and
            // finishing happen only while the activity is still reachable.
            NimSessionHelper.handleUserInfo(t);
            if(activityRef == null || activityRef.get() == null) return;
            UserManager.getInstance().saveUserInfo(t);
            SetSoundActivity activity = activityRef.get();
            activity.dismissMessage();
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    public static class UploadCallback implements ImageCallback {
        public WeakReference<SetSoundActivity> activityRef;

        public UploadCallback(SetSoundActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(List<OSSImageBean> bean, int result) {
            if(activityRef == null || activityRef.get() == null) return;

            SetSoundActivity activity = activityRef.get();
            activity.dismissLoading();
            // An empty result list counts as a failed upload; otherwise only the first entry's URL
            // and ids are used.
            if (bean.isEmpty()) {
                ToastHelper.showBottom(activity, "上传失败，请重新上传！");
            } else {
                OSSImageBean oss = bean.get(0);
                activity.submitSound(oss.getUrl(), oss.getOriginId(), oss.getThumbnailId());
            }
        }

        @Override
        public void onFailure(int progress) {
            if(activityRef == null || activityRef.get() == null) return;
            // The value is shown in the activity's loading dialog only while that dialog exists
            // and is visible.
            UploadProgressDialog dialog = activityRef.get().loadingDialog;
            if(dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
            }
        }
    }

    public void submitSound(String url, String originId, String thumbnailId) {
        // The message dialog is made non-cancelable so the user cannot dismiss it while
        // uploadVoice runs; UserInfoCallback or the error handler dismisses it.
        showMessage("");
        Dialog dialog = messageDialog;
        if(dialog != null) {
            dialog.setCancelable(false);
        }
        Disposable subscribe = ApiService.getInstance().uploadVoice(url, recordSeconds)
            .subscribe(new UserInfoCallback(SetSoundActivity.this), new NetworkErrorHandler("/n3/edcr/sklyjczc") {
                @Override
                public void handleForestException(ForestException e) {
                    dismissMessage();
                    String message = e.getMessage();
                    // A blank error message falls back to a fixed failure text.
                    ToastHelper.showBottom(App.getInstance(), TextUtils.isEmpty(message) ? "上传声音失败" : message);
                }
            });
        // Adding the subscription to disposable ties the request to the activity's disposable
        // container.
        disposable.add(subscribe);
    }
}
