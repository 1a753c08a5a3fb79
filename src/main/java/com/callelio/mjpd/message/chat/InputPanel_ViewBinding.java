/*
 * Connects the views of the chat input layout to InputPanel's fields and routes clicks from the
 * text/audio toggle, more, send and emoji views to onViewClicked through debounced listeners. The
 * constructor looks each id up in the source view and fails if a required view is missing or of
 * the wrong type. unbind reverses this by nulling the panel's fields and detaching the four click
 * listeners. ButterKnife.bind in InputPanel's constructor creates it, so the fields are filled
 * before that constructor goes on.
 */
package com.callelio.mjpd.message.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mjpd.R;
import com.netease.nim.uikit.emoji.EmoticonPickerView;

public class InputPanel_ViewBinding implements Unbinder {
    public InputPanel target;

    /**
     * The four clickable views are kept so unbind can remove their listeners after the panel's
     * fields are cleared.
     */
    public View viewTextOrAudio;

    public View viewMore;

    public View viewSend;

    public View viewEmoji;

    @UiThread
    public InputPanel_ViewBinding(final InputPanel target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method and is used only in the error raised
        // when the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_text_or_audio, "field 'ivTextOrAudio' and method 'onViewClicked'");
        target.ivTextOrAudio = Utils.castView(view, R.id.iv_text_or_audio, "field 'ivTextOrAudio'", ImageView.class);
        viewTextOrAudio = view;
        // The debouncing listener drops a click that follows right after another, so a quick
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'btnMore' and method 'onViewClicked'");
        // btnMore and btnSend are plain View fields, so no cast is needed.
        target.btnMore = view;
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }

        });


        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = view;
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
        target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
        viewEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        // The picker must be an EmoticonPickerView, since the panel calls setWithSticker and show
        // on it.
        target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);

        target.moreLayout = Utils.findRequiredView(source, R.id.moreLayout, "field 'moreLayout'");
        target.rlMicRecording = Utils.findRequiredView(source, R.id.layoutPlayAudio, "field 'rlMicRecording'");
        target.tvMicRecording = Utils.findRequiredViewAsType(source, R.id.tv_mic_recording, "field 'tvMicRecording'", TextView.class);
        target.tvMicCancel = Utils.findRequiredViewAsType(source, R.id.tv_mic_cancel, "field 'tvMicCancel'", TextView.class);
        target.ivMicRecording = Utils.findRequiredViewAsType(source, R.id.iv_mic_recording, "field 'ivMicRecording'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPanel target = this.target;
        // A second unbind throws, because target was cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivTextOrAudio = null;
        target.etContent = null;
        target.tvAudio = null;
        target.btnMore = null;
        target.btnSend = null;
        target.ivEmoji = null;
        target.emoticonPickerView = null;
        target.moreLayout = null;
        target.rlMicRecording = null;
        target.tvMicRecording = null;
        target.tvMicCancel = null;
        target.ivMicRecording = null;

        // The listeners capture target, so removing them stops the views from keeping the panel
        // reachable.
        viewTextOrAudio.setOnClickListener(null);
        viewTextOrAudio = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewEmoji.setOnClickListener(null);
        viewEmoji = null;
    }
}
