/*
 * Shows a received reward red packet and lets the user claim it. start opens the screen for a
 * result with the packet attachment and the sender name, and onCreate fills in the avatar, name
 * and coin amount and keeps the task id. Tapping the complete button calls receiveRedPacket. Its
 * RewardConsumer either ends the screen with result type "1" (already claimed) or "2" (expired),
 * or shows a dialog whose confirm calls claimReward. Each path that closes the screen after a
 * claim attempt sets RESULT_OK with a "type" extra before going back.
 */
package com.callelio.mjpd.message.chat.activity;

import io.reactivex.disposables.Disposable;

import api.ApiService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.functions.Consumer;
import app.ui.CancelableProgress;
import app.util2.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.MaleWalletActivity;
import com.callelio.mjpd.bean.FavoriteBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.attachment.PlayAttachment;
import com.callelio.mjpd.widget.MainDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;

import api.callback.NetworkErrorHandler;

import com.bumptech.glide.Glide;

public class ChatRedActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    public TextView mTvTitle;

    @BindView(R.id.btn_right)
    public TextView mBtRight;

    @BindView(R.id.iv_avatar)
    public RoundedImageView mIvAvatar;

    @BindView(R.id.tv_name)
    public TextView mTvName;

    @BindView(R.id.tv_coin)
    public TextView mTvCoin;
    
    /**
     * Task id taken from the attachment. It stays null when no attachment was passed, and both
     * network calls send it as it is.
     */
    public String taskId;

    /**
     * The caller receives the outcome under request code 1002, with the "type" extra set by the
     * claim flows below.
     */
    public static void start(Activity activity, PlayAttachment attachment, String name) {
        Intent intent = new Intent(activity, ChatRedActivity.class);
        intent.putExtra("data", attachment);
        intent.putExtra("name", name);
        activity.startActivityForResult(intent, 1002);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_red);
        ButterKnife.bind(this);

        mTvTitle.setText("觅见派对红包");
        mBtRight.setText("明细");
        mBtRight.setTextColor(ContextCompat.getColor(this, R.color.color_black_333333));

        // The attachment travels as a Serializable extra. When it is missing, the avatar and coin
        // views keep their layout contents.
        PlayAttachment attachment = (PlayAttachment) getIntent().getSerializableExtra("data");
        String name = getIntent().getStringExtra("name");
        // String concatenation prints "null" before the suffix when no name extra was given.
        mTvName.setText(name + "给你发了奖励红包");
        if (attachment != null) {
            taskId = attachment.getTaskId();
            Glide.with(this).load(attachment.getAvatar()).into(mIvAvatar);
            // Concatenating with an empty string hands setText text rather than a number, so the
            // amount is never read as a string resource id.
            mTvCoin.setText(attachment.getCoin() + "");
        }

    }

    @OnClick({R.id.iv_return, R.id.btn_right, R.id.bt_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                onBackPressed();
                break;
            case R.id.btn_right:
                MaleWalletActivity.start(this, 1);
                break;
            case R.id.bt_complete:
                // showMessage here is paired with dismissMessage, which both RewardConsumer and
                // the error handler of receiveRedPacket call.
                showMessage("");
                receiveRedPacket();
                break;
        }
    }

    public final void receiveRedPacket() {
        // The subscription goes into the disposable collection inherited from BaseActivity. On
        // failure a toast shows the exception message, or a default retry text when the message is
        // empty, and the screen stays open.
        Disposable subscribe = ApiService.getInstance()
                .fetchTaskInfo(taskId)
                .subscribe(new RewardConsumer(this), new NetworkErrorHandler("/n3/zvdp-gvlc/vavrw") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        dismissMessage();
                        ToastHelper.showBottom(ChatRedActivity.this, TextUtils.isEmpty(forestException.getMessage()) ? "领取失败，请重试" : forestException.getMessage());
                    }
                });
        disposable.add(subscribe);
    }

    /**
     * Holds the activity only weakly, so a response that arrives after the activity is gone is
     * dropped instead of keeping the activity alive. Being static, it carries no hidden
     * outer-class reference.
     */
    public static class RewardConsumer implements Consumer<FavoriteBean> {
        public WeakReference<ChatRedActivity> activityRef;

        public RewardConsumer(ChatRedActivity ChatRedActivity) {
            this.activityRef = new WeakReference<>(ChatRedActivity);
        }

        @Override
        public void accept(FavoriteBean response) throws Exception {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            ChatRedActivity chatRedActivity = activityRef.get();
            chatRedActivity.dismissMessage();

            // repeatAward is checked first, so a response with both repeatAward 1 and isExpire 1
            // yields type "1", not "2". Any other combination, for example both flags 0, opens the
            // reward dialog.
            if (response.repeatAward == 1) {
                Intent intent = new Intent();
                ToastHelper.showBottom(chatRedActivity, "已经领取过了");
                intent.putExtra("type", "1");
                chatRedActivity.setResult(RESULT_OK, intent);
                chatRedActivity.onBackPressed();
            } else if (response.isExpire == 1) {
                ToastHelper.showBottom(chatRedActivity, "已经过期了");
                Intent intent = new Intent();
                intent.putExtra("type", "2");
                chatRedActivity.setResult(RESULT_OK, intent);
                chatRedActivity.onBackPressed();
            } else {
                showRewardDialogFrom(chatRedActivity);
            }
        }
    }

    public final void showRewardDialog() {
        MainDialog mainDialog = new MainDialog(this);
        mainDialog.showTitle("点玩奖赏");
        mainDialog.showContent("去表达一下对哥哥的感谢吧～");
        mainDialog.setCancelable(false);
        mainDialog.setConfirmText("确认");
        // Confirm starts claimReward, which closes the screen once the request ends. Cancel closes
        // the screen at once with type "1".
        mainDialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int sign) {
                confirmClaim(ChatRedActivity.this);
            }

            @Override
            public void cancel() {
                Intent intent = new Intent();
                intent.putExtra("type", "1");
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        mainDialog.show();
    }

    /**
     * Static bridge for RewardConsumer, which only holds the activity instance obtained from its
     * weak reference.
     */
    public static void showRewardDialogFrom(ChatRedActivity chatRedActivity) {
        chatRedActivity.showRewardDialog();
    }

    public final void claimReward() {
        // Success and failure end the same way, with type "1" and a back press, so the caller sees
        // type "1" whatever the server answered.
        Disposable subscribe = ApiService.getInstance()
                .fetchTaskInfoByTask(taskId)
                .subscribe(bean -> {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }, new NetworkErrorHandler("/n3/zvdp-gvlcd/zuvfpd") {
                    @Override
                    public void handleForestException(ForestException forestException) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "1");
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                });
        disposable.add(subscribe);
    }

    /**
     * Static bridge that lets the dialog listener start the claim on the given activity.
     */
    public static void confirmClaim(ChatRedActivity chatRedActivity) {
        chatRedActivity.claimReward();
    }
}
