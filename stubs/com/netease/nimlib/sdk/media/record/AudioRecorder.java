// Stand-in for the messaging SDK's voice recorder (com.netease.nimlib.sdk.media.record.AudioRecorder).
// There is no microphone here: a recording is a file under the app's cache folder ("audio/",
// named by the start time and the format's suffix) that stays empty, and its length is the time
// between start and completion. Callbacks come on the main thread, in the recorder's order.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reachedMax = this::onReachedMax;
    private File file;
    private long startTime;

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public boolean isRecording() {
        return file != null;
    }

    public void startRecord() {
        if (file != null) {
            return;
        }
        callback.onRecordReady();
        File dir = new File(context.getCacheDir(), "audio");
        File target = new File(dir, System.currentTimeMillis() + recordType.getFileSuffix());
        try {
            if (!dir.isDirectory() && !dir.mkdirs() || !target.createNewFile()) {
                throw new IOException("cannot create " + target);
            }
        } catch (IOException e) {
            handler.post(callback::onRecordFail);
            return;
        }
        file = target;
        startTime = SystemClock.elapsedRealtime();
        handler.post(() -> callback.onRecordStart(target, recordType));
        handler.postDelayed(reachedMax, maxDuration * 1000L);
    }

    private void onReachedMax() {
        if (file != null) {
            callback.onRecordReachedMaxTime(maxDuration);
        }
    }

    /** Ends the recording: cancel deletes the file, otherwise the caller gets it with its length. */
    public void completeRecord(boolean cancel) {
        File done = file;
        if (done == null) {
            return;
        }
        file = null;
        handler.removeCallbacks(reachedMax);
        long length = SystemClock.elapsedRealtime() - startTime;
        if (cancel) {
            done.delete();
            handler.post(callback::onRecordCancel);
        } else {
            handler.post(() -> callback.onRecordSuccess(done, length, recordType));
        }
    }

    /** Ends a recording that reached its limit, keeping it when isSuccess. */
    public void handleEndRecord(boolean isSuccess, int time) {
        completeRecord(!isSuccess);
    }
}
