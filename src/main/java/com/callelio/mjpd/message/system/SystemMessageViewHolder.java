/*
 * Renders one system-notice row in a RecyclerView and wires its taps. bind resets the row to a
 * hidden, non-clickable baseline and fills in the title, time and avatar. It then picks the extra
 * views and click targets by the attachment's type and then its action type. For several types,
 * action types not handled directly fall back to bindSkipAction, which routes taps to handleSkip.
 * The approve and reject buttons go through actionClickListener, which records a pending action
 * type before calling submitActionResult; on success, ActionResultConsumer writes that type back
 * and rebinds. currentUser is read once in the constructor and drives the gender checks in
 * openUserProfile and handleSkip.
 */
package com.callelio.mjpd.message.system;

import api.ApiService;

import api.callback.NetworkErrorHandler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.RoundedCornersTransform;
import io.reactivex.functions.Consumer;
import app.message.SystemMessageItemListener;
import app.util2.KvStore;
import app.util2.ImageUrlUtils;
import app.util2.DisplayUtils;
import app.util2.SpamTextUtils;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.DynamicDetailActivity;
import com.callelio.mjpd.activity.EditInfoActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.MaleWalletActivity;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.activity.MyDynamicActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.activity.TaskListActivity;
import com.callelio.mjpd.activity.VerifyActivity;
import com.callelio.mjpd.activity.VisitorActivity;
import com.callelio.mjpd.activity.WebActivity;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.message.chat.activity.WatchImage2Activity;
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;
import com.callelio.mjpd.widget.MainDialog;
import com.callelio.mjpd.widget.RoundAngleImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import message.DateUtils;
import message.MessageHelper;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposable;

import analytics.EventTracker;

import user.UserManager;

/**
 * 系统消息列表项
 */
public class SystemMessageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_avatar)
    public RoundedImageView ivAvatar;
    @BindView(R.id.iv_photo)
    public RoundAngleImageView ivPhoto;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_negative)
    public TextView tvNegative;
    @BindView(R.id.tv_positive)
    public TextView tvPositive;
    @BindView(R.id.tv_intent)
    public TextView tvIntent;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    /**
     * Container for tvTips, tvPositive and tvNegative; bind hides it first, and only the branches
     * that need buttons or a tip show it again.
     */
    @BindView(R.id.ll_action)
    public LinearLayout llAction;

    public BaseActivity activity;
    public AttachmentListener listener;
    /**
     * The attachment most recently passed to bind. actionClickListener and ActionResultConsumer
     * compare it by identity to detect a row that has since been rebound to another message.
     */
    public SystemMessageAttachment attachment;
    /**
     * Target action type for an approve or reject request in flight: 10202 after approve, 10203
     * after reject, and 0 when nothing is pending. It must be set before submitActionResult runs,
     * because ActionResultConsumer copies it when it is constructed.
     */
    public int pendingActionType;
    /**
     * Resolved once per holder from the stored "uid" value (default 0L); openUserProfile and
     * handleSkip read its gender.
     */
    public UserInfo currentUser;

    public SystemMessageViewHolder(BaseActivity activity, @NonNull View itemView,AttachmentListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        // Binding must happen here, before any bind call, since every view field is null until
        // ButterKnife fills it.
        ButterKnife.bind(this, itemView);

        currentUser = UserManager.getInstance().getUser(KvStore.getLong("uid", 0L));
    }

    public void bind(SystemMessageAttachment attachment) {
        this.attachment = attachment;

        // A recycled row keeps the views and listeners of its previous message, so everything
        // optional is hidden again first. Setting clickable to false stops taps from reaching old
        // listeners; any later setOnClickListener call in this bind makes that view clickable
        // again.
        ivPhoto.setVisibility(View.GONE);
        tvIntent.setVisibility(View.GONE);
        llAction.setVisibility(View.GONE);
        ivAvatar.setClickable(false);
        tvTips.setClickable(false);
        tvIntent.setClickable(false);
        itemView.setClickable(false);

        // Color tags in the title are turned into styled text rather than shown raw.
        tvTitle.setText(SpamTextUtils.parseColorTags(this.attachment.getTitle()));
        // The attachment time is in seconds and formatChatTime takes milliseconds, so for example
        // 60 becomes 60000.
        String dateString = DateUtils.formatChatTime(this.attachment.getTime() * 1000L, false);
        tvTime.setText(dateString);

        SystemMessageAttachment.User systemMsgUser = this.attachment.getUser();
        // With no user or an empty avatar, the row shows the notification icon for this type and
        // the avatar gets no new listener. Otherwise the avatar is loaded from its full URL with
        // 5-radius rounded corners, and the same icon serves as the placeholder.
        if (systemMsgUser == null || TextUtils.isEmpty(systemMsgUser.avatar)) {
            Glide.with(App.getInstance())
                .load(MessageHelper.getNotificationIcon(attachment.getType()))
                .into(ivAvatar);
        } else {
            Glide.with(App.getInstance())
                .load(ImageUrlUtils.toFullUrl(systemMsgUser.avatar))
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(5)))
                .apply(RequestOptions.placeholderOf(MessageHelper.getNotificationIcon(attachment.getType())))
                .into(ivAvatar);
            // This default avatar tap can be replaced by the branches below; type 107, for
            // instance, overrides it with a listener that does nothing.
            ivAvatar.setOnClickListener(v -> openUserProfile(systemMsgUser));
        }

        int type = attachment.getType();
        int actionType = attachment.getActionType();
        // Dispatch is on the type first and the action type second. A type not listed here gets
        // only the title, time and avatar.
        switch (type) {
            case 101:
                switch (actionType) {
                    case 10101:
                    case 10102:
                    case 10103:
                    case 10107:
                        ivAvatar.setOnClickListener(v -> openUserProfile(systemMsgUser));
                        break;
                    // Both action types show the wallet label, and a tap anywhere on the row opens
                    // MaleWalletActivity with code 3.
                    case 10104:
                    case 10105:
                        tvIntent.setVisibility(View.VISIBLE);
                        tvIntent.setText(R.string.system_message_wallet);
                        itemView.setOnClickListener(v -> {
                            MaleWalletActivity.start(activity, 3);
                        });
                        break;
                    case 10106:
                        tvIntent.setVisibility(View.VISIBLE);
                        tvIntent.setText(R.string.system_message_customer_service);
                        itemView.setOnClickListener(v -> {
                            // The customer-service chat id and title come from KvStore, with fixed
                            // defaults when unset. The chat opens as a P2P session with uid -4,
                            // passed under the key SessionTypeEnum's simple name.
                            String serviceId = KvStore.getString("serviceId", "cbc17b437ec4f5cb9b8f81e489862a7f");
                            String serviceTitle = KvStore.getString("serviceTitle", "客服");
                            Intent intent = new Intent(activity,
                                    ChatMessageActivity.class);
                            intent.putExtra("sessionId", serviceId);
                            intent.putExtra("name", serviceTitle);
                            intent.putExtra("uid", -4L);
                            intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                            activity.startActivity(intent);
                            //点击客服
                        });
                        break;
                    default:
                        bindSkipAction();
                        break;
                }
                break;
            case 102:
                tvIntent.setVisibility(View.VISIBLE);
                tvIntent.setText(R.string.system_message_personal_detail);
                itemView.setOnClickListener(v -> {
                    //进入资料详情
                    openUserProfile(systemMsgUser);
                });
                // The image URL is loaded as given, without ImageUrlUtils.toFullUrl, and an empty
                // URL leaves the placeholder in place. The photo stays hidden unless one of the
                // action types below shows it.
                String url = attachment.getImage();
                Glide.with(App.getInstance())
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4)))
                    .into(ivPhoto);
                // Every corner of the view gets a 4dp radius, matching the 4-pixel
                // RoundedCornersTransform applied to the bitmap.
                ivPhoto.setTopLeftRadius(DisplayUtils.dp2px(4.0F));
                ivPhoto.setBottomLeftRadius(DisplayUtils.dp2px(4.0F));
                ivPhoto.setTopRightRadius(DisplayUtils.dp2px(4.0F));
                ivPhoto.setBottomRightRadius(DisplayUtils.dp2px(4.0F));
                // The full-screen viewer is wired only for a non-empty URL, so a placeholder-only
                // photo opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    ivPhoto.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, WatchImage2Activity.class);
                        intent.putExtra("img_url", url);
                        activity.startActivity(intent);
                    });
                }

                /** 设置提示语 */
                switch (actionType) {
                    // Pending request: both buttons carry this attachment as their tag so that
                    // actionClickListener can reject stale taps. Once the request succeeds,
                    // ActionResultConsumer changes the action type to 10202 or 10203 and rebinds,
                    // which lands in the tip-only cases below.
                    case 10201:
                        ivPhoto.setVisibility(View.VISIBLE);
                        llAction.setVisibility(View.VISIBLE);
                        tvPositive.setVisibility(View.VISIBLE);
                        tvPositive.setText(R.string.system_message_applied_allow);
                        tvPositive.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        tvPositive.setBackgroundResource(R.drawable.btn_pure);
                        tvPositive.setTag(attachment);
                        tvPositive.setOnClickListener(actionClickListener);
                        tvNegative.setVisibility(View.VISIBLE);
                        tvNegative.setText(R.string.system_message_applied_reject);
                        tvNegative.setTag(attachment);
                        tvNegative.setTextColor(ContextCompat.getColor(activity, R.color.red_F24179));
                        tvNegative.setBackgroundResource(R.drawable.btn_pure_stroke);
                        tvNegative.setOnClickListener(actionClickListener);
                        tvTips.setVisibility(View.GONE);
                        break;
                    // State after approval: the buttons are removed and a red tip is shown in
                    // their place.
                    case 10202:
                        ivPhoto.setVisibility(View.VISIBLE);
                        llAction.setVisibility(View.VISIBLE);
                        tvPositive.setVisibility(View.GONE);
                        tvNegative.setVisibility(View.GONE);
                        tvTips.setVisibility(View.VISIBLE);
                        tvTips.setTextColor(activity.getResources().getColor(R.color.red_F24179));
                        tvTips.setText(R.string.system_message_applied_allow_tips);
                        break;
                    // State after rejection: the same layout as 10202, but with a grey tip and the
                    // rejection text.
                    case 10203:
                        ivPhoto.setVisibility(View.VISIBLE);
                        llAction.setVisibility(View.VISIBLE);
                        tvPositive.setVisibility(View.GONE);
                        tvNegative.setVisibility(View.GONE);
                        tvTips.setVisibility(View.VISIBLE);
                        tvTips.setTextColor(activity.getResources().getColor(R.color.color_b3b3b3));
                        tvTips.setText(R.string.system_message_applied_reject_tips);
                        break;
                }
                break;
            case 103:
            case 108:
            case 109:
            case 110:
            case 111:
                tvIntent.setVisibility(View.VISIBLE);
                tvIntent.setText(R.string.system_message_look);

                // Every type in this group shows the "look" label. The action type then chooses
                // the row tap: post details, a liked user's profile, or the skip target.
                if (actionType == 10301) {
                    itemView.setOnClickListener(v -> {
                    });
                } else if (actionType == 10802
                        || actionType == 10803
                        || actionType == 10801
                        || actionType == 10307) {
                    // The post id is read from this.attachment when the tap happens, not when the
                    // row is bound.
                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(activity,
                                DynamicDetailActivity.class);
                        intent.putExtra("plazaId", Integer.valueOf(this.attachment.getPostId()));
                        activity.startActivity(intent);
                    });
                } else if (actionType == 10901) {
                    // Both analytics events fire on every tap. The profile opens only for a user
                    // id that is non-empty and not "0", and without the same-gender check that
                    // openUserProfile applies.
                    itemView.setOnClickListener(v -> {
                        EventTracker.trackEvent("点喜欢的系统消息-去看看", 3505);
                        EventTracker.trackClick(App.getInstance(), "system_like_look_click");
                        if (systemMsgUser != null && !TextUtils.isEmpty(systemMsgUser.userID) && !systemMsgUser.userID.equals("0")) {
                            PersonalDetailsActivity.launchWithStartCode(activity, systemMsgUser.avatar, systemMsgUser.nickName, Integer.parseInt(systemMsgUser.userID), 4, 116);
                        }
                    });
                } else if (actionType == 10302
                        || actionType == 10303
                        || actionType == 10304
                        || actionType == 10306) {
                    itemView.setOnClickListener(v -> {
                    });
                } else {
                    this.bindSkipAction();
                }
                // Applies to every branch above, so the avatar opens the sender's profile even
                // where the row tap does something else.
                ivAvatar.setOnClickListener(v -> openUserProfile(systemMsgUser));
                break;
            case 104:
                // Both action types make the whole row and the label open the sender's profile;
                // any other action type falls back to the skip target.
                if (actionType == 10401 || actionType == 10402) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_personal_detail);
                    itemView.setOnClickListener(v -> openUserProfile(systemMsgUser));
                } else {
                    bindSkipAction();
                }
                break;
            case 105:
                if (actionType == 10501) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_invite_appraise);
                    // The avatar uses the gender-checked openUserProfile, while the row tap calls
                    // PersonalDetailsActivity.launch with true and no gender check.
                    ivAvatar.setOnClickListener(v -> openUserProfile(systemMsgUser));
                    itemView.setOnClickListener(v -> {
                        if (systemMsgUser != null && !TextUtils.isEmpty(systemMsgUser.userID) && !systemMsgUser.userID.equals("0")) {
                            PersonalDetailsActivity.launch(activity, systemMsgUser.avatar, systemMsgUser.nickName, Integer.parseInt(systemMsgUser.userID), 4, true);
                        }
                    });
                } else if (actionType == 10502) {
                    //评价申诉
                    llAction.setVisibility(View.VISIBLE);
                    // The appeal button reuses tvPositive. Its tag lets actionClickListener open
                    // the confirmation dialog instead of submitting a request.
                    tvTips.setVisibility(View.GONE);
                    tvPositive.setVisibility(View.VISIBLE);
                    tvPositive.setText(R.string.system_message_receive_appraise_appeal);
                    tvPositive.setTag(attachment);
                    tvPositive.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    tvPositive.setBackgroundResource(R.drawable.shape_appeal_normal_bg);
                    tvPositive.setOnClickListener(actionClickListener);
                    tvNegative.setVisibility(View.GONE);
                } else if (actionType == 10503) {
                    //已申诉
                    llAction.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    tvPositive.setVisibility(View.GONE);
                    tvNegative.setVisibility(View.VISIBLE);
                    tvNegative.setText(R.string.system_message_receive_appraise_appealed);
                    // The listener is cleared so that a recycled tvNegative cannot still fire an
                    // approve or reject from an earlier bind.
                    tvNegative.setOnClickListener(null);
                    tvNegative.setTextColor(ContextCompat.getColor(activity, R.color.black_6E333333));
                    tvNegative.setBackgroundResource(R.drawable.shape_appeal_bg);
                } else {
                    bindSkipAction();
                }
                break;
            case 106:
                // Each action type under this type picks its own target: membership renewal, the
                // verify centre, copying a code, the avatar tap, a photo with a service link, or
                // the user's own posts. Anything else falls back to the skip target.
                if (actionType == 10603) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_renewal);
                    itemView.setOnClickListener(v -> {
                        //会员续费
                        Intent intent = new Intent(activity, MemberCenterActivity.class);
                        intent.putExtra("eventCode", 3);
                        activity.startActivity(intent);
                    });
                } else if (actionType == 10605) {
                    //认证中心
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_auth_center);
                    itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, VerifyActivity.class);
                        intent.putExtra("eventCode", 3);
                        activity.startActivity(intent);
                    });
                } else if (actionType == 10602) {
                    //点击复制兑换码
                    itemView.setOnClickListener(v -> {
                        // The copied text is the part between the first color tags, with 7 being
                        // the length of "<color>". A title of "Code <color>AB12</color>" copies
                        // AB12. If either tag is missing, substring throws, the exception is
                        // swallowed and the whole title is copied.
                        String content = this.attachment.getTitle();
                        if (!TextUtils.isEmpty(content)) {
                            try {

                                content = content.substring(content.indexOf("<color>") + 7, content.indexOf("</color>"));
                            } catch (Exception ignore) {
                            }
                            try {
                                // A failure in the clipboard service only shows the failure toast
                                // and leaves the row as it was.
                                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("code", content);
                                clipboardManager.setPrimaryClip(mClipData);
                                ToastHelper.showBottom(activity, "已复制到剪贴板");
                            } catch (Exception e) {
                                ToastHelper.showBottom(activity, "复制失败");
                            }

                        }
                    });
                } else if (actionType == 10606) {
                    //查看用户资料
                    ivAvatar.setOnClickListener(v -> openUserProfile(systemMsgUser));
                } else if(actionType == 10610){
                    // The photo is handled the same way as under type 102, but here it is always
                    // made visible, even when the URL is empty.
                    ivPhoto.setVisibility(View.VISIBLE);
                    String url1 = attachment.getImage();
                    Glide.with(App.getInstance())
                        .asBitmap()
                        .load(url1)
                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(4)))
                        .into(ivPhoto);
                    ivPhoto.setTopLeftRadius(DisplayUtils.dp2px(4.0F));
                    ivPhoto.setBottomLeftRadius(DisplayUtils.dp2px(4.0F));
                    ivPhoto.setTopRightRadius(DisplayUtils.dp2px(4.0F));
                    ivPhoto.setBottomRightRadius(DisplayUtils.dp2px(4.0F));
                    if (!TextUtils.isEmpty(url1)) {
                        ivPhoto.setOnClickListener(v -> {
                            Intent intent = new Intent(activity, WatchImage2Activity.class);
                            intent.putExtra("img_url", url1);
                            activity.startActivity(intent);
                        });
                    }

                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_customer_service);
                    // Only the label is tappable here, not the whole row; it opens the same
                    // customer-service chat as action type 10106.
                    tvIntent.setOnClickListener(v -> {
                        String serviceId = KvStore.getString("serviceId", "cbc17b437ec4f5cb9b8f81e489862a7f");
                        String serviceTitle = KvStore.getString("serviceTitle", "客服");
                        Intent intent = new Intent(activity,
                                ChatMessageActivity.class);
                        intent.putExtra("sessionId", serviceId);
                        intent.putExtra("name", serviceTitle);
                        intent.putExtra("uid", -4L);
                        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                        activity.startActivity(intent);
                        //点击客服
                    });

                } else if (actionType == 11001
                        || actionType == 11002
                        || actionType == 11003
                        || actionType == 11007) {
                    // These action types open the current user's own post list from a tap anywhere
                    // on the row.
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_look);
                    itemView.setOnClickListener(v -> {
                        MyDynamicActivity.start(activity);
                    });
                } else {
                    bindSkipAction();
                }
                break;
            case 107:
                //匿名评论
                llAction.setVisibility(View.VISIBLE);
                // The tip shows the attachment's account string in red and copies it to the
                // clipboard when tapped.
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(activity.getResources().getColor(R.color.red_dialog_text));
                tvTips.setText(this.attachment.getAccount());

                tvTips.setOnClickListener(v -> {
                    // The account is copied only when it is not empty; otherwise tapping the tip
                    // does nothing.
                    if (!TextUtils.isEmpty(this.attachment.getAccount())) {
                        try {
                            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", this.attachment.getAccount());
                            clipboardManager.setPrimaryClip(mClipData);
                            ToastHelper.showBottom(activity, "已复制到剪贴板");
                        } catch (Exception e) {
                            ToastHelper.showBottom(activity, "复制失败");
                        }
                    }
                });
                tvPositive.setVisibility(View.GONE);
                tvNegative.setVisibility(View.GONE);
                tvIntent.setVisibility(View.VISIBLE);
                tvIntent.setText(R.string.system_message_anonymity_appraise);
                // The row tap opens the profile for a user id that is non-empty and not "0". The
                // avatar receives an empty listener, which replaces the profile listener set
                // earlier in bind.
                itemView.setOnClickListener(v -> {
                    if (systemMsgUser != null && !TextUtils.isEmpty(systemMsgUser.userID) && !systemMsgUser.userID.equals("0")) {
                        PersonalDetailsActivity.launch(activity, systemMsgUser.avatar, systemMsgUser.nickName, Integer.parseInt(systemMsgUser.userID), 4, true);
                    }
                });
                ivAvatar.setOnClickListener(v -> {
                    //匿名
                });
                break;
            case 112:
                // A tap anywhere on the row goes through openUserProfile; any other action type
                // uses the skip target.
                if (actionType == 11201||actionType == 11202) {
                    itemView.setOnClickListener(v -> openUserProfile(systemMsgUser));
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_look);
                } else {
                    bindSkipAction();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The analytics event fires on every call. Nothing else happens for a null user or a user id
     * that is empty or "0". When the sender's gender equals currentUser's, a toast is shown
     * instead, with the text chosen by whether currentUser's gender is 1. Otherwise, user id "123"
     * opens launchDefault with 123 and code 4, and a parse failure is swallowed.
     */
    public final void openUserProfile(SystemMessageAttachment.User systemMsgUser) {
        EventTracker.trackEvent("消息-点击头像进入个人详情", 5021);
        if (systemMsgUser != null && !TextUtils.isEmpty(systemMsgUser.userID) && !systemMsgUser.userID.equals("0")) {
            if (systemMsgUser.gender == currentUser.getGender()) {
                //对于同性：不可查看
                if (currentUser.getGender() == 1) {
                    ToastHelper.showCenter(activity, activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastHelper.showCenter(activity, activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else {
                try {
                    PersonalDetailsActivity.launchDefault(activity, systemMsgUser.avatar, systemMsgUser.nickName, Integer.parseInt(systemMsgUser.userID), 4);
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Reads the skip target from the current attachment, so bind must have stored it first. With
     * no skip data or an empty internal_url, the label stays hidden and the row does nothing;
     * otherwise the label shows the skip content and a row tap goes to handleSkip.
     */
    public final void bindSkipAction() {
        SystemMessageAttachment.SkipBean skipBean = attachment.getSkip();
        if (skipBean != null && !TextUtils.isEmpty(skipBean.internal_url)) {
            tvIntent.setVisibility(View.VISIBLE);
            tvIntent.setText(skipBean.content);
            itemView.setOnClickListener(v -> handleSkip(skipBean));
        }
    }

    /**
     * The tag holds the attachment that was bound when the button was set up. If the row has since
     * been rebound, the identity check drops the tap. For 102/10201, positive sends status 1 with
     * target 10202 and negative sends status 0 with target 10203; each sets pendingActionType
     * before submitting. For 105/10502, a confirmation dialog opens with a listener built on this
     * holder.
     */
    public View.OnClickListener actionClickListener = v -> {
        SystemMessageAttachment attachment = (SystemMessageAttachment) v.getTag();
        if (this.attachment != attachment) {
            return;
        }
        int type = attachment.getType();
        int actionType = attachment.getActionType();
        if (type == 102 && actionType == 10201) {
            if (v.getId() == R.id.tv_positive) {
                int status = 1;
                pendingActionType = 10202;
                submitActionResult(attachment.getMsgId(), attachment.getType(), status);
            } else if (v.getId() == R.id.tv_negative) {
                int status = 0;
                pendingActionType = 10203;
                submitActionResult(attachment.getMsgId(), attachment.getType(), status);
            }
        } else if (type == 105 && actionType == 10502) {
            MainDialog dialog = new MainDialog(activity);
            dialog.showTitle(activity.getString(R.string.system_message_appeal_tips));
            dialog.setConfirmText(activity.getString(R.string.system_message_appeal_confirm));
            dialog.setListener(new SystemMessageItemListener(SystemMessageViewHolder.this));
            dialog.show();

        }

    };

    /**
     * Sends the new status for this message and subscribes with a fresh ActionResultConsumer,
     * which captures attachment and pendingActionType at this point. A server error shows its
     * message, or a fixed text when the message is empty.
     */
    public final void submitActionResult(int msgId, int type, int status) {
        final Disposable subscription = ApiService.getInstance().updateMsgStatus(msgId, type, status, "")
            .subscribe(new ActionResultConsumer(), new NetworkErrorHandler("/n3/ldg/suvfgc") {
                @Override
                public void handleForestException(ForestException forestException) {
                    String msg = forestException.getMessage();
                    ToastHelper.showBottom(activity, TextUtils.isEmpty(msg) ? "服务器错误!" : msg);
                }
            });

        // The subscription is added to the hosting activity's disposable collection, so the
        // activity holds it rather than this holder.
        activity.disposable.add(subscription);
    }

    /**
     * Built once per request inside submitActionResult, so its fields are a snapshot taken before
     * the response arrives. This lets the right message be updated even if the holder is rebound
     * while the request runs.
     */
    public class ActionResultConsumer implements Consumer<ResultObject> {

        /**
         * The message the request was sent for; accept updates this object even if the row now
         * shows another message.
         */
        private final SystemMessageAttachment target = SystemMessageViewHolder.this.attachment;
        /**
         * The state to apply on success. If this is 0, accept only clears pendingActionType.
         */
        private final int targetActionType = SystemMessageViewHolder.this.pendingActionType;

        @Override
        public void accept(ResultObject resultObject) {
            // The message switches state only when ret is 0 and a pending state was set. The
            // rebind, done only while this holder still shows that message, then replaces the two
            // buttons with the matching tip text. Any other ret leaves the buttons as they are.
            SystemMessageViewHolder.this.pendingActionType = 0;
            if (resultObject.getRet() == 0 && targetActionType != 0) {
                target.setActionType(targetActionType);
                // The attachment object is updated either way, so if the row is rebound to it
                // later it shows the new state.
                if (SystemMessageViewHolder.this.attachment == target) {
                    bind(target);
                }
            }
        }
    }

    /**
     * Dispatches on internal_url, which bindSkipAction guarantees is non-empty before this can
     * run. An unlisted value does nothing. The five main-tab keys are passed unchanged to
     * MainActivity.startWithTab.
     */
    public final void handleSkip(SystemMessageAttachment.SkipBean skipBean) {
        switch (skipBean.internal_url) {
            // 跳转到首页
            case "page-home-new-user":
            case "page-home":
                MainActivity.startWithTab(activity, skipBean.internal_url);
                break;
            // 跳转到动态
            case "page-dynamic":
                MainActivity.startWithTab(activity, skipBean.internal_url);
                break;
            //跳转到消息
            case "page-message":
                MainActivity.startWithTab(activity, skipBean.internal_url);
                break;
            //跳转到相亲速配
            case "page-date":
                MainActivity.startWithTab(activity, skipBean.internal_url);
                break;
            //跳转到我
            case "page-user-centre":
                MainActivity.startWithTab(activity, skipBean.internal_url);
                break;
            //跳转到任务中心
            case "page-task":
                TaskListActivity.start(activity);
                break;
            //跳转到钱包页面
            case "page-wallet":
                MaleWalletActivity.start(activity, 0);
                break;
            //跳转到开通<VIP>页面
            case "page-vip":
                // Opens the membership centre only when currentUser is known and has gender 0;
                // otherwise the tap does nothing.
                if (currentUser != null && currentUser.getGender() == 0) {
                    //男性才跳转会员中心
                    Intent intent = new Intent(activity, MemberCenterActivity.class);
                    intent.putExtra("eventCode", 3);
                    activity.startActivity(intent);
                }
                break;
            //跳转到外跳链接
            case "external-url":
                // The only target that uses the skip's url field instead of its internal_url.
                WebActivity.start(activity, skipBean.url);
                break;
            //跳转<认证中心>
            case "page-verify-centre":
                Intent verifyCentreIntent = new Intent(activity, VerifyActivity.class);
                verifyCentreIntent.putExtra("eventCode", 3);
                activity.startActivity(verifyCentreIntent);
                break;
            //跳转<完善资料>
            case "page-personal-data":
                Intent info = new Intent(activity, EditInfoActivity.class);
                // Passes currentUser's gender to the edit screen along with a flag marking this as
                // an update.
                info.putExtra("gender", currentUser.getGender());
                info.putExtra("isUpdateInfo", true);
                activity.startActivity(info);
                break;
            //跳转到用户详情页
            case "page-personal-detail":
                SystemMessageAttachment.SkipBean. ParamBean param = skipBean.param;
                // The profile opens only when param is present and its uid is non-zero. The uid is
                // cast to int and passed with an empty avatar and nickname.
                if(param!=null&&param.getUid()!=0){
                    PersonalDetailsActivity.launchDefault(activity, "","",  (int)skipBean.param.getUid(), 4);
                }
                break;
            case "page-history-visitor":
                VisitorActivity.start(activity);
                break;
        }
    }


    /**
     * Callback type for attachment actions; the holder receives an instance in its constructor and
     * keeps it in the listener field.
     */
    public interface AttachmentListener {
        void onAction(SystemMessageAttachment attachment);
    }
}
