package recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callelio.mjpd.audio.exception.AppException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public int lastSecond;
    public File finished;

    public final RecordListener listener = new RecordListener() {
        public void onReady() {}
        public void onTimeChanged(int seconds) { lastSecond = seconds; }
        public void onRecordFinished(File file) { finished = file; }
        public void onPlayComplete(File file) {}
        public void onError(AppException e) {}
        public void stopRecording() { AudioRecorder.getInstance().stopRecording(); }
    };

    @Test
    public void countsSecondsStopsAtTheLimitAndDropsADiscardedClip() throws Exception {
        AudioRecorder recorder = AudioRecorder.getInstance();
        recorder.addListener(listener);

        File dropped = folder.newFile("a.m4a");
        recorder.startRecording(dropped, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, lastSecond);
        recorder.setKeepRecord(false);
        assertFalse(recorder.isRecording());
        assertFalse(dropped.exists());

        File kept = folder.newFile("b.m4a");
        recorder.startRecording(kept, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(10, lastSecond);
        assertFalse(recorder.isRecording());
        assertSame(kept, finished);
        assertTrue(kept.exists());
    }
}
