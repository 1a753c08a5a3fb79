package audio.player;

import com.callelio.mjpd.audio.exception.AppException;

/**
 * Receives player events; onProgress gets the playback position in milliseconds about once per
 * second.
 */
public interface PlayerCallback {

    void onStart2();

    void onReady();

    void onStop2();

    void onPause2();

    void onError(AppException e);
    void onProgress(long progress);
}
