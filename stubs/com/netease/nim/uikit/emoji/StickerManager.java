// Stand-in for the chat UI kit's sticker catalogue (StickerManager): stickers are image files in
// the app's assets, one folder per catalogue.
package com.netease.nim.uikit.emoji;

public class StickerManager {

    private static final StickerManager INSTANCE = new StickerManager();

    public static StickerManager getInstance() {
        return INSTANCE;
    }

    public String getStickerUri(String catalog, String chartlet) {
        return "file:///android_asset/sticker/" + catalog + "/" + chartlet + ".png";
    }
}
