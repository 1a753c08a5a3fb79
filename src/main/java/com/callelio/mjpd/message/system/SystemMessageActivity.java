/*
 * Shows one category of system messages for a single chat session, chosen by the type and session
 * extras of the launching intent. Types 102 and 105 are paged from the server by page index. Every
 * other type is read 20 at a time from local message history and, like live messages from the
 * observer, filtered down to SystemMessageAttachment items of that type and session. The list asks
 * for more whenever its last item is fully visible and no load is running, guarded by the shared
 * loading flag. The adapter's item callback opens an image picker; the picked files are uploaded
 * and their URLs sent with that item's status update.
 */
package com.callelio.mjpd.message.system;

import message.MessageHelper;

import io.reactivex.disposables.Disposable;

import api.ApiService;
import api.ImageCallback;
import api.GlideImageEngine;
import api.ImageUploader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.bean.OSSImageBean;
import com.callelio.mjpd.bean.UploadFileType;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.callback.NetworkErrorHandler;

import io.reactivex.functions.Consumer;

import app.dialog.UploadProgressDialog;

import app.util.PictureStyleProvider;

import app.util2.MediaFileUtils;
import app.util2.ToastHelper;

public class SystemMessageActivity extends BaseActivity {


    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    private LinearLayoutManager layoutManager;
    /**
     * Server page number for types 102 and 105; it starts at 1 and MessageQueryCallback advances
     * it only when a page comes back non-empty.
     */
    private int pageIndex = 1;
    /**
     * Set from the msgId of the last attachment in each non-empty server page.
     */
    private int lastMessageId = 0;
    /**
     * Category from the intent, default 106; queryMessages uses it to pick the data source and
     * filterAndAddMessages uses it to drop attachments of other types.
     */
    private int type;
    /**
     * Anchor for the next local history query. Each history page moves it to the first matching
     * message in that page's result, or to the page's first message when none matches.
     */
    private IMMessage anchorMessage;
    /**
     * True while a page request is outstanding, so scroll events don't start a second one; it is
     * left true after an empty server page, which stops further server loads.
     */
    private boolean loading = false;
    private SystemMessageAdapter adapter;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private Observer<List<IMMessage>> messageObserver;
    /**
     * The item whose action opened the picker; the upload callback reads its id and type and
     * changes its action type, so pickImage must set it before an upload completes.
     */
    private SystemMessageAttachment selectedAttachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.system_message_activity, null);
        setContentView(view);
        // Views must be bound before mIvEmpty and txtTitle are used below.
        ButterKnife.bind(this);
        mIvEmpty.setImageResource(R.mipmap.system_message_empty);
        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        type = intent.getIntExtra("type", 106);
        sessionType = (SessionTypeEnum) intent.getSerializableExtra(SessionTypeEnum.class.getSimpleName());
        txtTitle.setText(MessageHelper.getNotificationTitle(type));
        // The adapter is created here, before the observer or the first query can reach
        // filterAndAddMessages or updateEmptyState, which both use it.
        initRecyclerView();
        observeIncomingMessages();
        queryMessages();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same observer instance registered in observeIncomingMessages, so the SDK
        // no longer calls into this activity once it is destroyed.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this session as the one being viewed while the screen is in front; onPause resets
        // it to MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                sessionType);
    }


    /**
     * 接收最新消息
     */
    private void observeIncomingMessages() {
        // 注册接收消息通知
        messageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                // Null batches are ignored; other batches are filtered like history pages but with
                // hasMessageId false, so live messages never move the history anchor.
                if (messages == null) {
                    return;
                }
                filterAndAddMessages(messages, false);
                updateEmptyState();
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    /**
     * 查询消息Attachment
     */
    public void queryMessages() {
        loading = true;
        // Types 102 and 105 come from the server; any other type pages through the local history
        // of this session.
        if (type != 102 && type != 105) {
            if (anchorMessage == null) {
                // The first history query anchors on an empty message for this session with time
                // 0; later queries reuse whatever anchor filterAndAddMessages left behind.
                anchorMessage = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0L);
            }
            // Asks for up to 20 messages older than the anchor.
            NIMClient.getService(MsgService.class).queryMessageListEx(anchorMessage,
                    QueryDirectionEnum.QUERY_OLD, 20, true)
                    .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> result, Throwable exception) {
                            // Loading is cleared whatever the result code, and a null result is
                            // treated as an empty page so the empty state is still refreshed.
                            loading = false;
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            filterAndAddMessages(result, true);
                            updateEmptyState();
                        }
                    });
        } else {
            fetchSystemMessages(lastMessageId, -1);
        }
    }

    /**
     * 方法名：filterAndAddMessages
     * 功能描述 保留当前会话中与当前类型相同的系统消息并加入列表
     */
    private void filterAndAddMessages(List<IMMessage> imMessages, boolean hasMessageId) {
        List<SystemMessageAttachment> attachments = new ArrayList<>();
        boolean findAnchorMessage = false;
        for (IMMessage message : imMessages) {
            // 非当前会话，直接丢弃
            if (!isSessionMessage(message)) {
                continue;
            }
            MsgAttachment attachment = message.getAttachment();
            if (!(attachment instanceof SystemMessageAttachment)) {
                continue;
            }
            SystemMessageAttachment msgAttachment = (SystemMessageAttachment) attachment;
            int type = msgAttachment.getType();
            int actionStatus = msgAttachment.getActionType();
            if (type != this.type) {
                continue;
            }
            // Inserting at index 0 reverses the kept order within one batch: kept messages A, B, C
            // reach the adapter as C, B, A.
            attachments.add(0, msgAttachment);
            // Only the first kept message of a history batch becomes the new anchor.
            if (hasMessageId && !findAnchorMessage) {
                findAnchorMessage = true;
                anchorMessage = message;
            }
        }
        // A history page with no kept message moves the anchor to its first message.
        if (hasMessageId && !findAnchorMessage && !imMessages.isEmpty()) {
            anchorMessage = imMessages.get(0);
        }
        // An empty batch adds nothing, so the adapter is not redrawn.
        if (!attachments.isEmpty()) {
            adapter.addAttachments(attachments);
        }

    }

    /**
     * 是否是当前会话的消息
     */
    private boolean isSessionMessage(IMMessage message) {
        if (message.getSessionType() != sessionType) {
            return false;
        }
        // A message with a null session id never matches, even when sessionId is null too.
        return message.getSessionId() != null && message.getSessionId().equals(sessionId);
    }

    /**
     * 方法名：updateEmptyState
     * 功能描述 更新空状态
     */
    private void updateEmptyState() {
        // Called after every load and live batch, so the empty view replaces the list exactly when
        // the adapter holds no items.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rvMessage.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拉取历史消息
     */
    private void fetchSystemMessages(int pageSize, int startId) {
        showMessage("");
        // Results go to MessageQueryCallback; on a ForestException loading is cleared, so a later
        // scroll can try again.
        Disposable subscription =
                ApiService.getInstance().fetchSystemMessages(type, pageIndex)
                        .subscribe(new MessageQueryCallback(),
                                new NetworkErrorHandler("/n3/ldg/jbdz") {
                                    @Override
                                    public void handleForestException(ForestException e) {
                                        e.printStackTrace();
                                        loading = false;
                                        dismissMessage();
                                    }
                                });
        disposable.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 matches forResult(1) in pickImage; cancelled picks are ignored.
            case 1:
                if (resultCode == RESULT_OK) {
                    handlePictureResult(data);
                }
                break;
        }
    }


    @OnClick(R.id.iv_image)
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Tapping iv_image closes the screen.
        if (viewId == R.id.iv_image) {
            finish();
        }
    }

    private void handlePictureResult(Intent data) {
        // Each picked item is turned into a file path before upload.
        List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
        List<String> imagePaths = new ArrayList<>(localMediaList.size());
        for (LocalMedia localMedia : localMediaList) {
            imagePaths.add(MediaFileUtils.getRealFilePath(localMedia));
        }
        // UploadCallback holds the activity weakly and dismisses this loading UI after the status
        // update, or at once when no file was uploaded.
        showLoading();
        ImageUploader.getInstance(new UploadCallback(this)).uploadFiles(UploadFileType.APPEAL,
                imagePaths);

    }

    private void initRecyclerView() {
        // Item actions call pickImage with their attachment.
        adapter = new SystemMessageAdapter(this, this::pickImage);
        rvMessage.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The custom divider is applied only when the resource resolves; otherwise the decoration
        // keeps its default drawable.
        Drawable drawable = getDrawable(R.drawable.shape_diviver);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        rvMessage.addItemDecoration(itemDecoration);
        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When the last item is fully visible another page is requested unless one is
                // loading. With no items both sides equal -1 whenever nothing is fully visible,
                // since RecyclerView.NO_POSITION is -1.
                int lastVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = adapter.getItemCount() - 1;
                if (lastVisibleItemPosition == itemCount) {
                    if (!loading) {
                        queryMessages();
                    }
                }
            }
        });
    }

    private void pickImage(SystemMessageAttachment attachment) {
        selectedAttachment = attachment;
        // Opens the gallery with a camera option, allowing 1 to 3 compressed images; the result
        // returns to onActivityResult under request code 1.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)
                .setPictureStyle(PictureStyleProvider.getStyle())
                .isWeChatStyle(true)
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .synOrAsy(true)
                .minimumCompressSize(100)
                .forResult(1);
    }

    /**
     * Static with a weak reference, so a pending upload does not keep the activity alive; each
     * callback does nothing once the activity is gone.
     */
    static class UploadCallback implements ImageCallback {

        private WeakReference<SystemMessageActivity> activityRef;

        UploadCallback(SystemMessageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(List<OSSImageBean> imageBeanList, int fileCount) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            SystemMessageActivity activity = activityRef.get();
            if (imageBeanList != null && !imageBeanList.isEmpty()) {
                if (fileCount > 0) {
                    ToastHelper.showBottom(App.getInstance(),
                            String.format(Locale.CHINESE, "有%d个文件上传失败", fileCount));
                }
                StringBuilder filesUrlBuilder = new StringBuilder();
                for (OSSImageBean imageBean : imageBeanList) {
                    filesUrlBuilder.append(imageBean.getUrl());
                    filesUrlBuilder.append(",");
                }
                // Drops the trailing comma, so URLs a and b give a,b; the list is non-empty here,
                // so the builder always ends in a comma.
                filesUrlBuilder.deleteCharAt(filesUrlBuilder.length() - 1);
                submitAppeal(activity, filesUrlBuilder.toString());
            } else {
                // With nothing uploaded, loading is dismissed and no status update is sent.
                activity.dismissLoading();
                ToastHelper.showBottom(App.getInstance(), "上传失败，请重试");
            }

        }

        @Override
        public void onFailure(int progress) {
            if (activityRef != null && activityRef.get() != null) {
                SystemMessageActivity activity = activityRef.get();
                UploadProgressDialog loadingDialog = activity.loadingDialog;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.setProgress(progress);
                }

            }
        }

        private void submitAppeal(final SystemMessageActivity activity, String fileUrls) {
            // Sends the selected item's id and type, the value 1 and the comma-joined URLs.
            Disposable subscription = ApiService.getInstance()
                    .updateMsgStatus(activity.selectedAttachment.getMsgId(), activity.selectedAttachment.getType(), 1, fileUrls)
                    .subscribe(
                            result -> {
                                // A ret of 0 sets action type 10503 and redraws the list; the
                                // adapter holds this same attachment object, so the row changes
                                // without a reload.
                                if (result.getRet() == 0) {
                                    activity.selectedAttachment.setActionType(10503);
                                    activity.adapter.notifyDataSetChanged();
                                }
                                // Loading is dismissed on any reply; on an error the server
                                // message, or a fallback text when it is empty, is shown as a
                                // toast.
                                activity.dismissLoading();
                            },
                            new NetworkErrorHandler("/n3/ldg/suvfgc") {
                                @Override
                                public void handleForestException(ForestException e) {
                                    String message = e.getMessage();
                                    ToastHelper.showBottom(activity,
                                            TextUtils.isEmpty(message) ? "服务器错误!" : message);
                                    activity.dismissLoading();
                                }
                            }
                    );
            activity.disposable.add(subscription);
        }
    }

    /**
     * Inner class, so it writes the activity's paging fields directly.
     */
    class MessageQueryCallback implements Consumer<List<SystemMessageAttachment>> {
        @Override
        public void accept(List<SystemMessageAttachment> result) {
            loading = false;
            dismissMessage();
            // A null page clears loading and the message but leaves the empty state as it was.
            if (result == null) {
                return;
            }
            if (!result.isEmpty()) {
                // A non-empty page moves pageIndex forward, for example from 1 to 2, and records
                // its last msgId.
                pageIndex++;
                lastMessageId = result.get(result.size() - 1).getMsgId();
                adapter.addAttachments(result);
            } else {
                // Setting loading back to true means the scroll listener never asks the server
                // again on this screen.
                loading = true;
            }
            updateEmptyState();
        }
    }

}
