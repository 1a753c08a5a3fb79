/*
 * Shows a voice message as a bubble whose width grows with duration, with a duration label, an
 * unread dot for incoming messages and a frame animation while playing. Playback goes through the
 * ChatHelper shared by the adapter. A tap either downloads an incoming attachment that is not yet
 * transferred, or starts playing and updates the adapter's play state. The player reports to this
 * holder's progressListener, which bindPlayer attaches or detaches on every bind depending on
 * whether the bound message is the one playing. The duration label's tag holds the bound message's
 * uuid, so callbacks for a message this recycled row no longer shows are dropped.
 */
package com.callelio.mjpd.message.chat.holder;

import audio.ChatHelper;
import audio.Header;
import audio.Base64Utils;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.InputPanel;
import com.luck.picture.lib.tools.ScreenUtils;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util2.DateUtils;

/**
 * <p>功能描述：音频消息ViewHolder</p>
 */
public class ChatMessageAudioViewHolder extends ChatMessageDefaultViewHolder implements View.OnClickListener {

    public FrameLayout audioLayout;
    public ImageView animationView;
    public TextView tvTime;
    public View readView;

    /**
     * Taken from the adapter in the constructor, so all audio rows of one adapter share it;
     * onClick does nothing if it is null.
     */
    public ChatHelper player;

    public ChatMessageAudioViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView, adapter);

        View audioView = View.inflate(activity, R.layout.chat_message_item_audio, null);
        audioLayout = audioView.findViewById(R.id.fl_audio);
        animationView = audioView.findViewById(R.id.iv_animation);
        tvTime = audioView.findViewById(R.id.tv_time);
        readView = audioView.findViewById(R.id.v_read);

        flContent.addView(audioView);

        player = adapter.getHelper();

        audioView.setOnClickListener(this);
        audioView.setOnLongClickListener(v -> {
            ChatMessageAdapter.MessageActionListener listener = adapter.getListener();
            if (listener != null) {
                listener.onMessageRevoke(message);
            }
            return true;
        });
    }

    /**
     * Both bounds are fractions of ScreenUtil.screenMin; for example, 1080 px gives a minimum of
     * 202 px and a maximum of 648 px.
     */
    public static int getMinWidth() {
        return (int) (ScreenUtil.screenMin * 0.1875);
    }

    public static int getMaxWidth() {
        return (int) (ScreenUtil.screenMin * 0.6);
    }

    /**
     * 更新已读状态
     */
    private void updateReadStatus() {
        // 未读时显示未读标记
        if (message.getStatus() == MsgStatusEnum.read) {
            readView.setVisibility(View.GONE);
        } else {
            readView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据语音时长设置语音气泡的显示宽度（另加4dp）
     *
     * @param audioDuration 语音时长
     */
    public final void setBubbleWidth(long audioDuration) {
        // The duration is rounded to whole seconds before sizing, and InputPanel.maxRecordTime is
        // the point beyond which the bubble stays at maximum width; the 4 dp extra is converted to
        // pixels for this device.
        long durationSeconds = DateUtils.toRoundedSeconds(audioDuration);
        int bubbleWidth = calculateWidth(durationSeconds, InputPanel.maxRecordTime);
        ViewGroup.LayoutParams layoutParams = audioLayout.getLayoutParams();
        int flag = ScreenUtils.dip2px(activity, 4);
        layoutParams.width = bubbleWidth + flag;
        audioLayout.setLayoutParams(layoutParams);
    }

    /**
     * 计算气泡宽度
     *
     * @param duration    时长
     * @param MAX_LEGNTH  语音的最长时长
     * @return int 气泡显示的宽度
     */
    public final int calculateWidth(long duration, int MAX_LEGNTH) {
        int maxWidth = getMaxWidth();
        int minWidth = getMinWidth();
        int width;
        // With a 1080 px screen minimum (min 202, max 648), a 10 s clip gives atan(1) × 2/π = 0.5,
        // so 446 × 0.5 + 202 = 425 px; the curve flattens, so each extra second adds less width.
        if (duration <= 0) {
            // 0秒语音的宽度为最小宽度
            width = minWidth;
        } else if (duration <= MAX_LEGNTH) {
            // 大于0秒且不超过最大时长的语音，宽度为 (max_width - min_width) * 2/π * atan(duration / 10) + min_width
            width = (int) ((maxWidth - minWidth) * 0.6366197723675814 * Math.atan((duration) / 10.0) + minWidth);
        } else {
            // 大于最大时长的语音宽度
            width = maxWidth;
        }

        // The clamp keeps the result between the two bounds whichever branch set it.
        if (width < minWidth) {
            width = minWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        return width;
    }

    /**
     * 判断时长显示控件当前是否是本条消息
     */
    public final boolean isSameMessage(String uuid) {
        // The tag is written in bindPlayer; comparing it with a callback's uuid tells whether this
        // row still shows that message, and an empty or null uuid never matches.
        String tag = tvTime.getTag().toString();
        return !TextUtils.isEmpty(uuid) && uuid.equals(tag);
    }

    public final void setDuration(long duration) {
        long time = DateUtils.toRoundedSeconds(duration);
        // A negative rounded value clears the label instead of showing a negative count.
        if (time >= 0) {
            tvTime.setText(time + "\"");
        } else {
            tvTime.setText("");
        }
    }

    public final void startAnimation() {
        // stopAnimation swaps in the mipmap background, which is why onClick sets the animation
        // list again before playing.
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) animationView.getBackground();
            drawable.start();
        }
    }

    public final void stopAnimation() {
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) animationView.getBackground();
            drawable.stop();
            setStoppedBackground();
        }
    }

    /**
     * 设置语音播放动画，区分收到和自己发送的消息样式
     */
    public final void setAnimationBackground() {
        if (isIncoming()) {
            animationView.setBackgroundResource(R.drawable.audio_animation_list_left);
        } else {
            animationView.setBackgroundResource(R.drawable.audio_animation_list_right);
        }
    }

    /**
     * 是否为正在播放的消息
     */
    public boolean isPlayingMessage(ChatHelper audioPlayer, IMMessage message) {
        // False when nothing is playing; otherwise decided by the SDK message's isTheSame.
        return audioPlayer.getPlayingMessage() != null &&
                audioPlayer.getPlayingMessage().isTheSame(message);
    }

    public final void setStoppedBackground() {
        if (isIncoming()) {
            animationView.setBackgroundResource(R.mipmap.left_03);
        } else {
            animationView.setBackgroundResource(R.mipmap.right_03);
        }
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            return;
        }
        // An incoming clip whose attachment is not transferred cannot play yet: a failed or
        // default download is started again, one already in progress is left alone, and either way
        // the tap ends here.
        if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
            if (message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def) {
                NIMClient.getService(MsgService.class).downloadAttachment(message, false);
            }
            return;
        }
        // Only the dot is hidden here; this method does not change the message status itself.
        if (this.message.getStatus() != MsgStatusEnum.read) {
            readView.setVisibility(View.GONE);
        }
        setAnimationBackground();
        // The holder's own listener is passed so that start, progress and completion come back to
        // this row.
        player.play(500, message, progressListener);
        player.updatePlayState(true, adapter, message);
    }

    /**
     * 音频播放状态回调
     */
    public Header.PlayListener progressListener = new Header.PlayListener() {
        @Override
        public void onProgress(Base64Utils file, long millisecond) {
            // Each callback first checks the tag, since the shared player can keep running after
            // this row is rebound to another message.
            if (!isSameMessage(message.getUuid())) {
                return;
            }

            // 忽略超出文件时长的进度
            if (millisecond > file.getDuration()) {
                return;
            }

            // The raw milliseconds go to setDuration, which rounds them to seconds, so the label
            // follows playback.
            setDuration(millisecond);
        }

        @Override
        public void onStart(Base64Utils file) {
            if (!isSameMessage(message.getUuid())) {
                return;
            }

            startAnimation();
        }

        @Override
        public void onComplete(Base64Utils file) {
            if (!isSameMessage(message.getUuid())) {
                return;
            }
            // 播放完成后显示总时长
            setDuration(file.getDuration());
            // Stopping also restores the still background for the message's direction.
            stopAnimation();
        }
    };

    @Override
    public void layoutOutgoing() {
        super.layoutOutgoing();
        // Outgoing bubbles anchor the icon and time to the end edge with white text; only incoming
        // rows update the unread dot.
        setGravity(animationView, Gravity.END | Gravity.CENTER_VERTICAL);
        setGravity(tvTime, Gravity.END | Gravity.CENTER_VERTICAL);
        tvTime.setTextColor(activity.getResources().getColor(R.color.white));
        animationView.setBackgroundResource(R.drawable.audio_animation_list_right);
        audioLayout.setBackgroundResource(R.drawable.shape_chat_send);
    }

    @Override
    public void layoutIncoming() {
        super.layoutIncoming();
        setGravity(animationView, Gravity.START | Gravity.CENTER_VERTICAL);
        setGravity(tvTime, Gravity.START | Gravity.CENTER_VERTICAL);
        tvTime.setTextColor(activity.getResources().getColor(R.color.color_black_333333));
        animationView.setBackgroundResource(R.drawable.audio_animation_list_left);
        audioLayout.setBackgroundResource(R.drawable.shape_chat_receive);
        updateReadStatus();
    }

    @Override
    public void bindMessage(IMMessage msg, int position) {
        super.bindMessage(msg, position);
        AudioAttachment attachment = (AudioAttachment) msg.getAttachment();
        // bindPlayer sets the same value again when this message is idle; while it is playing, the
        // next progress callback replaces it.
        long seconds = DateUtils.toRoundedSeconds(attachment.getDuration());
        tvTime.setText(seconds + "\"");
        bindPlayer();
    }

    /**
     * 根据播放器状态更新气泡宽度、时长和动画
     */
    public final void bindPlayer() {
        long audioDuration = ((AudioAttachment) message.getAttachment()).getDuration();
        setBubbleWidth(audioDuration);
        tvTime.setTag(message.getUuid());
        // When this row does not show the playing message, the shared listener is cleared only if
        // it is this row's own, so another row holding the playing message keeps its updates.
        if (!isPlayingMessage(player, message)) {
            if (player.getPlayListener() != null && player.getPlayListener().equals(progressListener)) {
                player.setPlayListener(null);
            }
            setDuration(audioDuration);
            stopAnimation();
        } else {
            // A rebound row showing the playing message takes over the callbacks and resumes the
            // animation.
            player.setPlayListener(progressListener);
            startAnimation();
        }
    }
}
