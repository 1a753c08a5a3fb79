// Stand-in for the video player library's MediaPlayerControl (com.dueeeke.videoplayer.controller), which
// no registry serves here: what a controller may ask of the player it drives.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {

    void start();

    void pause();

    boolean isPlaying();

    /** Plays again from the start (resetPosition) or from the last position. */
    void replay(boolean resetPosition);
}
