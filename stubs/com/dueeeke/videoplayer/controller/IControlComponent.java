// Part of the stand-in for the video player library (com.dueeeke.videoplayer.controller), which no
// registry serves here: a view that a controller shows over the video and keeps told of the player.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {

    void attach(ControlWrapper controlWrapper);

    View getView();

    /** The controller's controls were shown or hidden, with the animation it uses (may be null). */
    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** One of VideoView's STATE_* values. */
    void onPlayStateChanged(int playState);

    /** One of VideoView's PLAYER_* values. */
    void onPlayerStateChanged(int playerState);

    /** Duration and position in milliseconds. */
    void setProgress(int duration, int position);
}
