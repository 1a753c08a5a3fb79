package recorder;

import com.callelio.mjpd.audio.exception.AppException;

import java.io.File;

/**
 * Told what the voice recorder does: one more second recorded, finished with a kept
 * file, failed; stopRecording asks the listener to end the recording once its time limit is up.
 */
public interface RecordListener {
    void onReady();

    void onTimeChanged(int seconds);

    void onRecordFinished(File file);

    void onPlayComplete(File file);

    void onError(AppException e);

    void stopRecording();
}
