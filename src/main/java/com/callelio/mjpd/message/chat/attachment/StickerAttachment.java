/*
 * Holds two strings, catalog and chartlet, for a sticker message, and writes them to and reads
 * them back from the message's JSON under those same keys.
 */
package com.callelio.mjpd.message.chat.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：贴图
 */
public class StickerAttachment extends CustomAttachment {

    public static final String KEY_CATALOG = "catalog";
    public static final String KEY_CHARTLET = "chartlet";

    public String catalog;
    public String chartlet;

    public StickerAttachment() {
        // Both constructors go through this one, so every instance has the Sticker type.
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String catalog, String chartlet) {
        this();
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // A null field is left out of the JSON, since put with a null value removes the key.
            data.put(KEY_CATALOG, catalog);
            data.put(KEY_CHARTLET, chartlet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // Missing keys read back as empty strings, not null, so a parsed sticker never has null
        // fields.
        catalog = data.optString(KEY_CATALOG);
        chartlet = data.optString(KEY_CHARTLET);
    }
}
