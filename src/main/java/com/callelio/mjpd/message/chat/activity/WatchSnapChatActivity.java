/*
 * Shows a received burn-after-reading image. It takes the message from the launching intent and,
 * if the file is not local yet, downloads it and waits for a message-status event. It then decodes
 * the image scaled to the screen and keeps a blurred copy. While the message is unread, the
 * blurred copy sits under a mask; a long press shows the sharp image and starts a countdown.
 * Lifting the finger or the countdown ending marks the message read and redraws the screen.
 * Verified or VIP users get a longer countdown, and leaving after viewing returns the updated
 * message as the result.
 */
package com.callelio.mjpd.message.chat.activity;

import config.ImagePaths;

import core.AppLogger;
import core.Header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.activity.VerifyActivity;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.message.chat.attachment.SnapChatAttachment;
import com.callelio.mjpd.widget.CircleTextProgressbar;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.util2.KvStore;
import app.util2.DisplayUtils;
import user.UserManager;

public class WatchSnapChatActivity extends BaseActivity {
    @BindView(R.id.photo_view)
    public PhotoView photoView;
    @BindView(R.id.layout_mask)
    public View mLayoutMask;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_type)
    public ImageView ivType;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_vip)
    public TextView tvVip;
    @BindView(R.id.progressbar)
    public CircleTextProgressbar mProgressbar;

    public IMMessage message;
    public SnapChatAttachment attachment;
    /**
     * Countdown length in milliseconds: 2000 by default, raised to 6000 by applyUserInfo for
     * unlocked users, and set to 0 when the finger is lifted after a reveal.
     */
    public int displayMillis = 2000;
    /**
     * Copied from UserInfo.getGender; 0 selects the membership prompt and target, and any other
     * value selects the verification ones.
     */
    public int gender;
    public boolean unlocked;//认证用户或会员，图片可显示更长时间

    /**
     * Screen-scaled decode of the attachment, shown only while the user holds a long press on an
     * unread message.
     */
    public Bitmap originalBitmap;
    /**
     * Blurred mutable copy of originalBitmap, shown whenever the sharp image is not being
     * revealed.
     */
    public Bitmap blurredBitmap;

    /**
     * Registered only by loadAttachment. For status events on the same message, it swaps in the
     * fresh message and attachment. Once the file is ready, it decodes it and unregisters itself
     * so the decode runs once. Events after destruction are ignored.
     */
    public Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (message.isTheSame(WatchSnapChatActivity.this.message)
                    && !isDestroyed()) {
                WatchSnapChatActivity.this.message = message;
                attachment = (SnapChatAttachment) message.getAttachment();
                if (attachment != null && isAttachmentReady()) {
                    decodeImage();
                    NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, false);
                }
            }
        }
    };

    /**
     * Held so onDestroy can remove exactly the observer instance that onCreate added.
     */
    public Header<UserInfo> userInfoHeader;

    /**
     * The picker library's tap listener has no release callback, so dispatchTouchEvent hands the
     * release of a finger to onTouchUp.
     */
    public interface TapListener extends OnViewTapListener {
        void onTouchUp();
    }

    /**
     * Null until setupPhotoView first runs, so releases before the image is decoded are ignored.
     */
    public TapListener tapListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The activity sees every touch even when a child view consumes it, so releases are caught
        // here after normal dispatch. ACTION_CANCEL counts too, so a gesture taken away mid-press
        // also ends a reveal.
        boolean handled = super.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        if (tapListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            tapListener.onTouchUp();
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_snapchat_activity);
        ButterKnife.bind(this);

        // The message travels as a Serializable extra keyed by IMMessage's simple class name, the
        // same key onBackPressed uses for the result.
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }

        // Applies the cached info for the stored uid (0 when absent) at once, then follows later
        // updates. If an image is already decoded, the screen is rebuilt so new prompts or timing
        // show. applyUserInfo only ever raises displayMillis.
        applyUserInfo(UserManager.getInstance().getUserInfo(KvStore.getLong("uid", 0L)));
        AppLogger.getInstance().getUserInfoObservable().addObserver(userInfoHeader = info -> {
            applyUserInfo(info);
            if (originalBitmap != null) {
                setupPhotoView();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Covers closing before the download finished; after a successful decode the observer has
        // already unregistered itself.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, false);
        AppLogger.getInstance().getUserInfoObservable().removeObserver(userInfoHeader);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so the image is decoded again each time, or the
        // download is requested if the file is still missing.
        attachment = (SnapChatAttachment) message.getAttachment();
        if (attachment == null) {
            finish();
        } else {
            if (isAttachmentReady()) {
                decodeImage();
            } else {
                loadAttachment();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_vip:
                //跳转到会员中心或者认证页面
                if (gender == 0) {
                    //默认传递场景是 4
                    Intent dialogIntent = new Intent(WatchSnapChatActivity.this, MemberCenterActivity.class);
                    dialogIntent.putExtra("eventCode", 4);
                    dialogIntent.putExtra("buidCode", ChatMessageActivity.targetUid);
                    startActivity(dialogIntent);
                } else {
                    //默认传递场景是 4
                    Intent dialogIntent = new Intent(WatchSnapChatActivity.this, VerifyActivity.class);
                    dialogIntent.putExtra("eventCode", 4);
                    startActivity(dialogIntent);
                }
                break;
        }
    }

    /**
     * Rebuilds the whole screen from the message status. It always starts from the blurred image,
     * the mask shown and the spinner hidden. Read messages get the burned label and, for users who
     * are not unlocked, an upgrade or verify prompt, with long press removed. Unread messages get
     * the countdown and the long-press reveal.
     */
    public final void setupPhotoView() {
        photoView.setImageBitmap(blurredBitmap);

        photoView.setOnViewTapListener(tapListener = new TapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                onBackPressed();
            }

            @Override
            public void onTouchUp() {
                // Only a release that follows a long-press reveal counts; a plain tap goes to
                // onViewTap, and a release with no reveal does nothing.
                if (revealed) {
                    displayMillis = 0;//释放手指后，已读消息
                    revealed = false;
                    mProgressbar.stop();
                    markAsRead();
                }
            }
        });

        progress.setVisibility(View.GONE);

        ivType.setVisibility(View.VISIBLE);
        tvType.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        mLayoutMask.setVisibility(View.VISIBLE);

        if (message.getStatus() == MsgStatusEnum.read) {
            mLayoutMask.setBackgroundColor(ImagePaths.MASK_COLOR_READ);
            ivType.setImageResource(R.drawable.btn_yifenhui);
            tvType.setText(R.string.snapchat_fired);
            // Hidden first so unlocked users see no prompt; the branch below shows them again only
            // for users who are not unlocked.
            tvTip.setVisibility(View.GONE);
            tvVip.setVisibility(View.GONE);

            if (!unlocked) {
                if (gender == 0) {
                    tvTip.setText(R.string.snapchat_vip_tips);
                    tvVip.setText(R.string.snapchat_upgrade_vip);
                } else {
                    tvTip.setText(R.string.snapchat_verify_tips);
                    tvVip.setText(R.string.snapchat_verify);
                }

                tvTip.setVisibility(View.VISIBLE);
                tvVip.setVisibility(View.VISIBLE);
            }

            photoView.setOnLongClickListener(null);
        } else {
            mLayoutMask.setBackgroundColor(ImagePaths.MASK_COLOR_UNREAD);

            // The maximum is displayMillis / 100: 2000 ms gives 20, and 6000 ms gives 60.
            mProgressbar.setTimeMillis(displayMillis);
            mProgressbar.setMax(displayMillis / 100);
            mProgressbar.setCountdownProgressListener(0, (lastProgress, duration) -> {
                if (duration <= 0) {
                    //倒计时结束后，已读消息
                    markAsRead();
                }
            });

            ivType.setImageResource(R.mipmap.btn_fenhui);
            tvType.setText(R.string.snapchat_image);
            tvTip.setText(R.string.snapchat_tips);
            tvTip.setVisibility(View.VISIBLE);

            //在未读状态下，长按显示图片
            photoView.setOnLongClickListener(v -> {
                ivType.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                mProgressbar.start();
                mLayoutMask.setVisibility(View.GONE);
                photoView.setImageBitmap(originalBitmap);
                revealed = true;
                return true;
            });
        }
    }

    public void loadAttachment() {
        progress.setVisibility(View.VISIBLE);

        // The observer is registered before the download request, so the status change that
        // reports completion cannot arrive unobserved; the spinner stays until setupPhotoView
        // hides it.
        NIMClient.getService(MsgServiceObserve.class)
                .observeMsgStatus(msgStatusObserver, true);
        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }

    @Override
    public void onBackPressed() {
        // A result carrying the now-read message is set only after markAsRead has run; otherwise
        // the caller gets no data.
        if (viewed) {
            Intent intent = new Intent();
            intent.putExtra(IMMessage.class.getSimpleName(), message);
            setResult(Activity.RESULT_OK, intent);
        }
        try {
            super.onBackPressed();
        } catch (NullPointerException e) {

        }
    }

    public boolean viewed;
    public boolean revealed;

    /**
     * Reached from the countdown's end or a finger release. It stores the read status through the
     * SDK and redraws the read screen. Clearing revealed makes a later release do nothing.
     */
    public final void markAsRead() {
        viewed = true;
        revealed = false;

        message.setStatus(MsgStatusEnum.read);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);

        setupPhotoView();
    }

    /**
     * Ready means the SDK reports the attachment transferred and a local path exists; the callers
     * check that attachment is non-null first.
     */
    public boolean isAttachmentReady() {
        return message.getAttachStatus() == AttachStatusEnum.transferred
                && !TextUtils.isEmpty(attachment.getPath());
    }

    /**
     * Null info leaves earlier values. Example: gender 1 with verifyStatus 0 and isVip 0 stays
     * locked at 2000 ms, while isVip 1 for any gender unlocks 6000 ms.
     */
    public final void applyUserInfo(UserInfo info){
        if (info != null) {
            gender = info.getGender();
            unlocked = (info.getGender() == 1 && info.getVerifyStatus() > 0) ||
                    info.getIsVip() == 1;
            if (unlocked) {
                displayMillis = 6 * 1000;
            }
        }
    }

    /**
     * 解析图片，按屏幕尺寸读取到内存中
     */
    public final void decodeImage() {
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
        // returns no bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        //读取原图尺寸
        originalBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);

        int reqWidth = DisplayUtils.getScreenWidth();
        int reqHeight = DisplayUtils.getScreenHeight();

        int rateX = 1;
        int rateY = 1;
        // Example on a 1080x1920 screen: a 4000x3000 image passes the first test, giving rateX =
        // 4000/1080 = 3. A 1000x4000 image takes the second branch, giving rateY = 4000/1920 = 2.
        // Android's decoder rounds inSampleSize down to a power of two, so 3 acts as 2.
        if (options.outWidth > reqHeight && options.outWidth > reqWidth) {
            rateX = (int) (options.outWidth / reqWidth);
        } else if (options.outWidth < reqHeight && options.outHeight > reqHeight) {
            rateY = (int) (options.outHeight / reqHeight);
        }

        int rate = Math.max(rateX, rateY);

        options.inJustDecodeBounds = false;
        options.inSampleSize = rate;

        originalBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);

        //拿原图模糊一份
        blurredBitmap = blur(WatchSnapChatActivity.this, originalBitmap.copy(Bitmap.Config.ARGB_8888, true), 25);

        setupPhotoView();
    }

    /**
     * Blurs the bitmap in place and returns the same instance. An allocation is made from the
     * bitmap and an output allocation of the same type, and the U8_4 element matches ARGB_8888
     * pixels. The result is copied back into image. The finally block releases the RenderScript
     * contexts even when a step throws: through releaseAllContexts on Android M and later,
     * otherwise through destroy.
     */
    public Bitmap blur(Context context, Bitmap image, int blurRadius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;

        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, image, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            blur.setInput(input);
            blur.setRadius(blurRadius);
            blur.forEach(output);

            output.copyTo(image);
        } finally {
            if (rs != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RenderScript.releaseAllContexts();
                } else {
                    rs.destroy();
                }
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        return image;
    }
}
