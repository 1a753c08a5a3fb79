/*
 * Static no-op bodies for three ExoPlayer AudioListener callbacks, each taking the listener as its
 * first argument.
 */
package audio.defaults;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

public final class AudioListenerDefaults {



    public static void $default$onVolumeChanged(AudioListener audioListener, float volume) {
    }

    public static void $default$onAudioSessionId(AudioListener audioListener, int i) {
    }

    public static void $default$onAudioAttributesChanged(AudioListener audioListener, AudioAttributes audioAttributes) {
    }

}
