package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Plays the chat's voice messages, one at a time. The listener that the holder on screen sets
 * gets the start, the progress (every 100 ms) and the end of the message being played; a new
 * play stops the one before.
 */
public class ChatHelper {

    public static final long PROGRESS_INTERVAL = 100;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer mediaPlayer;
    public IMMessage playingMessage;
    public Base64Utils playingFile;
    public Header.PlayListener playListener;
    public Runnable pendingStart;

    public final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || playingFile == null) {
                return;
            }
            if (playListener != null) {
                playListener.onProgress(playingFile, mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public ChatHelper(Context context) {
        this.context = context;
    }

    public IMMessage getPlayingMessage() {
        return playingMessage;
    }

    public Header.PlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(Header.PlayListener playListener) {
        this.playListener = playListener;
    }

    public boolean isPlaying() {
        return playingMessage != null;
    }

    /**
     * Plays the message's voice after delayMillis; tapping the message being played stops it.
     */
    public void play(long delayMillis, IMMessage message, Header.PlayListener listener) {
        if (!(message.getAttachment() instanceof AudioAttachment)) {
            return;
        }
        boolean same = playingMessage != null && playingMessage.isTheSame(message);
        stop();
        if (same) {
            return;
        }
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        playingMessage = message;
        playingFile = new Base64Utils(attachment.getPath(), attachment.getDuration());
        playListener = listener;
        pendingStart = this::startPlayer;
        handler.postDelayed(pendingStart, delayMillis);
    }

    public final void startPlayer() {
        pendingStart = null;
        Base64Utils file = playingFile;
        if (file == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.setOnCompletionListener(mp -> complete());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                complete();
                return true;
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            complete();
            return;
        }
        if (playListener != null) {
            playListener.onStart(file);
        }
        handler.postDelayed(progressTick, PROGRESS_INTERVAL);
    }

    /**
     * The end of the clip: the listener hears it, then the player is let go.
     */
    public final void complete() {
        Base64Utils file = playingFile;
        Header.PlayListener listener = playListener;
        stop();
        if (listener != null && file != null) {
            listener.onComplete(file);
        }
    }

    public void stop() {
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingMessage = null;
        playingFile = null;
    }

    /**
     * A received voice that starts playing counts as listened to: it is marked read and kept so,
     * and the list is redrawn so the other voices drop their playing state.
     */
    public void updatePlayState(boolean playing, ChatMessageAdapter adapter, IMMessage message) {
        if (playing && message.getDirect() == MsgDirectionEnum.In
                && message.getStatus() != MsgStatusEnum.read) {
            message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        }
        adapter.notifyDataSetChanged();
    }
}
