// Stand-in for the video player library's VideoViewConfig (com.dueeeke.videoplayer.player), which no
// registry serves here: the global player settings, made with a builder.
package com.dueeeke.videoplayer.player;

import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;

public class VideoViewConfig {

    public final boolean mPlayOnMobileNetwork;
    public final ExoMediaPlayerFactory mPlayerFactory;

    private VideoViewConfig(Builder builder) {
        this.mPlayOnMobileNetwork = builder.playOnMobileNetwork;
        this.mPlayerFactory = builder.playerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean playOnMobileNetwork;
        private ExoMediaPlayerFactory playerFactory;

        /** Whether videos may play while the device is on a mobile network. */
        public Builder setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
            this.playOnMobileNetwork = playOnMobileNetwork;
            return this;
        }

        public Builder setPlayerFactory(ExoMediaPlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
