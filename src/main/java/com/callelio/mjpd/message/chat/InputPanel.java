/*
 * Drives the bottom input bar of a chat screen, switching between typed text, hold-to-talk audio,
 * an emoticon and sticker picker and a pager of action plugins, and sending text, audio and
 * sticker messages through the session's proxy. Clicks on the four bar buttons arrive in
 * onViewClicked, which runs verification, free-quota and block checks before it toggles panels or
 * sends. showTextInput, showEmoticonPanel, showAudioMode and showMorePanel each open one mode and
 * hide the panels that compete with it, keeping the moreLayoutShown, emoticonShown, audioMode and
 * softInputShown flags in step with the views. A recording goes touch down, then initRecorder,
 * then startRecording, then the recorder's onRecordStart callback, and ends with completeRecording
 * on touch up. Results from plugin activities are routed back by an index packed into the request
 * code.
 */
package com.callelio.mjpd.message.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callelio.mjpd.R;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;
import com.callelio.mjpd.message.chat.attachment.StickerAttachment;
import com.netease.nim.uikit.emoji.EmoticonPickerView;
import com.netease.nim.uikit.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nim.uikit.emoji.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import session.ChatSession;

import app.util2.AppStore;
import app.util2.ToastHelper;

import app.chat.actions.ActionsPageIndicator;
import app.chat.actions.InputPlugin;
import app.chat.actions.LocationAction;
import app.chat.actions.PhotoAction;
import app.chat.actions.SnapChatAction;
import app.chat.actions.VideoAction;

/**
 * 底部布局
 */

public class InputPanel implements IEmoticonSelectedListener, IAudioRecordCallback {

    /**
     * Host screen whose verification, free-message and block fields gate the button clicks in
     * onViewClicked; system services and window flags are taken from session.activity instead.
     */
    public ChatMessageActivity activity;

    /**
     * Conversation target: its account and sessionType address every outgoing message, and its
     * proxy sends it.
     */
    public ChatSession session;

    /**
     * Set true only in onRecordStart and false in completeRecording; setMicCancelling and
     * onRecordFail act only while it is true.
     */
    public boolean recording = false; // 是否正在录音

    public boolean micCancelling = false; // 是否正在取消录音

    /**
     * onRecordStart shows the recording overlay only if the finger is still down when the recorder
     * actually starts.
     */
    public boolean micPressed = false; // 手指是否按在mic上

    public View rootView; // 根布局

    /**
     * Created lazily on the first press by initRecorder and reused afterwards; it reports back
     * through this class's IAudioRecordCallback methods.
     */
    public AudioRecorder audioRecorder; // 录音控件

    /**
     * Passed to the AudioRecorder constructor as its limit, so a changed value reaches only
     * recorders created afterwards; hitting the limit calls onRecordReachedMaxTime.
     */
    public static int maxRecordTime = 120; // 最长录音时长

    /**
     * Set by showKeyboard and cleared by hideSoftInput; the text field's touch listener reads it
     * so that only a tap while the keyboard is marked hidden switches to text mode.
     */
    public boolean softInputShown = false; // 软键盘是否显示
    /**
     * Guards initPlugins so the plugins are added and the pager is built only once per panel.
     */
    public boolean pluginsAdded = false;
    /**
     * Each plugin's list position becomes its index, which onActivityResult decodes from the
     * request code to find the plugin again.
     */
    public List<InputPlugin> plugins = new ArrayList<>();


    /**
     * Filled by InputPanel_ViewBinding when ButterKnife.bind runs in the constructor; every setup
     * method below reads these views.
     */
    @BindView(R.id.iv_text_or_audio) public ImageView ivTextOrAudio;
    @BindView(R.id.et_content) public EditText etContent;
    @BindView(R.id.tv_audio) public TextView tvAudio;
    @BindView(R.id.iv_more) public View btnMore;
    @BindView(R.id.btn_send) public View btnSend;
    @BindView(R.id.iv_emoji) public ImageView ivEmoji;
    @BindView(R.id.emoticon_picker_view) public EmoticonPickerView emoticonPickerView;
    @BindView(R.id.moreLayout) public View moreLayout;
    @BindView(R.id.layoutPlayAudio) public View rlMicRecording;
    @BindView(R.id.tv_mic_recording) public TextView tvMicRecording;
    @BindView(R.id.tv_mic_cancel) public TextView tvMicCancel;
    @BindView(R.id.iv_mic_recording) public ImageView ivMicRecording;

    public boolean moreLayoutShown; // 更多布局是否显示
    public boolean emoticonShown; // 贴图表情布局是否显示
    /**
     * True while the hold-to-talk button replaces the text field; the text/audio toggle reads it
     * to choose between showTextInput and showAudioMode.
     */
    public boolean audioMode;

    /**
     * Binding must come first because the setup calls that follow read the bound views, and
     * initPlugins hands the session to each plugin.
     */
    public InputPanel(ChatMessageActivity activity, ChatSession session, View rootView) {
        this.activity = activity;
        this.session = session;
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);

        emoticonPickerView.setWithSticker(true);
        setupEditText();
        setupAudioTouch();
        initPlugins();
    }

    public final void initPlugins() {
        if (pluginsAdded) {
            return;
        }

        plugins.add(new SnapChatAction());
        plugins.add(new VideoAction());
        plugins.add(new LocationAction());
        // PhotoAction is added only when AppStore.isDestroyEnabled() is false, so the pager holds
        // three or four plugins.
        if(!AppStore.isDestroyEnabled())
            plugins.add(new PhotoAction());

        // Each plugin learns its own list position and the session before the pager is built from
        // the list.
        for(int index = 0; index < plugins.size(); ++index) {
            plugins.get(index).setIndex(index);
            plugins.get(index).setSession(session);
        }

        ActionsPageIndicator.initActionsPager(rootView, plugins);
        pluginsAdded = true;
    }

    public final void setupEditText() {
        updateSendButton(etContent);

        etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Returning false lets the EditText still handle the touch for focus and cursor placement;
        // the listener only switches modes.
        etContent.setOnTouchListener((v, event) -> {
            if ((event.getAction() == MotionEvent.ACTION_DOWN) && !softInputShown) {
                showTextInput(true);
            }
            return false;
        });

        etContent.addTextChangedListener(new TextWatcher() {

            // onTextChanged records where the edit began and how many characters were inserted, so
            // afterTextChanged converts emoticon codes only in the newly inserted span.
            public int lastCount; // 上次修改文件时 内容大小
            public int lastStart;  // 上次修改文件时 开始的位置
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastStart = start;
                lastCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 发送按钮
                updateSendButton(etContent);
                // For example, pasting 4 characters at position 10 passes start 10 and count 4, so
                // only that span is scanned; session.activity supplies the context.
                MoonUtil.replaceEmoticons(getSession(InputPanel.this).activity, s, lastStart, lastCount);
            }
        });
    }

    /**
     * This accessor and the static *For and set* helpers below only forward to instance members;
     * the listeners call them with InputPanel.this.
     */
    public static ChatSession getSession(InputPanel panel) {
        return panel.session;
    }

    public static void updateSendButton(InputPanel InputPanel, EditText editText) {
        InputPanel.updateSendButton(editText);
    }
    /**
     * Shows Send only when the text holds something besides blanks and the text field is visible;
     * otherwise More comes back. For example "   " reduces to an empty string and keeps More, and
     * any text left while in audio mode (field GONE) also leaves More showing.
     */
    public final void updateSendButton(EditText editText) {
        boolean nonEmpty = !TextUtils.isEmpty(StringUtil.removeBlanks(editText.getText().toString()));
        if (nonEmpty && etContent.getVisibility() == View.VISIBLE) {
            btnMore.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
        }
    }

    public static boolean setMicPressed(InputPanel InputPanel, boolean pressed) {
        InputPanel.micPressed = pressed;
        return InputPanel.micPressed;
    }

    public static boolean checkTouchOutside(View view, MotionEvent motionEvent) {
        return isTouchOutside(view, motionEvent);
    }

    /**
     * A touch counts as outside when its raw screen X is left or right of the view, or its raw Y
     * is more than 40 pixels above the view's top; a touch below the view counts as inside. With
     * the view's top at y=1000, a finger at y=950 is outside and one at y=970 is not.
     */
    public static boolean isTouchOutside(View textView, MotionEvent motionEvent) {
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        return (motionEvent.getRawX() < location[0] || motionEvent.getRawX() > location[0] + textView.getWidth() || motionEvent.getRawY() < location[1] - 40);
    }

    public static void finishRecordingFor(InputPanel InputPanel, boolean cancel) {
        InputPanel.completeRecording(cancel);
    }
    /**
     * Ends a recording begun by startRecording: clears the keep-screen-on flag it set, tells the
     * recorder to finish or cancel, restores the button label and hides the overlay; cancel is
     * true when the finger was released outside the button.
     */
    public final void completeRecording(boolean cancel) {
        recording = false;
        session.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(cancel);
        tvAudio.setText(R.string.record_audio);
        hideMicRecording();
    }

    public final void setupAudioTouch() {
        tvAudio.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // Down creates the recorder if needed and starts recording; up or cancel finishes
                // it and discards the clip when released outside; move only updates the cancel
                // look. Returning false leaves the view's own touch handling in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setMicPressed(InputPanel.this, true);
                    initRecorderFor(InputPanel.this);
                    startRecordingFor(InputPanel.this);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setMicPressed(InputPanel.this, false);
                    finishRecordingFor(InputPanel.this, checkTouchOutside(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setMicPressed(InputPanel.this, true);
                    setMicCancellingFor(InputPanel.this, checkTouchOutside(v, event));
                }
                return false;
            }
        });
    }

    public static void setMicCancellingFor(InputPanel InputPanel, boolean cancel) {
        InputPanel.setMicCancelling(cancel);
    }
    /**
     * Ignored when no recording is running or the state is unchanged, so move events restyle the
     * overlay only when the finger crosses the cancel boundary.
     */
    public final void setMicCancelling(boolean value) {
        if (!recording) {
            return;
        }
        if (micCancelling == value) {
            return;
        }
        micCancelling = value;
        updateMicCancelView(micCancelling);
    }

    public final void updateMicCancelView(boolean cancel) {
        if (cancel) {
            tvMicRecording.setText(R.string.cancel_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_red_bg);
        } else {
            tvMicRecording.setText(R.string.recording_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_break_bg);
        }
    }

    public static void initRecorderFor(InputPanel InputPanel) {
        InputPanel.initRecorder();
    }

    /**
     * Records AAC with the static maxRecordTime limit and this panel as the callback.
     */
    public final void initRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(session.activity, RecordType.AAC, maxRecordTime, this);
        }
    }

    public static void startRecordingFor(InputPanel InputPanel) {
        InputPanel.startRecording();
    }
    /**
     * The screen stays on until completeRecording clears the flag; micCancelling is reset so a
     * cancel state left from the previous recording does not carry into this one.
     */
    public final void startRecording() {
        session.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioRecorder.startRecord();
        micCancelling = false;
    }

    public final void resetAudioMode() {
        audioMode = false;
        ivTextOrAudio.setImageResource(R.mipmap.btn_audio);
        tvAudio.setVisibility(View.GONE);
    }


    // 点击文本输入
    public final void showTextInput(boolean showKeyboard) {
        // The field is made visible before updateSendButton so the Send/More choice sees it; the
        // toggle button passes false, which leaves text mode with the keyboard closed.
        etContent.setVisibility(View.VISIBLE);
        updateSendButton(etContent);
        resetAudioMode();
        hideEmoticonPicker();
        hideMorePanel();
        if (showKeyboard) {
            showKeyboard(etContent);
        } else {
            hideSoftInput();
        }
    }

    @OnClick({R.id.iv_text_or_audio, R.id.iv_emoji, R.id.iv_more, R.id.btn_send})
    public void onViewClicked(View view) {
        // 认证检查
        if (!activity.serviceId.equals(session.account)) {
            if (activity.selfInfo != null && activity.selfInfo.getGender() == 1) {
                if (activity.incompleteVerify == 0 && (activity.selfInfo.getVerifyStatus() == 1)) {
                    activity.showVerifyPendingDialog();
                    return;
                } else if (activity.selfInfo.getVerifyStatus() != 2) {
                    activity.showVerifyDialog();
                    return;
                }
            }
        }

        // 付费检查
        if (activity.remainingFree == 0) {
            if (CityFragment.tabMode == 0) {
                activity.showVerifyDialog();
            } else {
                activity.showChatPayDialog();
            }
            return;
        }

        // Clicks in a conversation with a blocked contact do nothing.
        if (activity.contactBlocked) {
            return;
        }
        
        switch (view.getId()) {
            case R.id.iv_text_or_audio:
                if (audioMode) {
                    showTextInput(false);
                } else {
                    showAudioMode();
                }
                break;
            case R.id.iv_emoji:
                if (emoticonShown) {
                    hideEmoticonPicker();
                } else {
                    showEmoticonPanel();
                }
                break;
            case R.id.iv_more:
                if (moreLayoutShown) {
                    hideMorePanel();
                } else {
                    showMorePanel();
                }
                break;
            case R.id.btn_send:
                // Empty text sends nothing; blank-only text is not filtered here, though the Send
                // button is only shown for non-blank text.
                String text = etContent.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // 反垃圾检测
                    LocalAntiSpamResult result = NIMClient.getService(MsgService.class)
                        .checkLocalAntiSpam(text, "***");
                    int operator = result.getOperator();
                    String content = result.getContent();

                    IMMessage message;
                    message = MessageBuilder.createTextMessage(
                        session.account, session.sessionType, content);

                    // 不发送
                    if (operator == 2) {
                        Map<String, Object> remoteExt = new HashMap<>(1);
                        remoteExt.put("content", "温馨提示：聊天过程请文明用语！");
                        IMMessage msg = MessageBuilder.createTipMessage(session.account, session.sessionType);
                        msg.setRemoteExtension(remoteExt);
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = false;
                        msg.setConfig(config);
                        msg.setStatus(MsgStatusEnum.success);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
                    } else if(operator == 3) {
                        message.setClientAntiSpam(true);
                    }

                    if (operator != 2) {
                        // The fixed push text is set only when the activity's onOffFlag is 0;
                        // otherwise none is set here.
                        if(activity.onOffFlag == 0)
                            message.setPushContent("给你发了一条消息");
                        getSession(InputPanel.this).proxy.sendMessage(message);
                    }

                    // The field is cleared in every branch, including when operator 2 blocked the
                    // message.
                    etContent.setText("");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Unlike the other modes, this leaves audio mode as it is.
     */
    public final void showMorePanel() {
        showMoreLayout();
        hideEmoticonPicker();
        hideSoftInput();
    }

    /**
     * Forces the text field visible, since the picker inserts into it, and leaves audio mode.
     */
    public final void showEmoticonPanel() {
        etContent.setVisibility(View.VISIBLE);
        updateSendButton(etContent);
        showEmoticonPicker();
        resetAudioMode();
        hideSoftInput();
        hideMorePanel();
    }

    /**
     * Hiding the field before updateSendButton makes the bar show More even if text is still
     * typed.
     */
    public final void showAudioMode() {
        etContent.setVisibility(View.GONE);
        updateSendButton(etContent);
        setAudioModeOn();
        hideSoftInput();
        hideEmoticonPicker();
        hideMorePanel();
    }

    public final void showMicRecording() {
        rlMicRecording.setVisibility(View.VISIBLE);
    }
    public final void hideMicRecording() {
        rlMicRecording.setVisibility(View.GONE);
    }

    public void hideMorePanel() {
        moreLayout.setVisibility(View.GONE);
        moreLayoutShown = false;
    }

    public void hideEmoticonPicker() {
        emoticonPickerView.setVisibility(View.GONE);
        emoticonShown = false;
    }

    public void hideSoftInput() {
        softInputShown = false;
        // The keyboard is dismissed through the text field's window token.
        InputMethodManager service = (InputMethodManager) session.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        service.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * 点击表情图标调出表情面板
     */
    public final void showEmoticonPicker() {
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonShown = true;
        // Registers this panel as the picker's listener, so choices arrive in onEmojiSelected and
        // onStickerSelected.
        emoticonPickerView.show(this);
    }

    /**
     * 显示软键盘
     */
    public final void showKeyboard(EditText editText_input) {
        // The cursor moves to the end only when the keyboard is first opened; later calls only
        // request the keyboard again.
        if (!softInputShown) {
            editText_input.setSelection(editText_input.getText().length());
            softInputShown = true;
        }
        InputMethodManager imm = (InputMethodManager) session.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText_input,0);    // 显示软件盘
    }

    public final void showMoreLayout() {
        moreLayout.setVisibility(View.VISIBLE);
        moreLayoutShown = true;
    }

    public final void setAudioModeOn() {
        audioMode = true;
        ivTextOrAudio.setImageResource(R.mipmap.btn_jianpan);
        tvAudio.setVisibility(View.VISIBLE);
    }


    // IAudioRecordCallback
    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // recording is set before the pressed check, so setMicCancelling and onRecordFail treat
        // the recorder as started even if the finger already lifted; the label and overlay appear
        // only while still pressed.
        recording = true;
        if (!micPressed) {
            return;
        }
        tvAudio.setText(R.string.record_audio_end);
        updateMicCancelView(false);
        showMicRecording();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Every successful clip is sent as an audio message with the fixed push text, unlike text
        // messages where that depends on onOffFlag.
        IMMessage audioMessage = MessageBuilder.createAudioMessage(session.account, session.sessionType, audioFile, audioLength);
        audioMessage.setPushContent("给你发了一条消息");
        getSession(InputPanel.this).proxy.sendMessage(audioMessage);
    }

    @Override
    public void onRecordFail() {
        // The error toast appears only after onRecordStart has marked a recording as running.
        if (recording) {
            ToastHelper.showResource(session.activity, R.string.recording_error);
        }
    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // At the limit the overlay is hidden and ending is handed to the recorder with the reached
        // time; recording stays true and the screen stays on until completeRecording runs on
        // release.
        hideMicRecording();
        audioRecorder.handleEndRecord(true, maxTime);
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = etContent.getText();
        // The "/DEL" key acts as backspace by dispatching a delete key press to the field, as the
        // keyboard would.
        if (key.equals("/DEL")) {
            etContent.dispatchKeyEvent(new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // Otherwise the key replaces the current selection; a start of -1 is clamped to 0.
            int start = etContent.getSelectionStart();
            int end = etContent.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        // A sticker is sent at once as a custom message with a StickerAttachment instead of going
        // into the text field.
        Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
        StickerAttachment attachment = new StickerAttachment(categoryName, stickerName);
        IMMessage message = MessageBuilder.createCustomMessage(session.account, session.sessionType, "贴图消息", attachment);
        getSession(InputPanel.this).proxy.sendMessage(message);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK && plugins != null) {
            // 请求码的第 8-15 位保存插件序号加一
            int index = (requestCode << 16 >> 24) - 1;
            if(index < 0 | index >= plugins.size())
                return;

            InputPlugin acaction = plugins.get(index);
            if(acaction != null)
                acaction.onActivityResult(requestCode & 255, resultCode, data);
        }
    }

}
