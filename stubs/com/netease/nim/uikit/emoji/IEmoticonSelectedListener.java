// Stand-in for the chat UI kit's emoji-picker callback (IEmoticonSelectedListener).
package com.netease.nim.uikit.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
