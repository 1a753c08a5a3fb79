// Part of the stand-in for the video player library (com.dueeeke.videoplayer.controller), which no
// registry serves here: lets a controller and its components drive both the player and the controller.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videocontroller.StandardVideoController;

public class ControlWrapper {

    private final MediaPlayerControl mPlayerControl;
    private final StandardVideoController mController;

    public ControlWrapper(MediaPlayerControl playerControl, StandardVideoController controller) {
        this.mPlayerControl = playerControl;
        this.mController = controller;
    }

    public void start() {
        mPlayerControl.start();
    }

    public void replay(boolean resetPosition) {
        mPlayerControl.replay(resetPosition);
    }

    /** Pauses a playing video, else starts it. */
    public void togglePlay() {
        if (mPlayerControl.isPlaying()) {
            mPlayerControl.pause();
        } else {
            mPlayerControl.start();
        }
    }

    public void toggleLockState() {
        mController.setLocked(!mController.isLocked());
    }

    public void toggleShowState() {
        if (mController.isShowing()) {
            mController.hide();
        } else {
            mController.show();
        }
    }
}
