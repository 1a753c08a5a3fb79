/*
 * A play/pause view for a voice clip. A click toggles on playing; startPlay streams the voice
 * source through a MediaPlayer created on first use while an AnimationDrawable runs and the icon
 * shows the pause image. stopAnim resets the flag, icon and animation. On completion, on error and
 * on detach, the player is released and set to null, so the next play builds a new one. stopPlay
 * only stops the player and keeps it for reuse.
 */
package com.callelio.mjpd.widget;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelio.mjpd.R;

import java.io.IOException;
import java.util.Locale;

import app.util2.AppLog;

public class VoicePlayView extends FrameLayout implements View.OnClickListener {

    public ImageView icon;

    public TextView timeText;

    public MediaPlayer player;

    public AnimationDrawable animation;

    public int time;

    public String voice;

    public boolean playing;

    public void stopPlay() {
        // Exceptions thrown by stop are logged instead of thrown, for example an
        // IllegalStateException when the player is not in a state that can stop.
        try {
            stopAnim();
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            AppLog.error("VoicePlayView", "stopPlay: " + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (playing) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing here frees the native player when the view leaves the screen.
        if (player != null){
            player.release();
            player = null;
        }
    }

    public void setTime(int time) {
        this.time = time;
        // For a time of 12 this shows 12 followed by a closing quote mark.
        timeText.setText(String.format(Locale.CHINESE, "%d”", time));
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public final void startAnim() {
        playing = true;
        icon.setImageResource(R.mipmap.icon_zanting);
        animation.start();
    }

    public final void startPlay(){
        // The animation starts before the check, so an empty voice makes it stop at once, and the
        // play icon is shown again.
        startAnim();
        if (TextUtils.isEmpty(voice)) {
            stopAnim();
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            // reset returns a reused player to idle, so setDataSource is accepted after an earlier
            // stop.
            player.reset();
            player.setDataSource(voice);
            // Preparation runs asynchronously; playback starts in the prepared listener.
            player.prepareAsync();
            player.setOnPreparedListener(MediaPlayer::start);
            // After playback finishes, the player is released and nulled, and the view returns to
            // the play state.
            player.setOnCompletionListener(mp -> {
                if (player != null) {
                    player.release();
                }
                if (player != null) {
                    player = null;
                }
                stopAnim();
            });
            // Errors are handled the same way as completion.
            player.setOnErrorListener((mp, what, extra) -> {
                if (player != null) {
                    player.release();
                }
                if (player != null) {
                    player = null;
                }
                stopAnim();
                return false;
            });
        } catch (IOException e) {
            AppLog.error("VoicePlayView", "play: e = " + e.getMessage());
            stopAnim();
        }
    }

    public final void stopAnim() {
        playing = false;
        icon.setImageResource(R.mipmap.icon_fofang);
        animation.stop();
        // Going back to frame 0 makes the idle view show the first frame instead of the frame
        // where it stopped.
        animation.selectDrawable(0);
    }

    protected VoicePlayView() {
        super(null);
    }
}
