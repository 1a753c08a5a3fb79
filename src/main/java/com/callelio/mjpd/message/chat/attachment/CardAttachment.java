/*
 * Custom chat attachment of type card carrying an action type, a card number, a title and a url.
 * The JSON constructor and parseData read the same four keys, and packData writes them back under
 * the same names, so a packed card parses back into the same field values.
 */
package com.callelio.mjpd.message.chat.attachment;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：卡片
 */

public class CardAttachment extends CustomAttachment {

    public int actionType;
    public String title;
    public int card;
    public String url;

    public final String KEY_ACTION_TYPE = "actionType";
    public final String KEY_TITLE = "title";
    public final String KEY_CARD = "card";
    public final String KEY_URL = "url";

    public CardAttachment() {
        super(CustomAttachmentType.card);
    }

    public CardAttachment(JSONObject jsonObject){
        this();
        // A missing or non-numeric value becomes 0.
        this.actionType = jsonObject.optInt(KEY_ACTION_TYPE);
        this.card = jsonObject.optInt(KEY_CARD);
        this.url = jsonObject.optString(KEY_URL);
        this.title  = jsonObject.optString(KEY_TITLE);
    }

    public int getActionType(){
        return actionType;
    }

    public int getCard(){
        return card;
    }

    public String getTitle(){
        // Callers get an empty string instead of null when the title was never set or is empty.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_CARD, card);
            data.put(KEY_ACTION_TYPE, actionType);
            // JSONObject.put with a null value removes the key, so a null title or url is left out
            // here and reads back as an empty string.
            data.put(KEY_TITLE, title);
            data.put(KEY_URL, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        actionType = data.optInt(KEY_ACTION_TYPE);
        card = data.optInt(KEY_CARD);
        url = data.optString(KEY_URL);
        title = data.optString(KEY_TITLE);
    }

}
