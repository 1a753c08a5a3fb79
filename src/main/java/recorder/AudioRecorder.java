/*
 * startRecording sets up a MediaRecorder for microphone audio, AAC in an MPEG-4 file. Once it
 * starts, a one-second tick is scheduled on the main looper. Each tick raises the count and tells
 * the listeners. At maxSeconds the tick asks the listeners to stop instead of scheduling again,
 * and the recording ends only when stopRecording or setKeepRecord is then called. A non-null
 * mediaRecorder is the recording flag that every method reads.
 */
package recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.callelio.mjpd.audio.exception.AppException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records one voice clip at a time into the file the caller names, counting whole seconds for its
 * listeners. setKeepRecord ends the recording, keeping the file or deleting it.
 */
public class AudioRecorder {
    public static final AudioRecorder instance = new AudioRecorder();

    public final List<RecordListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaRecorder mediaRecorder;
    public File file;
    public int seconds;
    public int maxSeconds;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that fires after the recording has ended finds no recorder and does nothing.
            if (mediaRecorder == null) {
                return;
            }
            seconds++;
            // Listeners are called over a copy, so one of them may add or remove listeners while
            // it is being told.
            for (RecordListener listener : new ArrayList<>(listeners)) {
                listener.onTimeChanged(seconds);
            }
            // A listener may have ended the recording inside onTimeChanged. This check keeps the
            // tick from rescheduling itself or asking for a second stop.
            if (mediaRecorder == null) {
                return;
            }
            // With maxSeconds 60, the 60th tick reports 60 and then requests the stop. With 0 or
            // less, the first tick already does.
            if (seconds >= maxSeconds) {
                for (RecordListener listener : new ArrayList<>(listeners)) {
                    listener.stopRecording();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static AudioRecorder getInstance() {
        return instance;
    }

    public void addListener(RecordListener listener) {
        // Adding the same listener twice keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isRecording() {
        return mediaRecorder != null;
    }

    public void startRecording(File file, int maxSeconds) {
        // A start while already recording, or with a null file, returns without telling the
        // listeners.
        if (isRecording() || file == null) {
            return;
        }
        this.file = file;
        this.maxSeconds = maxSeconds;
        seconds = 0;
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            for (RecordListener listener : new ArrayList<>(listeners)) {
                listener.onError(new AppException("Recording could not be started"));
            }
            return;
        }
        // The field is assigned only after start succeeds, so isRecording is true only for a
        // running recorder.
        mediaRecorder = recorder;
        handler.postDelayed(tick, 1000);
    }

    /**
     * Ends the running recording: a kept file goes to the listeners, a dropped one is deleted.
     */
    public void setKeepRecord(boolean keep) {
        if (!isRecording()) {
            return;
        }
        // The pending tick is removed first so it cannot fire while the recorder is being torn
        // down.
        handler.removeCallbacks(tick);
        boolean stopped = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after start throws; the clip is then empty.
            stopped = false;
        }
        // The recorder is released whether or not stop threw.
        mediaRecorder.release();
        mediaRecorder = null;
        if (keep && stopped) {
            for (RecordListener listener : new ArrayList<>(listeners)) {
                listener.onRecordFinished(file);
            }
        } else {
            // The file is deleted both when it is discarded and when stop failed. A keep that
            // failed also reports an error.
            file.delete();
            if (keep) {
                for (RecordListener listener : new ArrayList<>(listeners)) {
                    listener.onError(new AppException("Recording could not be saved"));
                }
            }
        }
    }

    /**
     * Ends the running recording and keeps it.
     */
    public void stopRecording() {
        setKeepRecord(true);
    }
}
