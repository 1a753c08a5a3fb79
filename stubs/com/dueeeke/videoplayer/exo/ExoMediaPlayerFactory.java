// Stand-in for the video player library's ExoMediaPlayerFactory (com.dueeeke.videoplayer.exo), which no
// registry serves here: names the decoder a VideoViewConfig asks for. The stand-in player decodes
// nothing, so the factory is only carried in the configuration.
package com.dueeeke.videoplayer.exo;

public class ExoMediaPlayerFactory {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}
