/*
 * Shows every image message of a chat session in a swipeable pager, opens it at the message passed
 * in the intent and shows a page counter in the title. onCreate reads that message and registers a
 * message-status observer, which onDestroy removes. onStart queries the session's image messages,
 * builds the pager in initPager and jumps to the passed message in scrollToCurrent.
 * WatchImageAdapter starts a download for each page whose image is not yet on disk, and the
 * observer fills in the page once its download finishes. A long press on a downloaded image opens
 * a dialog whose only entry copies the file to the system image folder.
 */
package com.callelio.mjpd.message.chat.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.widget.ViewPagerFixed;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nim.uikit.common.CustomAlertDialog;
import com.netease.nim.uikit.emoji.AttachmentStore;
import com.netease.nim.uikit.emoji.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

import com.bumptech.glide.Glide;

import app.util2.ToastHelper;

/**
 * 消息页面查看大图的
 */
public class WatchImageActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(com.netease.nim.uikit.R.id.viewPager)
    public ViewPagerFixed viewPager;
    public WatchImageAdapter adapter;

    /**
     * The message this viewer was opened for: its session selects which images are queried, and
     * its UUID picks the starting page.
     */
    public IMMessage message;
    /**
     * Created on the first long press and reused after that, cleared and refilled each time it
     * opens.
     */
    public CustomAlertDialog alertDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_image_activity);
        ButterKnife.bind(this);
        // The extra key is the simple class name of IMMessage, so callers must put the message
        // under that same key.
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
        // Registered with true here and removed with false in onDestroy; the two calls must stay
        // paired so status events stop reaching this activity once it is gone.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, false);
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadImages();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        finish();
    }

    public final void initPager(final List<IMMessage> messages) {
        // A single tap on any page closes the viewer. A long press reads the message the adapter
        // stored in the photo view's tag and offers options only once that file is downloaded.
        adapter = new WatchImageAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                IMMessage message = (IMMessage) v.getTag(R.id.message);
                if (isDownloadedImage(message)) {
                    showOptionsDialog(message);
                }
                // Returning true consumes the long press even when no dialog opens, so the tap
                // listener does not also fire.
                return true;
            }
        }, messages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so the third of five pages reads 3/5.
                tvTitle.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Status events can still be delivered after the activity is destroyed, so they are
            // ignored then.
            if (isDestroyed()) {
                return;
            }
            if (isDownloadedImage(message)) {
                // The adapter tags each page root with its message UUID; pages the pager does not
                // currently hold are not found and are skipped.
                View view = viewPager.findViewWithTag(message.getUuid());
                if (view != null) {
                    PhotoView photoView = view.findViewById(R.id.photo_view);
                    ProgressBar progress = view.findViewById(R.id.progress);
                    // Hides the progress bar the adapter showed when it started the download, then
                    // draws the file from its local path.
                    progress.setVisibility(View.INVISIBLE);
                    ImageAttachment attach = (ImageAttachment) message.getAttachment();
                    Glide.with(App.getInstance()).asBitmap().load(attach.getPath())
                            .into(photoView);
                }
            }
        }
    };

    public final void loadImages() {
        // An empty message in the same session serves as the query anchor, and Integer.MAX_VALUE
        // sets no practical limit on how many image messages come back.
        final IMMessage anchor = MessageBuilder.createEmptyMessage(message.getSessionId(), message.getSessionType(), 0);
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.image, anchor, Integer.MAX_VALUE)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        // The list is reversed in place before both the adapter and the index
                        // search use it, so page positions and the found index follow the same
                        // order.
                        Collections.reverse(messages);
                        initPager(messages);
                        scrollToCurrent(messages);
                    }

                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }

    public final void scrollToCurrent(List<IMMessage> messages) {
        // Searches for the opened message by UUID. The title is set here too because
        // setCurrentItem(0) on a pager already at page 0 does not call onPageSelected. If no UUID
        // matches, the pager stays on the first page and the title stays unset.
        for (int i = 0; i < messages.size(); i++) {
            IMMessage msg = messages.get(i);
            if (isSameMessage(message, msg)) {
                viewPager.setCurrentItem(i);
                tvTitle.setText((i + 1) + "/" + adapter.getCount());
                break;
            }
        }
    }

    public boolean isSameMessage(IMMessage message1, IMMessage message2) {
        // Compares only UUIDs, so two distinct objects for the same message match.
        return message1.getUuid().equals(message2.getUuid());
    }

    public void showOptionsDialog(final IMMessage message) {
        if (alertDialog == null) {
            alertDialog = new CustomAlertDialog(this);
        }
        // A long press while the dialog is showing closes it instead of rebuilding it.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
            return;
        }
        // Items from the previous opening are removed; the save entry is added only when the
        // attachment has a local path.
        alertDialog.clearData();
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        if (!TextUtils.isEmpty(attachment.getPath())) {
            alertDialog.addItem("保存图片", new Runnable() {
                @Override
                public void run() {
                    saveImage(message);
                }
            });
        }
        alertDialog.show();
    }

    public final boolean isDownloadedImage(IMMessage message) {
        // The instanceof test comes first, so a non-image attachment returns false before any
        // cast; a transferred image with an empty local path also counts as not downloaded.
        return message.getAttachment() instanceof ImageAttachment
                && message.getAttachStatus() == AttachStatusEnum.transferred
                && !TextUtils.isEmpty(((ImageAttachment) message.getAttachment()).getPath());
    }

    public void saveImage(IMMessage message) {
        ImageAttachment attach = (ImageAttachment) message.getAttachment();
        String imagePath = attach.getPath();
        if (TextUtils.isEmpty(imagePath)) return;

        // check ext.
        String ext = attach.getExtension();
        if (TextUtils.isEmpty(ext)) {
            ext = "jpg";
        }
        String path = attach.getFileName() + "." + ext;
        String dst = StorageUtil.getSystemImagePath() + path;
        // A copy result of -1 means the copy failed; that case and a failing media-store insert
        // show the same failure toast.
        if (AttachmentStore.copy(imagePath, dst) != -1) {
            try {
                ContentValues values = new ContentValues(2);
                // The media-store record is typed image/jpeg whatever the extension, and _data
                // holds the full path of the copy.
                values.put("mime_type", "image/jpeg");
                values.put("_data", dst);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                ToastHelper.showBottom(this, "图片已保存");
            } catch (Exception e) {
                ToastHelper.showBottom(this, "图片保存失败");
            }
        } else {
            ToastHelper.showBottom(this, "图片保存失败");
        }
    }
}
