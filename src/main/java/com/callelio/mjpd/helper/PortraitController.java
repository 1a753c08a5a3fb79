/*
 * A standard video controller that stops reacting to device rotation by clearing its orientation
 * listener each time a player is attached.
 */
package com.callelio.mjpd.helper;

import android.content.Context;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

/**
 * 竖屏
 */
public class PortraitController extends StandardVideoController {

    protected PortraitController(Context context) {
        super(context, null, 0);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // Cleared after super so a listener set while attaching the player is removed.
        mOrientationHelper.setOnOrientationChangeListener(null);
    }
}
