/*
 * Renders the shared frame of one chat message row in a RecyclerView: the time label, the start or
 * end avatar, the body alignment and, for sent messages, the progress, failure and read state.
 * Subclasses inflate their own content into flContent and call this class's bindMessage first. The
 * constructor binds views through ButterKnife and reads the signed-in user's info once, keyed by
 * the "uid" value in KvStore. bindMessage stores the message and position that updateTime,
 * updateStatus, isIncoming and downloadAttachment then read, so those must not run before the
 * first bind.
 */
package com.callelio.mjpd.message.chat.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.message.chat.ChatMessageAdapter;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import message.DateUtils;

import com.bumptech.glide.Glide;
import app.nim.session.NimSessionHelper;
import user.UserManager;
import app.util2.ImageOptions;
import app.util2.ImageUrlUtils;
import app.util2.KvStore;

/**
 * 会话消息基础holder
 */
public class ChatMessageDefaultViewHolder extends RecyclerView.ViewHolder {

    /**
     * Owning activity, taken from the adapter. updateStatus reads its thirdUserFlag and
     * scrollAnchor and uses it as the Context for colors, and avatar taps launch the profile page
     * from it.
     */
    public ChatMessageActivity activity;
    public UserInfo selfInfo;
    public ChatMessageAdapter adapter;
    /**
     * Message and adapter position from the latest bindMessage call; the later methods read these
     * instead of taking parameters.
     */
    public IMMessage message;
    public int position;

    @BindView(R.id.ll_body)
    public LinearLayout llBody;
    @BindView(R.id.fl_content)
    public FrameLayout flContent;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.iv_start_avatar)
    public ImageView ivStartAvatar;
    @BindView(R.id.iv_end_avatar)
    public ImageView ivEndAvatar;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.iv_failed)
    public ImageView ivFailed;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    /**
     * Sender profile cached on this holder; once a fetch has set it, later binds reuse it without
     * fetching again.
     */
    public NimUserInfo senderInfo;


    public ChatMessageDefaultViewHolder(@NonNull View itemView, ChatMessageAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        activity = adapter.getActivity();
        ButterKnife.bind(this, itemView);

        // Looks up the signed-in user by the stored "uid", which defaults to 0 when none is
        // stored; if the lookup yields null, outgoing rows show no own avatar.
        selfInfo = UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L));

    }

    /**
     * 绑定消息
     */
    public void bindMessage(IMMessage message, int position) {
        this.message = message;
        this.position = position;

        // Runs for both directions, before the direction-specific layout.
        updateTime();

        if(isIncoming()){
            layoutIncoming();
            if(senderInfo == null) {
                // The profile arrives through a callback, and the avatar is bound only when that
                // callback supplies a non-null profile.
                NimSessionHelper.fetchUserInfo(message.getSessionId(), new NimSessionHelper.FetchCallback() {
                    @Override
                    public void onSuccess(NimUserInfo info) {
                        senderInfo = info;
                        if(senderInfo != null){
                            bindStartUser(senderInfo);
                        }

                    }
                });
            }else{
                bindStartUser(senderInfo);
            }

        }else{
            layoutOutgoing();
            if(selfInfo != null) {
                loadAvatar(selfInfo.getAvatar(), ivEndAvatar);
            }
            // Must follow layoutOutgoing, which hides tvStatus. Only the success branch shows it
            // again, so sending, failed and other states keep the status text hidden.
            updateStatus();
        }
    }

    public final void bindStartUser(NimUserInfo info) {
        loadAvatar(info.getAvatar(), ivStartAvatar);

        // A uid of 0 means no usable user id, so in that case the avatar gets no click handler.
        int uid = NimSessionHelper.getUserUid(info);
        if(uid != 0){
            ivStartAvatar.setOnClickListener(view -> {
                if (activity == null) {
                    return;
                }
                // Opens the sender's profile page with the avatar, name and uid, plus fixed launch
                // arguments.
                PersonalDetailsActivity.launchForResult(activity, info.getAvatar(), info.getName(), uid, 3, false, -1,50);
            });
        }

    }

    public final void updateTime(){
        // The adapter decides which messages carry a visible time header; all others collapse the
        // label so it takes no space.
        if(adapter.isMessageSelected(message)){
            tvTime.setVisibility(View.VISIBLE);
            String dateString = DateUtils.formatChatTime(message.getTime(), false);
            tvTime.setText(dateString);
        }else{
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * 更新发送状态和已读状态
     */
    public final void updateStatus(){
        MsgStatusEnum status = message.getStatus();
        switch (status){
            case sending:
                progress.setVisibility(View.VISIBLE);
                ivFailed.setVisibility(View.GONE);
                break;
            case success:
                tvStatus.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                ivFailed.setVisibility(View.GONE);
                // When thirdUserFlag is 1, a message at or before the activity's scrollAnchor
                // position shows as read whatever its own flag says. For example, with
                // scrollAnchor 10 a message at position 7 reads "read", while one at position 12
                // falls through to isRemoteRead.
                if(activity.thirdUserFlag == 1 && activity.scrollAnchor >= position){
                    tvStatus.setText(R.string.chat_status_read);
                    tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
                }else{
                    if(message.isRemoteRead()){
                        tvStatus.setText(R.string.chat_status_read);
                        tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
                    }else{
                        tvStatus.setText(R.string.chat_status_unread);
                        tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.green_02C25D));
                    }
                }
                break;
            case fail:
                progress.setVisibility(View.GONE);
                ivFailed.setVisibility(View.VISIBLE);
                // Tapping the failure icon passes the message to the adapter listener's delete
                // action, if a listener is set.
                ivFailed.setOnClickListener(view -> {
                    ChatMessageAdapter.MessageActionListener adapterListener = adapter.getListener();
                    if (adapterListener != null) {
                        adapterListener.onMessageDelete(message);
                    }
                });
                break;
            // Any other status hides both indicators and leaves tvStatus as layoutOutgoing set it.
            default:
                progress.setVisibility(View.GONE);
                ivFailed.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 布局发送样式：右边
     */
    public void layoutOutgoing(){
        ivStartAvatar.setVisibility(View.INVISIBLE);
        ivEndAvatar.setVisibility(View.VISIBLE);

        // Assumes llBody sits in a RelativeLayout. The opposite rule is removed first, so on a
        // reused row the start and end alignment rules are not both set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);

        tvStatus.setVisibility(View.GONE);
    }

    /**
     * 布局接收样式：左边
     */
    public void layoutIncoming(){
        ivStartAvatar.setVisibility(View.VISIBLE);
        ivEndAvatar.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);

        // Incoming rows show no send state, so all three indicators are hidden here and
        // bindMessage does not call updateStatus for them.
        tvStatus.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        ivFailed.setVisibility(View.GONE);
    }

    /**
     * Relative avatar paths are expanded to full URLs and loaded with the shared default avatar
     * options, using the application context rather than the activity.
     */
    public final void loadAvatar(String url, ImageView imageView) {
        Glide.with(App.getInstance())
                .load(ImageUrlUtils.toFullUrl(url))
                .apply(ImageOptions.defaultAvatarOptions())
                .into(imageView);
    }

    public boolean isIncoming() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public void downloadAttachment(boolean downImage) {
        // Only file-type attachments are downloaded; the boolean goes unchanged to the message
        // service's downloadAttachment.
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, downImage);
        }
    }


    public final void setGravity(View view, int gravity) {
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Changes the gravity on the view's existing FrameLayout params object, so the view must
        // already sit in a FrameLayout.
        fl.gravity = gravity;
    }

    public void setSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // Reassigning the params makes each view request a new layout with the changed size.
            view.setLayoutParams(layoutParams);
        }
    }

}
