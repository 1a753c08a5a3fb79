/*
 * Full-screen player for the video attached to a chat message, which arrives as a serializable
 * intent extra keyed by the IMMessage simple class name. onStart plays the local file at once when
 * the attachment is ready. Otherwise it shows the thumbnail and a spinner, registers
 * messageObserver and asks the messaging SDK to download the attachment. The observer swaps in the
 * updated message and attachment, starts playback once isAttachmentReady holds, then unregisters
 * itself. onPause stores the position and stops playback, onResume seeks back to it, and
 * onCompletion reveals the replay button.
 */
package com.callelio.mjpd.message.chat.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bumptech.glide.Glide;

public class WatchVideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    @BindView(R.id.video_view)
    public VideoView videoView;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    public IMMessage message;
    public VideoAttachment attachment;
    /**
     * -1 means no position is stored; onResume seeks only for values of 0 or more and then resets
     * to -1, so a resume without a preceding pause does not seek.
     */
    public int savedPlaybackPosition = -1;

    @Override
    public void attachBaseContext(Context base) {
        // 音频服务改用 Application 的 Context 获取
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                // Every other service still resolves through the wrapped activity context.
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Added before the content view is inflated, so the layout can draw under a translucent
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
        setContentView(R.layout.watch_video_activity);
        ButterKnife.bind(this);
        // The black background covers the video surface until the info listener set in onPrepared
        // sees the first rendered frame and makes it transparent.
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
    }

    @Override
    public void onStart() {
        // Read again on every start, so a message replaced by messageObserver while the activity
        // was stopped is picked up here.
        attachment = (VideoAttachment) message.getAttachment();
        if (attachment == null) {
            finish();
            return;
        }
        // Ready means transfer status is transferred and the local path is non-empty; the
        // thumbnail and spinner are hidden and the file plays directly.
        if (isAttachmentReady()) {
            ivVideo.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
            videoView.setVideoPath(attachment.getPath());
            videoView.start();
        } else {
            // The thumbnail path is preferred, then the video path; with neither, url stays empty.
            String url = "";
            if (!TextUtils.isEmpty(attachment.getThumbPath())) {
                url = attachment.getThumbPath();
            } else if (!TextUtils.isEmpty(attachment.getPath())) {
                url = attachment.getPath();
            }
            Glide.with(App.getInstance()).asDrawable().load(url).into(ivVideo);
            ivVideo.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            // Registered before the download is requested so that no status change for this
            // message is missed.
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);
            downloadVideo();
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Needed when the activity closes before the download completes, while the observer is
        // still registered.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Read before stopPlayback, because stopping releases the player and loses the position.
        savedPlaybackPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (savedPlaybackPosition >= 0) {
            videoView.seekTo(savedPlaybackPosition);
            savedPlaybackPosition = -1;
        }
        super.onResume();
    }

    /**
     * Receives status changes for any message; isTheSame filters for the one shown here.
     */
    public Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            // The message and attachment are replaced only when the update carries a video
            // attachment, so later checks use the newest status and path.
            if (msg.isTheSame(message) && msg.getAttachment() instanceof VideoAttachment) {
                message = msg;
                attachment = (VideoAttachment) msg.getAttachment();
            }
            // The isDestroyed check keeps a late event from touching views of a finished activity.
            if(msg.isTheSame(message) && !isDestroyed() && WatchVideoActivity.this.isAttachmentReady()){
                progress.setVisibility(View.INVISIBLE);
                ivVideo.setVisibility(View.INVISIBLE);
                videoView.setVideoPath(attachment.getPath());
                videoView.start();

                // Unregisters after the first successful start, so later status events cannot
                // restart playback.
                NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, false);
            }
        }
    };

    /**
     * Needs both message and attachment set; onStart and the observer call it only after
     * attachment is assigned.
     */
    public boolean isAttachmentReady() {
        return message.getAttachStatus() == AttachStatusEnum.transferred && !TextUtils.isEmpty(attachment.getPath());
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // The first rendered frame is handled here and reported with true; every other
                // info code returns false as unhandled.
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only shows the replay button; tapping it restarts playback through onViewClicked.
        if (ivPlay != null)
            ivPlay.setVisibility(View.VISIBLE);
    }

    // 下载视频文件
    public void downloadVideo() {
        // The download result comes back through messageObserver, not through this call.
        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }

    @OnClick({R.id.video_view, R.id.iv_play, R.id.iv_back})
    public void onViewClicked(View view) {
        // Tapping the video or the back button closes the screen; the play button restarts
        // playback and hides itself.
        switch (view.getId()) {
            case R.id.video_view:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                videoView.start();
                ivPlay.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
