// Stand-in for the video player library's VideoViewManager (com.dueeeke.videoplayer.player), which no
// registry serves here: holds the global VideoViewConfig.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static VideoViewConfig sConfig;

    /** Replaces the global configuration; the last call wins. */
    public static void setConfig(VideoViewConfig config) {
        synchronized (VideoViewConfig.class) {
            sConfig = config;
        }
    }

    public static VideoViewConfig getConfig() {
        synchronized (VideoViewConfig.class) {
            return sConfig;
        }
    }
}
