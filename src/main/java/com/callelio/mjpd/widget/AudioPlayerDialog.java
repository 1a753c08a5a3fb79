/*
 * Plays one voice clip inside a small dialog, using the shared AudioPlayer singleton. setAudio
 * stores the URL and the duration; show draws the idle icon and the full duration. Tapping the
 * player frame loads the URL, switches to the playing icon and registers this dialog as the
 * player's callback. After that, onProgress counts the label down and onPlayStopped restores the
 * idle state. dismiss releases the player.
 */
package com.callelio.mjpd.widget;

import audio.player.PlayerCallback;

import audio.player.AudioPlayer;

import error.ErrorMessages;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.audio.exception.AppException;

import app.nim.session.NimSessionHelper;

import app.util2.ToastHelper;
import app.util2.DisplayUtils;

import com.bumptech.glide.Glide;

public class AudioPlayerDialog extends Dialog implements PlayerCallback {

    @BindView(R.id.iv_player)
    public ImageView mIvPlayer;
    @BindView(R.id.tv_time)
    public TextView mTvTime;

    public Activity activity;

    public String audioUrl;
    /**
     * Clip length as passed to setAudio. It is both the first label shown and the base for the
     * countdown in onProgress.
     */
    public int duration;

    public AudioPlayerDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_audio_player, null);
        setContentView(dialogView);
        ButterKnife.bind(this, dialogView);
        Window dialogWindow = getWindow();
        if (dialogWindow == null) return;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog gets a fixed 280dp width; this step is skipped when there is no window.
        lp.width = DisplayUtils.dp2px(280.0F);
        dialogWindow.setAttributes(lp);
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
     * Restores the idle icon and the full-duration label, unless the activity is already gone,
     * because the Glide load is tied to the activity.
     */
    @Override
    public void onPlayStopped() {
        if (!NimSessionHelper.isActivityGone(activity)) {
            Glide.with(activity)
                    .load(R.mipmap.personal_detail_sound_play)
                    .into(mIvPlayer);
            mTvTime.setText(duration + "\"");
        }
    }

    @Override
    public void onError(AppException e) {
        ToastHelper.showResource(activity, ErrorMessages.getMessageResId(e));
    }

    @Override
    public void onProgress(long pos) {
        // pos is divided by 1000 before subtracting, with integer division. So with duration 15
        // and pos 4500 the label reads 11".
        mTvTime.setText(duration - pos / 1000 + "\"");
    }

    @Override
    public void dismiss() {
        // The player is released before the activity check, so playback is released even when the
        // window itself is left alone.
        AudioPlayer.getInstance().release();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!isShowing()) {
            mTvTime.setText(duration + "\"");
            Glide.with(activity)
                    .load(R.mipmap.personal_detail_sound_play)
                    .into(mIvPlayer);
            super.show();
        }
    }

    @OnClick(R.id.fl_player)
    public void onClick(View view) {
        if (view.getId() == R.id.fl_player) {
            // With no URL set, taps do nothing.
            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            // When idle, the data source and callback are set on each tap before play. When
            // playing, only the icon is reset. Both paths then call play().
            if (!AudioPlayer.getInstance().isPlaying()) { //总之就是先播放
                AudioPlayer.getInstance().setDataSource(audioUrl);
                Glide.with(activity)
                        .load(R.mipmap.sound_play)
                        .into(mIvPlayer);
                AudioPlayer.getInstance().setListener(this);
            } else { //否则就停止
                Glide.with(activity)
                        .load(R.mipmap.personal_detail_sound_play)
                        .into(mIvPlayer);
            }
            AudioPlayer.getInstance().play();
        }
    }

    public void setAudio(String audioUrl, int duration) {
        this.duration = duration;
        this.audioUrl = audioUrl;
    }
}
