/*
 * Events and errors that AudioPlayer reports to its listener, including progress positions each
 * second.
 */
package audio.player;

import com.callelio.mjpd.audio.exception.AppException;

public interface PlayerCallback {

    void onPlayStarted();

    void onReady();

    void onPlayStopped();

    void onPlayPaused();

    void onError(AppException e);
    void onProgress(long progress);
}
