// Stand-in for the chat UI kit's emoji and sticker picker (EmoticonPickerView). The kit's emoji
// art is not here, so the picker holds only what is given to it with addEmoji/addSticker (its own
// calls): one button per emoji or sticker, which tells the listener given to show().
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class EmoticonPickerView extends LinearLayout {

    private IEmoticonSelectedListener listener;
    private boolean withSticker;

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
    }

    public void addEmoji(String key) {
        Button button = new Button(getContext());
        button.setText(key);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiSelected(key);
            }
        });
        addView(button);
    }

    public void addSticker(String category, String name) {
        if (!withSticker) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(name);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStickerSelected(category, name);
            }
        });
        addView(button);
    }
}
