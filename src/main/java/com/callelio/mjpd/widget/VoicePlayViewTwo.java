/*
 * A play/pause view that counts down time in seconds while an AnimationDrawable runs. It plays no
 * audio itself, but stopping calls PlayerHolder.release. A click toggles on playing.
 * startCountdown sends the first tick from a new thread to the handler. Each tick lowers time and
 * shows it, until zero triggers stopCountdown. Pausing removes the pending tick and keeps the
 * remaining time, so the next start resumes from there.
 */
package com.callelio.mjpd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelio.mjpd.R;

import java.util.Locale;

import app.util2.PlayerHolder;

public class VoicePlayViewTwo extends FrameLayout implements View.OnClickListener {

    public ImageView icon;

    public TextView timeText;

    public AnimationDrawable animation;

    public int time;

    public boolean playing;

    protected VoicePlayViewTwo(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (playing){
            stopCountdown();
        } else {
            startCountdown();
        }
    }

    public void setTime(int time) {
        this.time = time;
        // For a time of 5 this shows 5s followed by a closing quote mark.
        timeText.setText(String.format(Locale.CHINESE, "%ds”", time));
    }

    public void startCountdown(){
        // After a full countdown, time is 0, so setTime must be called again before another start
        // does anything.
        if (time <= 0){
            return;
        }
        playing = true;
        icon.setImageResource(R.mipmap.icon_zanting);
        animation.start();
        // The thread only sends the first tick; every later tick is posted with a delay by the
        // handler itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }
    public void stopCountdown(){
        playing = false;
        // Removing message 1 cancels the next tick, so the countdown freezes at the current value.
        handler.removeMessages(1);
        icon.setImageResource(R.mipmap.icon_fofang);
        animation.stop();
        animation.selectDrawable(0);
//        停止语音并释放资源
        PlayerHolder.release();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each message counts one second down and posts the next a second later;
                    // at zero stopCountdown runs.
                    if (time > 0) {
                        time--;
                        timeText.setText(String.format(Locale.CHINESE, "%ds”", time));
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        //倒计时时间结束，停止播放时间
                        stopCountdown();
                    }
                    break;
            }
        }
    };
}
