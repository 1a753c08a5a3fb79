/*
 * Wraps one Android MediaPlayer in a process-wide singleton whose play() switches between pause
 * and start. setDataSource builds a fresh MediaPlayer. The first play() prepares it
 * asynchronously, and onPrepared starts playback at startPosition; a play() after pause() restarts
 * the already prepared player at resumePosition. While playing, a Timer posts the position once a
 * second to a Handler, which forwards it to the listener's onProgress on the handler's thread.
 * stop() resets positions and the prepared flag so the next play() prepares again; release() also
 * frees the player and drops the source and listener.
 */
package audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.util2.AppLog;
import com.callelio.mjpd.audio.exception.AppException;
import com.callelio.mjpd.audio.exception.PermissionDeniedException;
import com.callelio.mjpd.audio.exception.PlayerDataSourceException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until the next stop() or player rebuild, and decides whether play()
     * prepares or simply restarts.
     */
    private boolean prepared = false;
    /**
     * Millisecond position saved by pause() for the restart branch of play(). Each play() and
     * stop() clears it.
     */
    private long resumePosition = 0;
    /**
     * Also saved by pause(), but read by onPrepared, so a re-prepared player seeks to it. Only
     * stop() clears it.
     */
    private long startPosition = 0;
    private String dataSource = null;
    private PlayerCallback listener;
    /**
     * A new Timer is made each time playback starts; pause() and stop() cancel the current one.
     */
    private Timer progressTimer;

    /**
     * Class initialization creates the instance on the first getInstance() call, and the JVM runs
     * it once even under concurrent calls. The handler field is therefore built on that calling
     * thread.
     */
    private static class InstanceHolder {
        static AudioPlayer instance = new AudioPlayer();

        static AudioPlayer get() {
            return instance;
        }
    }

    public static AudioPlayer getInstance() {
        return InstanceHolder.get();
    }

    private AudioPlayer() {

    }

    /**
     * A null argument is ignored, so the listener can be removed only through release().
     */
    public void setListener(PlayerCallback listener) {
        if (listener != null) this.listener = listener;
    }

    private void notifyError(AppException e) {
        if (this.listener != null) {
            this.listener.onError(e);
        }
    }

    public void release() {
        // stop() runs first so the stop callback still reaches the listener before it is cleared.
        // After this, setDataSource must be called again before play() does anything.
        this.stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        dataSource = null;
        listener = null;
    }

    /**
     * The earlier MediaPlayer is released before its replacement is made, and prepared is cleared
     * so play() prepares the new one. A failure whose message contains "Permission denied" is
     * reported as PermissionDeniedException and any other as PlayerDataSourceException; the new
     * player stays assigned either way.
     */
    private void initPlayer() {
        if (dataSource != null) {
            try {
                prepared = false;
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
                if (e.getMessage().contains("Permission denied")) {
                    notifyError(new PermissionDeniedException());
                } else {
                    notifyError(new PlayerDataSourceException());
                }
            }
        }
    }

    public void play() {
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    //prepare state
                    if (!prepared) {
                        try {
                            this.mediaPlayer.setOnPreparedListener(this);
                            this.mediaPlayer.prepareAsync();
                        } catch (IllegalStateException e) {
                            initPlayer();
                            this.mediaPlayer.setOnPreparedListener(this);
                            try {
                                this.mediaPlayer.prepareAsync();
                            } catch (IllegalStateException ex) {
                                initPlayer();
                            }
                        }
                    } else {
                        // Reached after pause(), because stop() and rebuilds clear prepared. Start
                        // comes first, then the seek to the saved pause position.
                        this.mediaPlayer.start();
                        this.mediaPlayer.seekTo((int) resumePosition);
                        notifyStarted();
                        //listen for audio completion
                        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Stopping cancels the timer and resets positions before the
                                // listener hears that playback ended.
                                stop();
                                dispatchCompletion(AudioPlayer.this);
                            }
                        });
                        // Delay 0 and period 1000 ms, so the first position is sent at once. The
                        // task runs on the Timer's own thread, so it only posts a message and
                        // leaves listener calls to the handler.
                        progressTimer = new Timer();
                        progressTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    // The timer thread may read the player while another thread
                                    // stops or releases it. The resulting IllegalStateException is
                                    // logged and that tick is skipped.
                                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                        final int position = AudioPlayer.this.mediaPlayer.getCurrentPosition();
                                        Message message = Message.obtain();
                                        message.what = 10;
                                        message.obj = position;
                                        handler.sendMessage(message);
                                    }
                                } catch (IllegalStateException e) {
                                    AppLog.error("Player", "Player is not initialized!");
                                }
                            }
                        }, 0, 1000);
                    }
                    // Cleared on both branches, so the restart branch uses a saved pause position
                    // at most once; startPosition still keeps it for the prepare branch.
                    resumePosition = 0;
                }
            }
        } catch (IllegalStateException e) {
            AppLog.error("Player", "Player is not initialized!");
        }
    }

    /**
     * The timer is cancelled even when nothing is playing. Both positions are read after the
     * pause, so pausing at 42000 ms makes the next play() seek to 42000 whether it restarts or
     * prepares again.
     */
    public void pause() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyPaused();
            startPosition = resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Called once the data source has been prepared; starts playback and progress updates.
     *
     * @param mediaPlayer the prepared player
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // If the player that finished preparing is not the current field, the current one is
        // stopped and released and the prepared one takes its place.
        if (this.mediaPlayer != null && this.mediaPlayer != mediaPlayer) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = mediaPlayer;
        }
        // The listener gets onReady before the flag is set and before playback starts.
        notifyPrepared();
        prepared = true;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            // The seek runs after start(). startPosition is 0 unless a pause() has saved a
            // position since the last stop().
            this.mediaPlayer.seekTo((int) startPosition);
            notifyStarted();
            //listen for audio completion
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stop();
                    dispatchCompletion(AudioPlayer.this);
                }
            });
        }
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (AudioPlayer.this.mediaPlayer != null && AudioPlayer.this.mediaPlayer.isPlaying()) {
                        final int position = AudioPlayer.this.mediaPlayer.getCurrentPosition();
                        Message message = Message.obtain();
                        message.what = 10;
                        message.obj = position;
                        handler.sendMessage(message);
                    }
                } catch (IllegalStateException e) {
                    AppLog.error("Player", "Player is not initialized!");
                }
            }
        }, 0, 1000);
    }

    /**
     * @return whether the player is currently playing; false if it is not initialized
     */
    public boolean isPlaying() {
        boolean playing = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                playing = true;
            }
            return playing;
        } catch (IllegalStateException e) {
            AppLog.error("Player", "Player is not initialized!");
            return false;
        }
    }

    public void setDataSource(String dataSource) {
        // A new MediaPlayer is built unless a player exists and the source equals the current one,
        // so setting the same source again does nothing. With no player, even an unchanged source
        // rebuilds it, which is how a source is reloaded after release(). A null source is stored,
        // but initPlayer then builds nothing.
        if (mediaPlayer == null || dataSource == null) {
            //we have to init the player since it has been release
        } else {
            if (dataSource.equals(this.dataSource)) {
                return;
            }
        }
        this.dataSource = dataSource;
        initPlayer();
    }

    /**
     * Clearing prepared makes the next play() call prepareAsync on the stopped player, and both
     * positions reset so playback begins at 0. Removing the completion listener keeps a reused
     * player from reporting an earlier completion.
     */
    public void stop() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setOnCompletionListener(null);
            prepared = false;
            notifyStopped();
            mediaPlayer.getCurrentPosition();
            startPosition = 0;
        }
        resumePosition = 0;
    }

    private void notifyStarted() {
        if (this.listener != null) {
            this.listener.onPlayStarted();
        }
    }

    private void notifyPaused() {
        if (this.listener != null) {
            this.listener.onPlayPaused();
        }
    }

    private void notifyStopped() {
        if (this.listener != null) {
            this.listener.onPlayStopped();
        }
    }

    private void notifyProgress(long progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    private void notifyPrepared() {
        if (this.listener != null) {
            this.listener.onReady();
        }
    }

    private static void dispatchProgress(AudioPlayer audioPlayer2, long progress) {
        audioPlayer2.notifyProgress(progress);
    }

    private static void dispatchCompletion(AudioPlayer audioPlayer2) {
        audioPlayer2.notifyStopped();
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that built the
     * singleton. Messages tagged 10 carry a boxed int position in milliseconds, which is unboxed
     * before it reaches onProgress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                int position = (int) msg.obj;
                dispatchProgress(AudioPlayer.this, position);
            }
        }
    };
}
